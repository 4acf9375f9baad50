/*
 * Inherits slots, status, address, lesson, sku and student from ClassTable. Adds flat copies of
 * student and lesson details, the packet, trial and video flags, and the class's Evaluation and
 * Review.
 */
package com.evneno.skwyteacher.basedata;

/**
 * A class table entry with the student and lesson flattened in; dates, address and status come from ClassTable.
 */
public class ClassTableInfo extends ClassTable {
	/**
	 * ClassTable has no id field, so this is the only id the entry carries.
	 */
	private long id;
	private String name;
	private String gender;
	private String county;
	private String contactPhone;
	private String studentImageUrl;
	private String lessonName;
	private String rank;
	private LessonSKU.LocationType locationType;
	private String note;
	private boolean packet;
	private boolean trial;
	private boolean video;
	/**
	 * No setters, so both stay null unless filled by reflection or deserialization.
	 */
	private Evaluation evaluation;
	private Review review;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getCounty() {
		return county;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getStudentImageUrl() {
		return studentImageUrl;
	}

	public String getLessonName() {
		return lessonName;
	}

	public String getRank() {
		return rank;
	}

	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}

	public String getNote() {
		return note;
	}

	public boolean isPacket() {
		return packet;
	}

	public boolean isTrial() {
		return trial;
	}

	public boolean isVideo() {
		return video;
	}

	public Evaluation getEvaluation() {
		return evaluation;
	}

	public Review getReview() {
		return review;
	}
}
