package com.evneno.skwyteacher.im.listener;

/**
 * IM登录/连接结果回调
 */
public interface LinkListener {

	/**
	 * Login or connection succeeded.
	 */
	void onSuccess();

	/**
	 * Login or connection failed; errMsg describes why.
	 */
	void onError(String errMsg);
}
