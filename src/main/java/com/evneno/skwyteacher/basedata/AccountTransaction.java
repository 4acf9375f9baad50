/*
 * One balance movement: its amount, its INCOME or WITHDRAW type and a display name for that type,
 * which come with it ready-made.
 */
package com.evneno.skwyteacher.basedata;

public class AccountTransaction extends AbstractAuditableEntity {
	private double amount;
	private AccountTransactionType type;
	private String typeDisplayName;

	public double getAmount() {
		return amount;
	}

	public AccountTransactionType getType() {
		return type;
	}

	public String getTypeDisplayName() {
		return typeDisplayName;
	}

	public enum AccountTransactionType {
		INCOME, WITHDRAW
	}
}
