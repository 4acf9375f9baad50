/*
 * Read-only review: id and date from the base class, the student's display name and image, the
 * lesson as text, a message, three scores and image urls; Comment reuses it unchanged.
 */
package com.evneno.skwyteacher.basedata;

import java.util.List;

/**
 * A student's review of a class and of the teacher.
 */
public class Review extends AbstractAuditableEntity {
	private String studentDisplayName;
	private String studentImageUrl;
	private String lesson;
	private String message;
	/**
	 * Three separate int scores; no combined score is kept, and a missing one reads 0.
	 */
	private int serviceScore;
	private int professionScore;
	private int timingScore;
	private List<String> images;

	public String getStudentDisplayName() {
		return studentDisplayName;
	}

	public String getStudentImageUrl() {
		return studentImageUrl;
	}

	public String getLesson() {
		return lesson;
	}

	public String getMessage() {
		return message;
	}

	public int getServiceScore() {
		return serviceScore;
	}

	public int getProfessionScore() {
		return professionScore;
	}

	public int getTimingScore() {
		return timingScore;
	}

	public List<String> getImages() {
		return images;
	}
}
