/*
 * Builds on AbstractAuditableEntity's id and creation date. Adds type and status, serial number,
 * lesson, teacher and student details, location, start time and quantity. Also carries attendee
 * bounds, prices, trial and video flags, the paid date and its ClassTable list. No field has a
 * setter, so values come only through reflection or deserialization.
 */
package com.evneno.skwyteacher.basedata;

import java.util.List;

/**
 * A student's order of a course (course credit) or of a lecture.
 */
public class Order extends AbstractAuditableEntity {
	private OrderType type;
	/**
	 * getDisplayName on the status gives the Chinese label to show.
	 */
	private OrderStatus status;
	private String serialNumber;
	private String lessonName;
	private String imageUrl;
	private String rank;
	private String teacherName;
	private String studentName;
	private String studentPhone;
	private String studentGender;
	private String studentCounty;
	private LessonSKU.LocationType locationType;
	private String address;
	private String startTime;
	private int quantity;
	private String quantityTitle;
	private String policyTitle;
	/**
	 * Both are ints, so a missing bound reads 0.
	 */
	private int minAttendee;
	private int maxAttendee;
	/**
	 * Two separate doubles; nothing here computes totalAmount from quantity and unitPrice.
	 */
	private double unitPrice;
	private double totalAmount;
	private boolean trial;
	private boolean video;
	private String paidDate;
	/**
	 * Plain ClassTable, not ClassTableInfo, so entries carry slots, status and the lesson and
	 * student objects but no flattened fields.
	 */
	private List<ClassTable> classTables;

	public OrderType getType() {
		return type;
	}

	public OrderStatus getStatus() {
		return status;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getLessonName() {
		return lessonName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getRank() {
		return rank;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getStudentPhone() {
		return studentPhone;
	}

	public String getStudentGender() {
		return studentGender;
	}

	public String getStudentCounty() {
		return studentCounty;
	}

	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}

	public String getAddress() {
		return address;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getQuantityTitle() {
		return quantityTitle;
	}

	public String getPolicyTitle() {
		return policyTitle;
	}

	public int getMinAttendee() {
		return minAttendee;
	}

	public int getMaxAttendee() {
		return maxAttendee;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public boolean isTrial() {
		return trial;
	}

	public boolean isVideo() {
		return video;
	}

	public String getPaidDate() {
		return paidDate;
	}

	public List<ClassTable> getClassTables() {
		return classTables;
	}

	public enum OrderType {
		COURSE_ORDER, LECTURE_ORDER
	}

	/**
	 * Four states, each holding a fixed Chinese label given to its constructor.
	 */
	public enum OrderStatus {
		UNPAID("待支付"), PAID("已支付"), FINISHED("已完成"), CANCELED("已取消");

		private String displayName;

		OrderStatus(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}
}
