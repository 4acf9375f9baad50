/*
 * Holds a teacher's operational audit record: a status-and-reason pair for each profile section
 * (basic info, lessons, certification, school, experience), an overall pair, and flags for
 * withdrawal, subsidy, substitute teaching, enablement and full-time work. No status has an
 * initialiser, so all start null. Withdrawal, subsidy and enabled start on and the other flags
 * start off. Nothing here derives the overall status from the section statuses, so callers set
 * each pair independently.
 */
package com.evneno.skwyteacher.basedata;

public class TeacherOperationInfo extends AbstractAuditableEntity{
	
	private String fileIndex;
	
	/**
	 * Overall verdict. Its setters touch only these two fields, so changing a section status
	 * leaves it unchanged.
	 */
	private String overallStatusReason;
	private TeacherProfileStatus.TeacherAuditStatusValues overallStatus;
	
	
	/**
	 * Each section status has a matching reason string. The setters are independent, so a caller
	 * that changes a status should set its reason in the same step, or the old reason stays.
	 */
	private String basicInfoStatusReason;
	private TeacherProfileStatus.TeacherAuditStatusValues basicInfoStatus;
	
	private String lessonStatusReason;
	private TeacherProfileStatus.TeacherAuditStatusValues lessonStatus;
	private String certificationStatusReason;
	private TeacherProfileStatus.TeacherAuditStatusValues certificationStatus;
	private String schoolStatusReason;
	private TeacherProfileStatus.TeacherAuditStatusValues schoolStatus;
	
	private String experienceStatusReason;
	private TeacherProfileStatus.TeacherAuditStatusValues experienceStatus;
	
	private boolean   allowWithdraw=true;//是否允许取现
	
	private boolean  haveSubsidy=true;//是否具有补贴（补贴标识）
	
	private boolean  cheating=false;//是否代课
	
	public String getOverallStatusReason() {
		return overallStatusReason;
	}
	public void setOverallStatusReason(String overallStatusReason) {
		this.overallStatusReason = overallStatusReason;
	}
	/**
	 * Defaults to true, so a freshly built record counts as enabled until set otherwise.
	 */
	private boolean enabled=true;
	
	private boolean fullTime=false;
	/**
	 * A reason with no status of its own in this class, kept apart from the overall reason and
	 * every section reason.
	 */
	private String statusReason;

	
	public String getBasicInfoStatusReason() {
		return basicInfoStatusReason;
	}
	public void setBasicInfoStatusReason(String basicInfoStatusReason) {
		this.basicInfoStatusReason = basicInfoStatusReason;
	}
	/**
	 * Returns null until set, because no default status is assigned in this class.
	 */
	public TeacherProfileStatus.TeacherAuditStatusValues getBasicInfoStatus() {
		return basicInfoStatus;
	}
	public void setBasicInfoStatus(
			TeacherProfileStatus.TeacherAuditStatusValues basicInfoStatus) {
		this.basicInfoStatus = basicInfoStatus;
	}
	
	public String getLessonStatusReason() {
		return lessonStatusReason;
	}
	public void setLessonStatusReason(String lessonStatusReason) {
		this.lessonStatusReason = lessonStatusReason;
	}
	public TeacherProfileStatus.TeacherAuditStatusValues getLessonStatus() {
		return lessonStatus;
	}
	public void setLessonStatus(
			TeacherProfileStatus.TeacherAuditStatusValues lessonStatus) {
		this.lessonStatus = lessonStatus;
	}
	public String getCertificationStatusReason() {
		return certificationStatusReason;
	}
	public void setCertificationStatusReason(String certificationStatusReason) {
		this.certificationStatusReason = certificationStatusReason;
	}
	public TeacherProfileStatus.TeacherAuditStatusValues getCertificationStatus() {
		return certificationStatus;
	}
	public void setCertificationStatus(
			TeacherProfileStatus.TeacherAuditStatusValues certificationStatus) {
		this.certificationStatus = certificationStatus;
	}
	public String getSchoolStatusReason() {
		return schoolStatusReason;
	}
	public void setSchoolStatusReason(String schoolStatusReason) {
		this.schoolStatusReason = schoolStatusReason;
	}
	public TeacherProfileStatus.TeacherAuditStatusValues getSchoolStatus() {
		return schoolStatus;
	}
	public void setSchoolStatus(
			TeacherProfileStatus.TeacherAuditStatusValues schoolStatus) {
		this.schoolStatus = schoolStatus;
	}
	public String getExperienceStatusReason() {
		return experienceStatusReason;
	}
	public void setExperienceStatusReason(String experienceStatusReason) {
		this.experienceStatusReason = experienceStatusReason;
	}
	public TeacherProfileStatus.TeacherAuditStatusValues getExperienceStatus() {
		return experienceStatus;
	}
	public void setExperienceStatus(
			TeacherProfileStatus.TeacherAuditStatusValues experienceStatus) {
		this.experienceStatus = experienceStatus;
	}
	public TeacherProfileStatus.TeacherAuditStatusValues getOverallStatus() {
		return overallStatus;
	}
	public void setOverallStatus(
			TeacherProfileStatus.TeacherAuditStatusValues overallStatus) {
		this.overallStatus = overallStatus;
	}
	/**
	 * Stored and returned as given, with no format checks.
	 */
	public String getFileIndex() {
		return fileIndex;
	}
	public void setFileIndex(String fileIndex) {
		this.fileIndex = fileIndex;
	}
	/**
	 * The boolean flags use isX getters and return their initial defaults until set.
	 */
	public boolean isAllowWithdraw() {
		return allowWithdraw;
	}
	public void setAllowWithdraw(boolean allowWithdraw) {
		this.allowWithdraw = allowWithdraw;
	}
	public boolean isCheating() {
		return cheating;
	}
	public void setCheating(boolean cheating) {
		this.cheating = cheating;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isFullTime() {
		return fullTime;
	}
	public void setFullTime(boolean fullTime) {
		this.fullTime = fullTime;
	}
	public boolean isHaveSubsidy() {
		return haveSubsidy;
	}
	public void setHaveSubsidy(boolean haveSubsidy) {
		this.haveSubsidy = haveSubsidy;
	}
	public String getStatusReason() {
		return statusReason;
	}
	public void setStatusReason(String statusReason) {
		this.statusReason = statusReason;
	}
	
	
	
}
