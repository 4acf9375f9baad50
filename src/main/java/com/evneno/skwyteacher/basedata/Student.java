/*
 * Serializable student record that exposes its fields only through getters. No shown code assigns
 * them.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

public class Student implements Serializable {
	/**
	 * A boxed Long, so it can be null when not set. The int age below defaults to 0 instead.
	 */
	private Long id;
	private String name;
	private String gender;
	private int age;
	private String imageUrl;
	private String phone;
	private String contactPhone;
	private String cityName;
	private Address defaultAddress;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPhone() {
		return phone;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getCityName() {
		return cityName;
	}

	public Address getDefaultAddress() {
		return defaultAddress;
	}
}
