package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * The teacher's home page; the share info of that page is one.
 */
public class TeacherHomePageInfo implements Serializable {
	/**
	 * ShareInfo inherits this url as the link it shares.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
