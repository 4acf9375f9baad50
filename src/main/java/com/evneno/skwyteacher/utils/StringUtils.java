/*
 * Tests a string for null or zero length; a string of spaces counts as not empty.
 */
package com.evneno.skwyteacher.utils;

public class StringUtils {

	/**
	 * null或空字符串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
