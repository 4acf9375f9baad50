/*
 * Sets the teacher's withdraw code by posting ssid, passToken and the new code to the account
 * endpoint. On status 0 it flags the cached teacher as having a code and sends 997 with a fixed
 * success text, and then finally sends 2000 with a null hint. Other statuses and errors leave the
 * cached flag unchanged and end in 2000 with a hint. A login failure also sends 3021.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class FirstSetPasswordThread extends ThreadPoolTask {
	private Handler myHandler;

	private String ssid;
	private String token;
	private String inputPassword;
	private String strHint;

	public FirstSetPasswordThread(Handler handler, String ssid, String token, String inputPassword) {
		this.myHandler = handler;
		this.ssid = ssid;
		this.token = token;
		this.inputPassword = inputPassword;
	}

	@Override
	public synchronized void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/teacher/account/set_withdrawcode";

			JSONObject jobj = new JSONObject();
			jobj.put("ssid", ssid);
			jobj.put("passToken", token);
			jobj.put("newCode", inputPassword);

			String result = HttpUtil.postRequest(url, jobj);

			if (null == result)
				return;

			// strHint is cleared only after a non-null reply, so the final 2000 reflects this
			// run's outcome.
			strHint = null;
			jobj = new JSONObject(result);
			int status = jobj.getInt("status");
			if (status == 0) {
				// The has-code flag changes only after the server returns status 0, keeping the
				// cache in line with the server.
				UserInfo.getInstance().getTeacher().setHasWithdrawCode(true);

				// withdraw password set
				myHandler.sendMessage(myHandler.obtainMessage(997, "设置密码成功"));
				return;
			} else {
				strHint = jobj.getString("message");
				// This return, like the success one, still runs the finally block, so the server
				// message reaches the UI as the 2000 hint.
				return;
			}

		} catch (AutoLoginException e) {
			strHint = "请先登录";
			// login required
			myHandler.sendMessage(myHandler.obtainMessage(3021, null));
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException is an IOException subclass, so it has to be caught before
			// the general Exception below.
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
