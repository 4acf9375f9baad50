/*
 * One booked class: date and time slots, status, address, and the Lesson, LessonSKU and Student it
 * belongs to. Date, time slot and lesson can be set. Status, address, sku and student can only be
 * read.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * One appointed class (class table entry). ClassTableInfo is its flattened form and shares the status.
 */
public class ClassTable implements Serializable {
	private String dateSlot;
	private String timeSlot;
	private ClassTableStatus status;
	private String address;
	private Lesson lesson;
	private LessonSKU lessonSKU;
	private Student student;

	public String getDateSlot() {
		return dateSlot;
	}

	public void setDateSlot(String dateSlot) {
		this.dateSlot = dateSlot;
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}

	public ClassTableStatus getStatus() {
		return status;
	}

	public String getAddress() {
		return address;
	}

	public Lesson getLesson() {
		return lesson;
	}

	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}

	public LessonSKU getLessonSKU() {
		return lessonSKU;
	}

	public Student getStudent() {
		return student;
	}

	/**
	 * Eight declared states, each holding a fixed Chinese label given to its constructor and
	 * returned by getDisplayName.
	 */
	public enum ClassTableStatus {
		APPOINTED("已预约"), CONFIRMED("已确认"), ATTENDING("上课中"), ATTENDED("已下课"), EVALUATED("已评价"),
		REVIEWED("学生已评价"), CANCELED("已取消"), FINISHED("已完成");

		private String displayName;

		ClassTableStatus(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}
}
