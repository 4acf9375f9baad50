/*
 * Read-only summary of one pending group: credit id, student and lesson names, image, location
 * type with address and note, trial and video flags, a date and time slot, and a class count.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * Classes of one student's course credit waiting for the teacher's confirmation, grouped.
 */
public class ClassTableGroup implements Serializable {
	private long courseCreditId;
	private String name;
	private String lessonName;
	private String imageUrl;
	private LessonSKU.LocationType locationType;
	private String address;
	private String note;
	private boolean trial;
	private boolean video;
	private String dateSlot;
	private String timeSlot;
	/**
	 * An int, so it reads 0 when no value was given.
	 */
	private int classTableCount;

	public long getCourseCreditId() {
		return courseCreditId;
	}

	public String getName() {
		return name;
	}

	public String getLessonName() {
		return lessonName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}

	public String getAddress() {
		return address;
	}

	public String getNote() {
		return note;
	}

	public boolean isTrial() {
		return trial;
	}

	public boolean isVideo() {
		return video;
	}

	public String getDateSlot() {
		return dateSlot;
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public int getClassTableCount() {
		return classTableCount;
	}
}
