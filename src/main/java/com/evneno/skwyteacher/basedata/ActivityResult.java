package com.evneno.skwyteacher.basedata;

/**
 * Call from a web page to the app: the function asked for and the page's callback.
 */
public class ActivityResult {
	private String functionname;
	/**
	 * success holds the page's callback name, not a flag.
	 */
	private String success;

	public String getFunctionname() {
		return functionname;
	}

	public String getSuccess() {
		return success;
	}
}
