/*
 * Editable child course. Id, name, description, rank, audit state and its TeCoursePrice list all
 * have setters. lessonId, which ties it to its main course, can only be read.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;
import java.util.List;

/**
 * A child course under a submitted main course, with its prices per location type.
 */
public class ChildCourse implements Serializable {
	private long id;
	private long lessonId;
	private String name;
	private String description;
	private String rank;
	/**
	 * Same enum as AuditLessons.auditStatus, so a child and its main course report audit state in
	 * one set of values.
	 */
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;
	/**
	 * Starts null until set; each entry is one TeCoursePrice.
	 */
	private List<TeCoursePrice> coursePriceList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getLessonId() {
		return lessonId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public TeacherProfileStatus.TeacherAuditStatusValues getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(TeacherProfileStatus.TeacherAuditStatusValues auditStatus) {
		this.auditStatus = auditStatus;
	}

	public List<TeCoursePrice> getCoursePriceList() {
		return coursePriceList;
	}

	public void setCoursePriceList(List<TeCoursePrice> coursePriceList) {
		this.coursePriceList = coursePriceList;
	}
}
