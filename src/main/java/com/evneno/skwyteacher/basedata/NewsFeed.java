/*
 * Read-only news entry: title, short text, image url and target url, like Banner without the
 * sharing fields.
 */
package com.evneno.skwyteacher.basedata;

public class NewsFeed {
	private String title;
	private String shortDesc;
	private String imageUrl;
	private String url;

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
}
