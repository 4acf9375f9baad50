/*
 * Read-only category: id, name, an int sortOrder and an enabled flag.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

public class LessonCategory implements Serializable {
	private Long id;
	private String name;
	private int sortOrder;
	private boolean enabled;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
