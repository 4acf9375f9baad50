/*
 * Mutable form state for a bank card: bank id, card number, and province, city and subbranch text,
 * each with a getter and setter.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * Bank card being entered; bankId -1 means no bank chosen yet.
 */
public class BankCardForm implements Serializable {
	/**
	 * Starts at -1, not 0, so a fresh form does not read as bank 0; the String fields start null.
	 */
	private long bankId = -1;
	private String cardNumber;
	private String province;
	private String city;
	private String subbranch;

	public long getBankId() {
		return bankId;
	}

	public void setBankId(long bankId) {
		this.bankId = bankId;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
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

	public String getSubbranch() {
		return subbranch;
	}

	public void setSubbranch(String subbranch) {
		this.subbranch = subbranch;
	}
}
