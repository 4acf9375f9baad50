/*
 * Read-only evaluation: the class time, an assignment, a comment on the last assignment, image
 * urls, the EvaluationTemplate used and the EvaluationItem scores.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;
import java.util.List;

/**
 * The teacher's evaluation of a student after a class.
 */
public class Evaluation implements Serializable {
	private String classTableDatetime;
	private String assignment;
	private String lastAssignmentComment;
	private List<String> images;
	private EvaluationTemplate evaluationTemplate;
	/**
	 * Each score names its template item by id, which pairs with EvaluationItemTemplate.getId in
	 * evaluationTemplate.
	 */
	private List<EvaluationItem> evaluationItems;

	public String getClassTableDatetime() {
		return classTableDatetime;
	}

	public String getAssignment() {
		return assignment;
	}

	public String getLastAssignmentComment() {
		return lastAssignmentComment;
	}

	public List<String> getImages() {
		return images;
	}

	public EvaluationTemplate getEvaluationTemplate() {
		return evaluationTemplate;
	}

	public List<EvaluationItem> getEvaluationItems() {
		return evaluationItems;
	}
}
