package com.evneno.skwyteacher.im.listener;

/**
 * 系统消息是否有未读的查询结果回调
 */
public interface MsgReadListener {

	/**
	 * isUnRead is true when the queried page has an unread system message.
	 */
	void onSuccess(boolean isUnRead);

	void onError(String msg);
}
