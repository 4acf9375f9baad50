/*
 * Checked exception that only passes a message string to Exception.
 */
package com.evneno.skwyteacher.exception;

/**
 * 自动登录异常
 * 
 */
public class AutoLoginException extends Exception {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 9013554882065735954L;

	public AutoLoginException(String ErrorMessage) {
		super(ErrorMessage);
	}
}
