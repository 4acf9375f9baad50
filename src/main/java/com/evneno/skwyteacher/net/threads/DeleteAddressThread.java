/*
 * Deletes one saved address by id and hands the server's raw reply to the caller's Handler. Only
 * this task in the document skips reading a status field: any non-null reply counts as done and
 * goes out unparsed as message 1009. The finally block always sends message 2000 after that,
 * carrying a hint that stays null on success and holds a prompt text on failure.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DeleteAddressThread extends ThreadPoolTask {

	// 信息
	private String strHint;
	// handler
	private Handler handler;
	private long selectId;

	// -------------------------------------------------------------------------
	// 构造
	// -------------------------------------------------------------------------

	
	/**
	 * @param handler
	 * @param selectId 要删除的ID
	 */
	public DeleteAddressThread(Handler handler,long selectId) {
		this.handler = handler;
		this.selectId = selectId;
	}

	@Override
	public synchronized void run() {
		try {
			// The id is appended as the last path segment, e.g. 15 gives ".../address/delete/15".
			String url = HttpUtil.Host + "/api/v1/teacher/address/delete/"+selectId;

			JSONObject jsonObject = new JSONObject();

			String backValue = HttpUtil.postRequest(url, jsonObject);

			if (backValue == null) {
				// A null reply sets the retry hint before returning, so finally's 2000 message
				// carries a text rather than null.
				strHint = "请求超时，请稍后重试";
				return;
			}

			strHint = null;
			// The raw reply string is the message object, and any status check is left to the
			// receiver.
			handler.sendMessage(handler.obtainMessage(1009, backValue));
			
		} catch (AutoLoginException autoLoginException) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(3021, null));
			return;
		} catch (ConnectTimeoutException connectException) {
			strHint = "当前网络不可用，请检查您的网络设置";
			connectException.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}
}
