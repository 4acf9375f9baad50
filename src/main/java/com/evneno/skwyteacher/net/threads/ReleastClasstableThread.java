/*
 * Posts the caller's JSON to the class table appoint endpoint. On status 0 it maps "data" to a
 * CourseInfo and sends it as message 997. A login failure sends 3021, and the finally block always
 * ends with 2000 carrying strHint. run is not synchronized here, so concurrent calls on one
 * instance are not serialized.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ReleastClasstableThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public ReleastClasstableThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/class_table/appoint";

			String jsonString = HttpUtil.postRequest(path, jsonObject);
			if (jsonString == null)
				return;
			strHint = null;

			// This local shadows the field, so the request object in the field stays as the caller
			// passed it.
			JSONObject jsonObject = new JSONObject(jsonString);

			if (jsonObject.getInt("status") == 0) {
				String desr = jsonObject.getString("data");

				CourseInfo courseInfo = GsonUtils.fromJson(desr,
						CourseInfo.class);
				handler.sendMessage(handler.obtainMessage(
						997, courseInfo));
			} else
				strHint = jsonObject.getString("message");

		} catch (AutoLoginException e) {
			strHint = "请先登陆";
			handler.sendMessage(handler
					.obtainMessage(3021, null));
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
