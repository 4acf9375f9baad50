/*
 * Serializable price entry tied to a LessonSKU.LocationType. The id is read-only, while the price
 * and the location type can be changed through their setters.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

public class TeCoursePrice implements Serializable {
	private long id;
	private int price;
	private LessonSKU.LocationType locationType;

	public long getId() {
		return id;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}

	public void setLocationType(LessonSKU.LocationType locationType) {
		this.locationType = locationType;
	}
}
