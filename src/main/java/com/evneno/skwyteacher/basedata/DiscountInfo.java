package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * A packet discount (quantity, discount), or the trial settings whose trial and trialVideo carry price and description.
 */
public class DiscountInfo implements Serializable {
	private long id;
	private int quantity;
	/**
	 * discount is text, not a number.
	 */
	private String discount;
	private String description;
	private boolean enabled;
	private double price;
	/**
	 * trial and trialVideo nest this same type, so their price and description are read from
	 * there.
	 */
	private DiscountInfo trial;
	private DiscountInfo trialVideo;

	public long getId() {
		return id;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getDiscount() {
		return discount;
	}

	public String getDescription() {
		return description;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public double getPrice() {
		return price;
	}

	public DiscountInfo getTrial() {
		return trial;
	}

	public DiscountInfo getTrialVideo() {
		return trialVideo;
	}
}
