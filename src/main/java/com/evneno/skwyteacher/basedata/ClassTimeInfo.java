/*
 * Read-only student row: id, name, gender, age, county, phone and image, with a course count and
 * two int sums.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * A student with the sums of the course credits bought from the teacher.
 */
public class ClassTimeInfo implements Serializable {
	private long studentId;
	private String name;
	private String gender;
	private int age;
	private String county;
	private String contactPhone;
	private String imageUrl;
	private int courseCount;
	/**
	 * Two int sums, of balance and of total balance, parallel to CourseInfo's remainBalance and
	 * totalBalance.
	 */
	private int sumOfBalance;
	private int sumOfTotalBalance;

	public long getStudentId() {
		return studentId;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public String getCounty() {
		return county;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getCourseCount() {
		return courseCount;
	}

	public int getSumOfBalance() {
		return sumOfBalance;
	}

	public int getSumOfTotalBalance() {
		return sumOfTotalBalance;
	}
}
