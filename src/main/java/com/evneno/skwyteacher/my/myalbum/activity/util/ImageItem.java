/*
 * Serializable so lists of it can be passed in Intent extras. GalleryActivity reads mediaUrl when
 * it is non-empty and falls back to imagePath otherwise; id has no setter.
 */
package com.evneno.skwyteacher.my.myalbum.activity.util;

import java.io.Serializable;

/**
 * 相册图片：服务器上的图片有id和mediaUrl，本地待上传的图片只有imagePath
 */
public class ImageItem implements Serializable {
	private Long id;
	private String mediaUrl;
	private String imagePath;

	public Long getId() {
		return id;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
