/*
 * Posts a caller-built JSON object to the teacher time publish endpoint and reports the result to
 * the handler. A status of 0 sends 997 and a login failure sends 3021. The finally block then
 * always sends 2000 carrying strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 班表老师空闲时间设置上传线程
 */
public class PublishScheduleTimeThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public PublishScheduleTimeThread (Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public synchronized void run() {
		try {
			
			String path = HttpUtil.Host + "/api/v1/teacher/time/publish";
			
			String jsonString = HttpUtil.postRequest(path, jsonObject);
			if (jsonString == null)
				return;
			strHint = null;
			// Reusing the field for the parsed response replaces the caller's request object from
			// this point on.
			jsonObject = new JSONObject(jsonString);
			
			int status = jsonObject.getInt("status");
						
			if (status == 0) {
				strHint = "时间发布成功~";
				handler.sendMessage(handler.obtainMessage(
						997, null));
			}else {
				strHint = jsonObject.getString("message");
			}
		} catch (AutoLoginException e) {
			// Each catch returns, but finally still runs, so 2000 is sent exactly once after any
			// failure.
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(3021, null));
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
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}
}
