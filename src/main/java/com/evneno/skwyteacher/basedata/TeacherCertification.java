package com.evneno.skwyteacher.basedata;

import java.util.List;

/**
 * 老师证书或者资格认证
 */
public class TeacherCertification extends AbstractAuditableEntity {

	/**
	 * Confirmed certification, as opposed to the pending TeTempCertification. Both share the same
	 * type and material fields.
	 */
	private TeacherCertificationType type;

	private String content;
	private String date;
	private List<TeacherCertificationMaterial> materialUrls;

	/**
	 * Defaults to WAIT, with an empty reason rather than null, until an audit sets them.
	 */
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus = TeacherProfileStatus.TeacherAuditStatusValues.WAIT;
	private String statusReason = "";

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

	@Override
	public boolean equals(Object obj) {
		// Equality uses the id alone; an instance without an id equals only itself.
		return obj == this || (obj instanceof TeacherCertification && getId() != null
				&& getId().equals(((TeacherCertification) obj).getId()));
	}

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<TeacherCertificationMaterial> getMaterialUrls() {
		return materialUrls;
	}

	public void setMaterialUrls(List<TeacherCertificationMaterial> materialUrls) {
		this.materialUrls = materialUrls;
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

    @Override
	public String toString() {
		// Throws if auditStatus is null. The output has no separator between the title and
		// status, and no closing brace.
		return "TeacherCertification{" + (type == null ? null : type.getTitle()) + auditStatus.getDisplayName();
	}

}
