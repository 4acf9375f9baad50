/*
 * Holds a certification entry pending audit: a certification type, content text, a date string,
 * attached materials, and an audit status with its reason. It has the same fields as
 * TeacherCertification but declares no equals or toString of its own.
 */
package com.evneno.skwyteacher.basedata;

import java.util.List;

public class TeTempCertification extends AbstractAuditableEntity {

	private TeacherCertificationType type;

	private String content;
	private List<TeacherCertificationMaterial> materialUrls;
	/**
	 * Kept as free text; no date format is checked.
	 */
	private String date;

	/**
	 * A new instance starts as WAIT, so an entry counts as awaiting review until a setter changes
	 * it; setAuditStatus accepts any value, null included.
	 */
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus = TeacherProfileStatus.TeacherAuditStatusValues.WAIT;

	private String statusReason;

	public TeacherCertificationType getType() {
		return type;
	}

	public void setType(TeacherCertificationType type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<TeacherCertificationMaterial> getMaterialUrls() {
		return materialUrls;
	}

	public void setMaterialUrls(List<TeacherCertificationMaterial> materialUrls) {
		this.materialUrls = materialUrls;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the auditStatus
	 */
	public TeacherProfileStatus.TeacherAuditStatusValues getAuditStatus() {
		return auditStatus;
	}

	/**
	 * @param auditStatus
	 *            the auditStatus to set
	 */
	public void setAuditStatus(TeacherProfileStatus.TeacherAuditStatusValues auditStatus) {
		this.auditStatus = auditStatus;
	}

	/**
	 * @return the statusReason
	 */
	public String getStatusReason() {
		return statusReason;
	}

	/**
	 * @param statusReason
	 *            the statusReason to set
	 */
	public void setStatusReason(String statusReason) {
		this.statusReason = statusReason;
	}

}
