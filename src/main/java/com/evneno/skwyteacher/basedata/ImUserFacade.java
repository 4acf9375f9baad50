/*
 * Read-only account record: username and password, plus nickname, phone, email, qq, company name
 * and description. No field has a setter, so values come only through reflection or
 * deserialization.
 */
package com.evneno.skwyteacher.basedata;

/**
 * The teacher's IM account.
 */
public class ImUserFacade {
	private String username;
	private String password;
	private String nickname;
	private String mobilePhone;
	private String email;
	private String qq;
	private String companyName;
	private String description;

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public String getQq() {
		return qq;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDescription() {
		return description;
	}
}
