package com.evneno.skwyteacher.main.biz;

/**
 * 执行完成回调
 */
public interface RunCallback {
	/**
	 * Called when the work finishes; it passes no result.
	 */
	void callBack();
}
