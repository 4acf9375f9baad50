/*
 * Posts the caller's registration JSON to the register endpoint. On status "0" it maps the
 * response's "data" field to a Teacher with Gson and sends it as message 999. The finally block
 * always sends 2000 with strHint, which is null on success or on a null body, the server message
 * on other statuses, or a network or error hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class RegisterThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public RegisterThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;

	}

	@Override
	public synchronized void run() {

		try {
			String path = HttpUtil.Host + "/api/v1/auth/register";

			String jsonString = HttpUtil.postRequest(path, jsonObject);
			if (jsonString == null)
				return;
			strHint = null;

			// The field now holds the response, so the original request object is no longer
			// referenced here.
			jsonObject = new JSONObject(jsonString);

			// Android's getString turns a numeric status into text, so both 0 and "0" match this
			// check.
			if (jsonObject.getString("status").equals("0")) {// 注册成功
				String destr = jsonObject.getString("data");
				
				Teacher teacher = GsonUtils.fromJson(destr,Teacher.class);
				handler.sendMessage(handler.obtainMessage(
						999, teacher));
			}else{
				strHint = jsonObject.getString("message");
			}
			
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
			return;
		} catch (Exception e) {
			strHint = "请求异常，请稍后重试";
			e.printStackTrace();
			return;
		} finally {
			handler.sendMessage(handler.obtainMessage(2000,
					strHint));
		}
	}
}
