package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * System or push message in the server's short keys: t type, r jump target, b business, c content.
 */
public class Message implements Serializable {
	private Long id;
	/**
	 * Field names are the server's short keys, so renaming them breaks the mapping.
	 */
	private String t;
	private JumpType r;
	private BizType b;
	private String c;
	private boolean viewed;

	public Long getId() {
		return id;
	}

	public String getT() {
		return t;
	}

	public JumpType getR() {
		return r;
	}

	public BizType getB() {
		return b;
	}

	public String getC() {
		return c;
	}

	public boolean isViewed() {
		return viewed;
	}

	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}

	/**
	 * b: banner, n: news
	 */
	public enum JumpType {
		/**
		 * Constant names match the server's values, so they must not be renamed.
		 */
		b, n
	}

	/**
	 * ct: class table
	 */
	public enum BizType {
		ct
	}
}
