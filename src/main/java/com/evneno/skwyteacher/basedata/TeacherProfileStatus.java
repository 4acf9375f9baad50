/*
 * Tracks three audit tracks for one teacher, teaching qualification, profile and lessons, each as
 * a status and reason pair. A new object starts every track at WAIT with reason "新建用户". The nested
 * enum gives each status a display text and a lowercase value string, and maps values back to
 * display text.
 */
package com.evneno.skwyteacher.basedata;

/**
 * 老师资料状态对象
 * 
 */
public class TeacherProfileStatus extends AbstractAuditableEntity {
	/**
	 * 老师信息
	 */
	private Teacher teacher;
	/**
	 * 教学资质状态
	 */
	private TeacherAuditStatusValues teachQualStatus = TeacherAuditStatusValues.WAIT;
	/**
	 * 教学资质理由
	 */
	private String teachQualStatusReason = "新建用户";

	/**
	 * 老师资料状态
	 */
	private TeacherAuditStatusValues profileStatus = TeacherAuditStatusValues.WAIT;
	/**
	 * 老师资料原因
	 */
	private String profileStatusReason = "新建用户";
	/**
	 * 老师课程状态
	 */
	private TeacherAuditStatusValues lessonAuditStatus = TeacherAuditStatusValues.WAIT;
	/**
	 * 课程审核理由
	 */
	private String lessonAuditStatusReason = "新建用户";

	/**
	 * The teacher is held as a direct object reference, unlike the Long id links used by
	 * TeacherLesson.
	 */
	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	public TeacherAuditStatusValues getProfileStatus() {
		return profileStatus;
	}

	public void setProfileStatus(TeacherAuditStatusValues profileStatus) {
		this.profileStatus = profileStatus;
	}

	public String getProfileStatusReason() {
		return profileStatusReason;
	}

	public void setProfileStatusReason(String profileStatusReason) {
		this.profileStatusReason = profileStatusReason;
	}

	public TeacherAuditStatusValues getLessonAuditStatus() {
		return lessonAuditStatus;
	}

	public void setLessonAuditStatus(TeacherAuditStatusValues lessonAuditStatus) {
		this.lessonAuditStatus = lessonAuditStatus;
	}

	public String getLessonAuditStatusReason() {
		return lessonAuditStatusReason;
	}

	public void setLessonAuditStatusReason(String lessonAuditStatusReason) {
		this.lessonAuditStatusReason = lessonAuditStatusReason;
	}

	public TeacherAuditStatusValues getTeachQualStatus() {
		return teachQualStatus;
	}

	public void setTeachQualStatus(TeacherAuditStatusValues teachQualStatus) {
		this.teachQualStatus = teachQualStatus;
	}

	public String getTeachQualStatusReason() {
		return teachQualStatusReason;
	}

	public void setTeachQualStatusReason(String teachQualStatusReason) {
		this.teachQualStatusReason = teachQualStatusReason;
	}

	/**
	 * toString returns the display text, so string concatenation or logging shows e.g. "正在等待审核"
	 * rather than WAIT.
	 */
	public enum TeacherAuditStatusValues {
		PASSED("已通过", "passed"), NEED_PRICE("已审核待定价","need_price"), 
		FAILED("您的资料审核未通过,请重新提交", "failed"), NEED_INFO(
				"您的资料已提交,我们会联系您面试", "need_info"), WAIT("正在等待审核", "wait"),
		NOINFO("暂无","no_info");

		private String displayName;
		private String value;

		TeacherAuditStatusValues(String displayName, String value) {
			this.displayName = displayName;
			this.value = value;
		}
		
		//根据value值获取名字
		public static String getName(String value){
			for (TeacherAuditStatusValues type : TeacherAuditStatusValues.values()) {
				if(type.getValue().equals(value))
					return type.getDisplayName();
			}
			return null;
		}

		public String getDisplayName() {
			return displayName;
		}

		/**
		 * Changes the enum constant itself, so every holder of that constant in the process sees
		 * the new text.
		 */
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getValue() {
			return value;
		}

		/**
		 * The same applies to value, which also changes what getName matches.
		 */
		public void setValue(String value) {
			this.value = value;
		}

		public String toString() {
			return this.displayName;
		}

	}
}
