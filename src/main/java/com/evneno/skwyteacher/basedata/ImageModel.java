package com.evneno.skwyteacher.basedata;

/**
 * Image style suffixes for HttpUtil.getImageUrl.
 */
public class ImageModel {
	/**
	 * Each suffix includes its leading '-' separator.
	 */
	public static final String s_avatar_160 = "-s_avatar_160";
	public static final String s_cover_750 = "-s_cover_750";
}
