/*
 * Holds one entry of a teacher's experience: start and end times kept as plain strings, a title,
 * an introduction, attached certification materials, and an audit status with its reason. Teacher
 * keeps a list of these. Equality is by inherited id, and toString builds a one-line label from
 * the times and title.
 */
package com.evneno.skwyteacher.basedata;

import java.util.List;

public class TeExtExperience extends AbstractAuditableEntity {

	private static final long serialVersionUID = 2474594817852320112L;

	private String startTime;
	private String endTime;
	private String introduction;
	private String title;
	private List<TeacherCertificationMaterial> materialUrls;

	/**
	 * Starts null here, unlike TeTempCertification and TeTempLesson, which default to WAIT.
	 */
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;
    private String statusReason;

	/**
	 * @return the auditStatus
	 */
	public TeacherProfileStatus.TeacherAuditStatusValues getAuditStatus() {
		return auditStatus;
	}

	/**
	 * @param auditStatus the auditStatus to set
	 */
	public void setAuditStatus(TeacherProfileStatus.TeacherAuditStatusValues auditStatus) {
		this.auditStatus = auditStatus;
	}


    /**
     * Uses the same id-only rule as the other entities; a null id on this instance throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
		return obj instanceof TeExtExperience && getId().equals(((TeExtExperience) obj).getId());
	}

    /**
     * With start "2010", end "2014" and title "Tutor" this yields "2010~2014 Tutor"; with no start
     * it yields "~2014 Tutor".
     */
    @Override
    public String toString() {
		// start and end times are already strings, shown as they are
		return (startTime == null ? "" : startTime) + (endTime == null ? "" : ("~" + endTime + " ")) + title;
    }

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public List<TeacherCertificationMaterial> getMaterialUrls() {
		return materialUrls;
	}

	public void setMaterialUrls(List<TeacherCertificationMaterial> materialUrls) {
		this.materialUrls = materialUrls;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the statusReason
	 */
	public String getStatusReason() {
		return statusReason;
	}

	/**
	 * @param statusReason the statusReason to set
	 */
	public void setStatusReason(String statusReason) {
		this.statusReason = statusReason;
	}

}
