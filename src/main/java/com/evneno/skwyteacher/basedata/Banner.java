/*
 * Read-only banner: title, short text, image, target url, a shareable flag and an image for
 * sharing; no field has a setter.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

public class Banner implements Serializable {
	private String title;
	private String shortDesc;
	private String imageUrl;
	private String url;
	private boolean shareable;
	private String shareImageUrl;

	public String getTitle() {
		return title;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public boolean isShareable() {
		return shareable;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}
}
