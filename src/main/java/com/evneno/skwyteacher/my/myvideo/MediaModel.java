/*
 * Holds one video file path, set only in the constructor.
 */
package com.evneno.skwyteacher.my.myvideo;

/**
 * 本地视频文件
 */
public class MediaModel {
	private String url;

	public MediaModel(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
