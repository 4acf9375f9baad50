/*
 * City with id, code and name; setId takes a primitive long, so it never stores null, though the
 * field starts null.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

public class City implements Serializable {
	private Long id;
	private String code;
	private String name;

	public Long getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(long id) {
		this.id = id;
	}
}
