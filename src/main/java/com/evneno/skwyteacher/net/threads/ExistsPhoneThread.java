/*
 * Checks with the server whether a phone number is already registered as a teacher account. The
 * answer travels as a Boolean in a 997 message, followed by 2000 with a null hint. A non-zero
 * status or an exception yields only 2000 with a hint. No login is needed here, so there is no
 * 3021 branch.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ExistsPhoneThread extends ThreadPoolTask {
	private Handler myHandler;

	private String strHint;
	private String inputPhone;

	public ExistsPhoneThread(Handler handler, String inputPhone) {
		this.myHandler = handler;
		this.inputPhone = inputPhone;
	}

	@Override
	public synchronized void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/auth/user/exists";
			JSONObject jobj = new JSONObject();
			jobj.put("phone", inputPhone);
			// user type of a teacher account
			jobj.put("userType", 2);

			String result = HttpUtil.postRequest(url, jobj);
			if (null == result)
				return;

			strHint = null;
			jobj = new JSONObject(result);

			int status = jobj.getInt("status");
			if (status == 0) {
				// For the reply {"status":0,"data":true} this is Boolean.TRUE. A missing or
				// non-boolean data field throws, and the general catch turns that into the timeout
				// hint.
				Boolean registe = jobj.getBoolean("data");
				// result: whether the phone is already registered
				myHandler.sendMessage(myHandler.obtainMessage(997, registe));
				return;
			} else {
				strHint = jobj.getString("message");
			}
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			// request finished, pass the hint (if any) to the UI
			myHandler.sendMessage(myHandler.obtainMessage(2000, strHint));
		}
	}
}
