/*
 * Removes a batch of album photos using a request body built by the caller, and reports back
 * through a Handler. A non-empty reply with status 0 sends message 974, which has no object. Any
 * other status uses the server's "message" text as the hint. Whatever path is taken, finally sends
 * message 2000 with the hint last, after 974 or 3021 when those are sent.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DeleteAlbumPhotoThread extends ThreadPoolTask {

	// 信息
	private String strHint;
	// handler
	private Handler handler;
	// 请求参数
	private JSONObject jsonObject;

	// -------------------------------------------------------------------------
	// 构造
	// -------------------------------------------------------------------------

	
	/**
	 * @param handler
	 * @param jsonObject 请求参数
	 */
	public DeleteAlbumPhotoThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		// The body is stored as given and posted unchanged, so the caller decides which photos it
		// names.
		this.jsonObject = jsonObject;
	}

	@Override
	public synchronized void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/teacher/album/remove_batch";
			String backValue = HttpUtil.postRequest(url, jsonObject);
			
			// TextUtils.isEmpty catches both null and "" here, so an empty reply also ends early
			// without parsing.
			if (TextUtils.isEmpty(backValue)) {
				return;
			}

			strHint = null;
			// The parsed reply replaces the request object in the field, so after this line the
			// field no longer holds what the caller passed.
			jsonObject = new JSONObject(backValue);
			int isSuccess = jsonObject.getInt("status");
			if (isSuccess == 0) {
				handler.sendMessage(handler.obtainMessage(974));
				return;
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (AutoLoginException autoLoginException) {
			// After the 3021 message, finally adds 2000 carrying this login hint.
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
