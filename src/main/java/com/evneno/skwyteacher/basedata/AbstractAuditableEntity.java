package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * Common super of the server's entities: id and creation date as the JSON carries them.
 */
public abstract class AbstractAuditableEntity implements Serializable {
	private Long id;
	/**
	 * The creation date is kept as the server's text and is not parsed.
	 */
	private String createdDate;

	public Long getId() {
		return id;
	}

	public String getCreatedDate() {
		return createdDate;
	}
}
