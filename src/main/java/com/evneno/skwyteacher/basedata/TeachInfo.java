/*
 * Read-only pair of a title text and a time text.
 */
package com.evneno.skwyteacher.basedata;

public class TeachInfo {
	private String title;
	private String time;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
