/*
 * Serializable withdrawal target that pairs a card number with the SupportedBank it belongs to.
 * All of its fields are read-only.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * A bank card the teacher withdraws to.
 */
public class WithdrawWay implements Serializable {
	private long id;
	private String cardNumber;
	private SupportedBank bank;

	public long getId() {
		return id;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public SupportedBank getBank() {
		return bank;
	}
}
