/*
 * Mutable holder of an account balance, kept as a double, and a default WithdrawWay; these start
 * at 0.0 and null until set.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

public class Account implements Serializable {
	private double balance;
	private WithdrawWay defaultWithdrawWay;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public WithdrawWay getDefaultWithdrawWay() {
		return defaultWithdrawWay;
	}

	public void setDefaultWithdrawWay(WithdrawWay defaultWithdrawWay) {
		this.defaultWithdrawWay = defaultWithdrawWay;
	}
}
