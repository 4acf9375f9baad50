/*
 * Records, for one date slot string, three long counters: time published as available for visits,
 * and time booked offsite and onsite. All counters start at 0 and are stored as given, with no
 * unit or format checks.
 */
package com.evneno.skwyteacher.basedata;

public class TeacherTime extends AbstractAuditableEntity{

	/**
	 * 日期
	 */
	private String dateSlot;
	/**
	 * 已发布的可上门时间
	 */
	private long publishedTime;
	/**
	 * 已预定的线下时间
	 */
	private long bookedOffsiteTime;
	/**
	 * 已预定的线上时间
	 */
	private long bookedOnsiteTime;
	
	public String getDateSlot() {
		return dateSlot;
	}
	public void setDateSlot(String dateSlot) {
		this.dateSlot = dateSlot;
	}
	public long getPublishedTime() {
		return publishedTime;
	}
	public void setPublishedTime(long publishedTime) {
		this.publishedTime = publishedTime;
	}
	public long getBookedOffsiteTime() {
		return bookedOffsiteTime;
	}
	public void setBookedOffsiteTime(long bookedOffsiteTime) {
		this.bookedOffsiteTime = bookedOffsiteTime;
	}
	public long getBookedOnsiteTime() {
		return bookedOnsiteTime;
	}
	public void setBookedOnsiteTime(long bookedOnsiteTime) {
		this.bookedOnsiteTime = bookedOnsiteTime;
	}
	
}
