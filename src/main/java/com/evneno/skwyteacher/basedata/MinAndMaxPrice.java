/*
 * Mutable pair of price bounds stored as strings, so a numeric comparison must parse them first.
 */
package com.evneno.skwyteacher.basedata;

public class MinAndMaxPrice {
	private String minPrice;
	private String maxPrice;

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}
}
