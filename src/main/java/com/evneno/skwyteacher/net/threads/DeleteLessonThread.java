/*
 * Deletes one temporary lesson and reports to a Handler. Unlike the other delete tasks here, the
 * id goes in the JSON body, not in the URL. Status 0 sends message 997. Other statuses hand on the
 * server's message. The finally block then always sends message 2000 with the hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DeleteLessonThread extends ThreadPoolTask {

	// 信息
	private String strHint;
	// handler
	private Handler myHandler;
	// 要编辑的ID
	private long editId;

	// -------------------------------------------------------------------------
	// 构造
	// -------------------------------------------------------------------------

	/**
	 * 构造
	 * 
	 * @param handler
	 */

	public DeleteLessonThread(Handler handler, long editId) {
		// The handler is kept under a different field name than in the other tasks, but it is used
		// the same way.
		this.myHandler = handler;
		this.editId = editId;
	}

	@Override
	public synchronized void run() {
		try {
			// The path is fixed, because the lesson is chosen by the body's "tempLessonId" field.
			String url = HttpUtil.Host + "/api/v1/teacher/lesson/delete_temp_lesson";
			// 获取信息
			JSONObject jsonObject = new JSONObject();
			// The long id is written as a JSON number, e.g. {"tempLessonId":8}.
			jsonObject.put("tempLessonId", editId);

			String backValue = HttpUtil.postRequest(url, jsonObject);

			// Returning here still sends 2000 from finally, with strHint unchanged.
			if (backValue == null) {
				return;
			}

			strHint = null;
			JSONObject backJsonObject = new JSONObject(backValue);

			int isSuccess = backJsonObject.getInt("status");

			if (isSuccess == 0) {
				// The hint was cleared above, so the 2000 after this 997 carries null.
				myHandler.sendMessage(myHandler.obtainMessage(997, null));
				return;
			} else {
				strHint = backJsonObject.getString("message");
			}

		} catch (AutoLoginException autoLoginException) {
			strHint = "请先登录";
			myHandler.sendMessage(myHandler.obtainMessage(3021, null));
			return;
		} catch (ConnectTimeoutException connectException) {
			strHint = "当前网络不可用，请检查您的网络设置";
			connectException.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			myHandler.sendMessage(myHandler.obtainMessage(2000, strHint));
		}
	}
}
