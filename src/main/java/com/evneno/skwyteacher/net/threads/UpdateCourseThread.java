/*
 * Posts the caller's JSON to the meta-lesson update endpoint. A reply with status 0 sets a success
 * hint and sends 5010 with no payload; any other status gives the server's message. Finally always
 * follows with 2000 carrying the hint, so a success produces 5010 and then 2000.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class UpdateCourseThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	
	public UpdateCourseThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}
	@Override
	public synchronized void run() {
		try {
			String urlPath = HttpUtil.Host + "/api/v1/teacher/course/update_meta_lesson/";
			String strResult = HttpUtil.postRequest(urlPath, jsonObject);
			if (strResult != null) {
				// Clears a hint left by an earlier run. With a null reply this step is skipped, so
				// finally sends whatever the field last held, which is null on a first run.
				strHint = null;
				JSONObject jsonObject = new JSONObject(strResult);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					strHint = "添加成功";
					handler.sendMessage(handler.obtainMessage(5010, null));
				} else {
					strHint = jsonObject.getString("message");
				}
			} else {
				return;
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			// ask the UI to go to the sign-in screen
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
			// always hand the hint (null when there is none) to the UI
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}
}
