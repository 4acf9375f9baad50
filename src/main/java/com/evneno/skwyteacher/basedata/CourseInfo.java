/*
 * Read-only credit record: lesson name and rank, teacher, address and phone, location type, trial,
 * video and packet flags, class balances, prices and its classes.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;
import java.util.List;

/**
 * A course credit (lessons bought in one order) of a student, with its classes.
 */
public class CourseInfo implements Serializable {
	private long id;
	private String lessonName;
	private String rank;
	private String teacherName;
	private String address;
	private String contactPhone;
	private LessonSKU.LocationType locationType;
	private boolean trial;
	private boolean video;
	private boolean packet;
	/**
	 * Plain int counts; nothing here relates remainBalance to totalBalance.
	 */
	private int remainBalance;
	private int totalBalance;
	/**
	 * Prices are doubles, so sums can carry binary rounding, e.g. 0.1 + 0.2 gives
	 * 0.30000000000000004.
	 */
	private double unitPrice;
	private double totalPrice;
	private double discountPrice;
	/**
	 * ClassTableInfo entries, so each class arrives with student and lesson details flattened in.
	 */
	private List<ClassTableInfo> classTables;

	public long getId() {
		return id;
	}

	public String getLessonName() {
		return lessonName;
	}

	public String getRank() {
		return rank;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getAddress() {
		return address;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public LessonSKU.LocationType getLocationType() {
		return locationType;
	}

	public boolean isTrial() {
		return trial;
	}

	public boolean isVideo() {
		return video;
	}

	public boolean isPacket() {
		return packet;
	}

	public int getRemainBalance() {
		return remainBalance;
	}

	public int getTotalBalance() {
		return totalBalance;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public List<ClassTableInfo> getClassTables() {
		return classTables;
	}
}
