/*
 * A lesson with id, name, LessonCategory, enabled flag and LessonSKU list; only name and id are
 * settable, and setId cannot store null.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;
import java.util.List;

public class Lesson implements Serializable {
	private Long id;
	private String name;
	private LessonCategory category;
	private boolean enabled;
	private List<LessonSKU> skuList;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LessonCategory getCategory() {
		return category;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public List<LessonSKU> getSkuList() {
		return skuList;
	}

	public void setId(long id) {
		this.id = id;
	}
}
