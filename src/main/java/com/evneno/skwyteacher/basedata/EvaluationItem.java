package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * The score of one template item; evaluationItemTemplate is the template's id.
 */
public class EvaluationItem implements Serializable {
	private long evaluationItemTemplate;
	/**
	 * The score's range is not checked here.
	 */
	private int value;

	public long getEvaluationItemTemplate() {
		return evaluationItemTemplate;
	}

	public int getValue() {
		return value;
	}
}
