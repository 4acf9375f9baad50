// Stand-in for the Baidu location SDK's BDLocation: a fix with its address parts.
package com.baidu.location;

public class BDLocation {
	private String city, cityCode, province, district;
	private double latitude, longitude;

	/**
	 * Baidu's BDLocation is filled by setters; this stub takes all fields at once.
	 */
	public BDLocation(String city, String cityCode, String province, String district, double latitude, double longitude) {
		this.city = city;
		this.cityCode = cityCode;
		this.province = province;
		this.district = district;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCity() { return city; }
	public String getCityCode() { return cityCode; }
	public String getProvince() { return province; }
	public String getDistrict() { return district; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
}
