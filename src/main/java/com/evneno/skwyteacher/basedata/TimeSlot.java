package com.evneno.skwyteacher.basedata;

/**
 * A chosen class time: date and time text and the same moment in milliseconds.
 */
public class TimeSlot {
	private String dateSlot;
	private String timeSlot;
	/**
	 * Milliseconds. The three setters are independent, so whoever changes one must keep the others
	 * matching.
	 */
	private long time;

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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
