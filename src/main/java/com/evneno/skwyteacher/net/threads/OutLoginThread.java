/*
 * Posts a form-encoded logout request for the given client id. On any non-null response it logs
 * out of the IM layer, clears both unread flags and sends message 1025 to the caller's handler.
 * Every path then sends message 2000 with strHint as its object. That hint is null after a logout,
 * a retry hint when the response is null, and whatever strHint held when a Throwable escaped.
 */
package com.evneno.skwyteacher.net.threads;

import android.content.Context;
import android.os.Handler;

import com.evneno.skwyteacher.im.ImCollation;
import com.evneno.skwyteacher.im.listener.ImMessageEvent;
import com.evneno.skwyteacher.main.MyApplication;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 登出线程
 */
public class OutLoginThread extends ThreadPoolTask {

	private Handler handler;
	private String id;
	private String strHint;

	public OutLoginThread(Handler handler,String id) {
		this.handler = handler;
		this.id = id;
	}

	@Override
	public synchronized void run() {

		try {
			String path = HttpUtil.Host + "/api/v1/logout";
			Map<String, Object> rawParams = new HashMap<String, Object>();
			rawParams.put("userType", "2");
			rawParams.put("clientId", id);
			rawParams.put("deviceToken", "");
			rawParams.put("deviceType", "ANDROID");


			String jsonString = HttpUtil.postFormRequest(path, rawParams);
			// Any non-null body counts as a successful logout, because the response content is
			// never parsed.
			if (jsonString != null) {
				strHint = null;
				
				Context ctx = MyApplication.getContextObject();
				ImCollation.getInstance(ctx).logoutIm();
				ImMessageEvent.getInstance(ctx).setIsUnReadImMsg(false);
				ImMessageEvent.getInstance(ctx).setIsUnReadSysMsg(false);

				handler.sendMessage(handler.obtainMessage(
						1025, null));
			} else
				strHint = "网络中断，暂时无法注销，请稍后重试";
		} catch (Throwable e) {
			// Returning here keeps the 2000 send below from running a second time after a failure.
			handler.sendMessage(handler.obtainMessage(2000,
					strHint));
			return;
		}
		handler.sendMessage(handler.obtainMessage(2000,
				strHint));
	}
}
