/*
 * Education record built on AbstractAuditableEntity, holding the school, degree, major, start and
 * end times and an audit status from TeacherProfileStatus. All of them are read-only here, and
 * TeTempSchool reuses the same fields.
 */
package com.evneno.skwyteacher.basedata;

/**
 * Education record on the teacher's profile.
 */
public class TeExtSchool extends AbstractAuditableEntity {
	private String school;
	private String degree;
	private String major;
	/**
	 * The times are plain strings, so this class does no date parsing and no start-before-end
	 * check.
	 */
	private String startTime;
	private String endTime;
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;

	public String getSchool() {
		return school;
	}

	public String getDegree() {
		return degree;
	}

	public String getMajor() {
		return major;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public TeacherProfileStatus.TeacherAuditStatusValues getAuditStatus() {
		return auditStatus;
	}
}
