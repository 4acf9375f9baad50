package com.evneno.skwyteacher.basedata;

/**
 * Upload key and token for one file.
 */
public class ImageUpdateInfo {
	private String key;
	/**
	 * One key and token pair serves a single file.
	 */
	private String token;

	public String getKey() {
		return key;
	}

	public String getToken() {
		return token;
	}
}
