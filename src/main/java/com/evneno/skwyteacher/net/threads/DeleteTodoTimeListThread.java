/*
 * Posts the caller's JSON body to a cancel URL for one course credit id and reports the result
 * through the Handler. Success sends 5009, and then finally sends 2000 with a null hint. A
 * non-zero status sends only 2000, carrying the server message. A login failure sends 3021 before
 * that final 2000.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteTodoTimeListThread extends ThreadPoolTask {
	private Handler handler;
	private long courseCreditId;
	private String strHint;
	private JSONObject jsonObject;
	public DeleteTodoTimeListThread(Handler handler, long courseCreditId,
			JSONObject jsonObject) {
		this.handler = handler;
		this.courseCreditId = courseCreditId;
		this.jsonObject = jsonObject;
	}

	@Override
	public synchronized void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/teacher/course_credit/"+ courseCreditId + "/cancel";
			String result = HttpUtil.postRequest(url, jsonObject);

			if (null == result)
				return;

			strHint = null;
			// Parse errors are caught here rather than by the outer catch. Malformed JSON
			// therefore returns quietly, and the final 2000 carries a null hint instead of the
			// timeout hint.
			try {
				JSONObject jobj = new JSONObject(result);
				int status = jobj.getInt("status");
				// Status 0 falls through the empty branch to the 5009 send below; every other
				// status returns first.
				if (status == 0) {
				} else {
					strHint = jobj.getString("message");
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// todo time list deleted
			handler.sendMessage(handler.obtainMessage(5009, null));
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			// login required
			handler.sendMessage(handler.obtainMessage(
					3021, null));
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			// request finished, pass the hint (if any) to the UI
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}
}
