/*
 * Requests a verification code for the given phone with zone 86, and sends 987 on status 0. Every
 * path ends with the finally block's 2000 message carrying strHint. The hint is null on success,
 * on a null body or on a malformed response, and otherwise holds the server message or a network
 * or timeout hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class SendVerificationCode extends ThreadPoolTask {

	private Handler handler;
	private String inputPhone;
	private String strHint;

	public SendVerificationCode(Handler handler, String inputPhone) {
		this.handler = handler;
		this.inputPhone = inputPhone;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/auth/code/generate";
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phone", inputPhone);
			jsonObject.put("zone", 86);

			String jsonString = HttpUtil.postRequest(path, jsonObject);
			if (jsonString == null)
				return;

			// The inner catch swallows parse errors, so strHint stays null instead of taking the
			// outer catch's timeout hint.
			try {
				JSONObject jsonObject1 = new JSONObject(jsonString);

				int status = jsonObject1.getInt("status");

				if (status == 0) {
					handler.sendMessage(handler.obtainMessage(
							987, null));
				} else {
					strHint = jsonObject1.getString("message");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
			return;
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
			return;
		} finally {
			handler.sendMessage(handler.obtainMessage(2000,
					strHint));
		}
	}
}
