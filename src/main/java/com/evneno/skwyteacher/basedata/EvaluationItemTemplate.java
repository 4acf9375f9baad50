/*
 * A named evaluation template item; EvaluationItem scores refer to it by this id.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

public class EvaluationItemTemplate implements Serializable {
	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
