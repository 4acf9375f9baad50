/*
 * Wraps the list of EvaluationItemTemplate entries an Evaluation scores; starts null.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;
import java.util.List;

public class EvaluationTemplate implements Serializable {
	private List<EvaluationItemTemplate> evaluationItemTemplates;

	public List<EvaluationItemTemplate> getEvaluationItemTemplates() {
		return evaluationItemTemplates;
	}
}
