/*
 * Posts the caller's address JSON to the address save endpoint and hands the raw response string
 * to the handler as message 1008 without parsing it. A null body sets a failure hint instead, and
 * a login failure sends 3021. A 2000 message with strHint always follows from the finally block.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 保存用户服务地址线程
 */
public class SaveAddressThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public SaveAddressThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public synchronized void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/address/save";

			String jsonString = HttpUtil.postRequest(path, jsonObject);
			// Any non-null body counts as saved here whatever its status field says, so the
			// receiver of 1008 has to check the status itself.
			if (jsonString != null) {
				strHint = null;
				handler.sendMessage(handler.obtainMessage(
						1008, jsonString));

			} else
				strHint = "获取用户信息失败";
		} catch (AutoLoginException e) {
			strHint = "请重新登陆";
			handler.sendMessage(handler.obtainMessage(3021,
					null));
			return;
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
