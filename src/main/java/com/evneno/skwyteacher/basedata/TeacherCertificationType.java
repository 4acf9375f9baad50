/*
 * Serializable certification type that carries only a read-only title.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

public class TeacherCertificationType implements Serializable {
	private String title;

	public String getTitle() {
		return title;
	}
}
