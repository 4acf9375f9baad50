/*
 * Holds one withdrawal request as a data object with getters and setters: its amount, progress
 * status, payout method, audit and operation details, and rollback details, plus the identifiers
 * linking it to accounts and an account transaction. The nested WithdrawStatus enum lists the
 * stages a request can be in. Each stage pairs a display label with a short English value code,
 * and getName translates between them.
 */
package com.evneno.skwyteacher.basedata;

public class Withdraw extends AbstractAuditableEntity {

	private static final long serialVersionUID = 2924538713020693214L;
	/**
	 * Kept as a double, so amounts carry binary floating-point rounding.
	 */
	private double amount;
	/**
	 * A newly constructed request starts as NEW until setStatus changes it.
	 */
	private WithdrawStatus status = WithdrawStatus.NEW;
	private String serialNumber;// 提款流水号
	private WithdrawWay withdrawWay;// 提现方式
	private String auditDate;// 审核日期
	private String auditNote;// 审核备注
	private String auditAttachment;// 审核附件
	private String operationDate;// 操作日期
	private String operationNote;// 操作备注
	private String operationAttachment;// 操作附件
	private String payAccount;// 付款账号
	private String receiptId;// 收款账号id
	private String teller;// 操作员
	/**
	 * A primitive long, so it reads 0 rather than null when never set.
	 */
	private long accountTransactionId; // 账户流水Id
	private String rollbackReason; //回滚原因
	private String rollbackUser; //回滚操作人

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public WithdrawStatus getStatus() {
		return status;
	}

	public void setStatus(WithdrawStatus status) {
		this.status = status;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public WithdrawWay getWithdrawWay() {
		return withdrawWay;
	}

	public void setWithdrawWay(WithdrawWay withdrawWay) {
		this.withdrawWay = withdrawWay;
	}

	public String getAuditDate() {
		return auditDate;
	}

	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}

	public String getAuditNote() {
		return auditNote;
	}

	public void setAuditNote(String auditNote) {
		this.auditNote = auditNote;
	}

	public String getAuditAttachment() {
		return auditAttachment;
	}

	public void setAuditAttachment(String auditAttachment) {
		this.auditAttachment = auditAttachment;
	}

	public String getOperationDate() {
		return operationDate;
	}

	public void setOperationDate(String operationDate) {
		this.operationDate = operationDate;
	}

	public String getOperationNote() {
		return operationNote;
	}

	public void setOperationNote(String operationNote) {
		this.operationNote = operationNote;
	}

	public String getOperationAttachment() {
		return operationAttachment;
	}

	public void setOperationAttachment(String operationAttachment) {
		this.operationAttachment = operationAttachment;
	}

	public String getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(String payAccount) {
		this.payAccount = payAccount;
	}

	public String getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

	public String getTeller() {
		return teller;
	}

	public void setTeller(String teller) {
		this.teller = teller;
	}

	public long getAccountTransactionId() {
		return accountTransactionId;
	}

	public void setAccountTransactionId(long accountTransactionId) {
		this.accountTransactionId = accountTransactionId;
	}

	public String getRollbackReason() {
		return rollbackReason;
	}

	public void setRollbackReason(String rollbackReason) {
		this.rollbackReason = rollbackReason;
	}

	public String getRollbackUser() {
		return rollbackUser;
	}

	public void setRollbackUser(String rollbackUser) {
		this.rollbackUser = rollbackUser;
	}

	/**
	 * Each constant holds a display label, returned by toString, and a short English value code,
	 * which getName matches against.
	 */
	public static enum WithdrawStatus{
		NEW("新申请","Apply"),
		REVIEWED("已审核","Reviewed"),
		REJECTED("已驳回","Rejected"),
		PRINTED("已打印","Printed"),
		FINISHED("已完成","Finished"),
		FAILED("失败","Failed"),
		ROLLBACK("已回滚", "RollBack");
		private String displayName;
		private String value;
		/**
		 * Scans every constant and returns the display label of the first whose value code equals
		 * the argument, or null if none does; getName("Reviewed") returns the REVIEWED label,
		 * while "reviewed" or null match nothing because equals is case-sensitive.
		 */
		public static String getName(String value) {

			for (WithdrawStatus type : WithdrawStatus.values()) {
				if (type.getValue().equals(value)) {
					return type.displayName;
				}
			}
			return null;
		}
		private WithdrawStatus(String displayName, String value) {
			this.displayName = displayName;
			this.value = value;
		}
		public String getDisplayName() {
			return displayName;
		}
		/**
		 * Enum constants are single shared instances, so this changes the label for every holder
		 * of the constant, including what getName and toString return.
		 */
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * String concatenation and logging show the display label; name() and valueOf still use
		 * the constant name.
		 */
		@Override
		public String toString() {
			return this.displayName;
		}
	}
	
}
