/*
 * Plain data holder for a share: it adds a title, a subtitle and an image address to the url it
 * inherits from TeacherHomePageInfo. Each field is read and written only through its getter and
 * setter.
 */
package com.evneno.skwyteacher.basedata;

/**
 * What a share shows: url (from TeacherHomePageInfo), title, subtitle and image.
 */
public class ShareInfo extends TeacherHomePageInfo {
	private String title;
	private String subtitle;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
