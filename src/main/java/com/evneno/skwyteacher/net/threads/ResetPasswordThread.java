/*
 * Builds a JSON body of the token, userType 2 and the new password, posts it to the reset endpoint
 * and reports through the handler. Status 0 sets a success text and sends 998. Any outcome then
 * sends 2000 from the finally block with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

// 重置密码
public class ResetPasswordThread extends ThreadPoolTask {

	private Handler handler;
	private String password, token;
	private String strHint;

	public ResetPasswordThread(Handler handler, String password, String token) {
		this.handler = handler;
		this.password = password;
		this.token = token;
	}

	@Override
	public synchronized void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/auth/password/reset";

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("token", token);
			jsonObject.put("userType", 2);
			jsonObject.put("password", password);

			String jsonString = HttpUtil.postRequest(path, jsonObject);

			// A null body skips parsing, and finally still sends 2000 with strHint null.
			if (jsonString == null)
				return;
			strHint = null;
			JSONObject jsonObject1 = new JSONObject(jsonString);

			int status = jsonObject1.getInt("status");

			if (status == 0) {
				strHint = "重置密码成功";
				handler.sendMessage(handler.obtainMessage(998, null));
			} else {
				strHint = jsonObject1.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
			return;
		} catch (Exception e) {
			// Parse failures, such as a missing status key, land in this catch and set the hint
			// that finally then sends.
			strHint = "请求异常，请稍后重试";
			e.printStackTrace();
		} finally {
			handler.sendMessage(handler.obtainMessage(2000,
					strHint));
		}
	}
}
