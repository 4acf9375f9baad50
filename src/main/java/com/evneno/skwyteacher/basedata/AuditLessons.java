/*
 * Holds one submitted main course with its ChildCourse list; the audit state reuses
 * TeacherProfileStatus's values. Only lessonId, lessonName, rank and teCourses have setters. Id,
 * icon, enabled, status and reason get values only through reflection or deserialization.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;
import java.util.List;

/**
 * A main course (lesson) the teacher submitted, with its child courses and audit state.
 */
public class AuditLessons implements Serializable {
	private long id;
	private long lessonId;
	private String lessonName;
	private String lessonIcon;
	private String rank;
	private boolean enabled;
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;
	private String statusReason;
	/**
	 * Starts null rather than as an empty list, until set or filled.
	 */
	private List<ChildCourse> teCourses;

	public long getId() {
		return id;
	}

	public long getLessonId() {
		return lessonId;
	}

	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getLessonIcon() {
		return lessonIcon;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public TeacherProfileStatus.TeacherAuditStatusValues getAuditStatus() {
		return auditStatus;
	}

	public String getStatusReason() {
		return statusReason;
	}

	public List<ChildCourse> getTeCourses() {
		return teCourses;
	}

	public void setTeCourses(List<ChildCourse> teCourses) {
		this.teCourses = teCourses;
	}
}
