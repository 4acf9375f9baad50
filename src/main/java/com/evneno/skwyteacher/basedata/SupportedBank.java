/*
 * Serializable bank entry holding an id, a name and an image address. Only getters are declared,
 * so all three are read-only here.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

public class SupportedBank implements Serializable {
	private long id;
	private String name;
	private String imgUrl;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
