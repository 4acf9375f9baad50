/*
 * Read-only pair: an IM service number and a queue name.
 */
package com.evneno.skwyteacher.basedata;

public class ImCustomerServerInfo {
	private String imServiceNumber;
	private String queueName;

	public String getImServiceNumber() {
		return imServiceNumber;
	}

	public String getQueueName() {
		return queueName;
	}
}
