/*
 * A location split into province, city, county and street, plus latitude and longitude; every
 * field but the id has a setter.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

public class Address implements Serializable {
	private Long id;
	private String province;
	private String city;
	private String county;
	private String street;
	private double lat;
	private double lon;

	public Long getId() {
		return id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	// 显示用：省市区加街道
	@Override
	public String toString() {
		// Joins the four parts with no separator, e.g. A, B, C, D give ABCD; lat and lon are left
		// out, and a null part appears as the text null.
		return province + city + county + street;
	}
}
