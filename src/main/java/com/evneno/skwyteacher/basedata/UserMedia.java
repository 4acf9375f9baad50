/*
 * Serializable media entry holding the media address, screenshots, an introduction, a duration and
 * an audit status. The status type is the nested TeacherAuditStatusValues enum. Only mediaUrl has
 * a setter.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;
import java.util.List;

/**
 * A cover image or video of the teacher, with its audit status.
 */
public class UserMedia implements Serializable {
	private long id;
	private String mediaUrl;
	private String screenshotUrl;
	private List<String> screenshots;
	private String introduction;
	private int duration;
	private TeacherAuditStatusValues status;

	public long getId() {
		return id;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getScreenshotUrl() {
		return screenshotUrl;
	}

	public List<String> getScreenshots() {
		return screenshots;
	}

	public String getIntroduction() {
		return introduction;
	}

	public int getDuration() {
		return duration;
	}

	public TeacherAuditStatusValues getStatus() {
		return status;
	}

	/**
	 * Four audit states, each bound to its own display text. This enum is nested here and is a
	 * separate type from TeacherProfileStatus.TeacherAuditStatusValues, which TeExtSchool uses.
	 */
	public enum TeacherAuditStatusValues {
		PASSED("已通过"), NEED_INFO("您的资料已提交,我们会联系您面试"), WAIT("正在等待审核"), FAILED("您的资料审核未通过,请重新提交");

		private String displayName;

		TeacherAuditStatusValues(String displayName) {
			this.displayName = displayName;
		}

		/**
		 * Returns the text bound at construction. name() still gives the constant's identifier,
		 * such as WAIT.
		 */
		public String getDisplayName() {
			return displayName;
		}
	}
}
