/*
 * Saves edits to a temporary lesson by posting a JSON body built from the selected Lesson, the
 * temp lesson id and the price string. Status 0 sends 997 and then 2000 with a null hint. A
 * non-zero status sends only 2000, carrying the server message. There is no login branch here, so
 * 3021 is never sent, and any exception ends as a 2000 hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class EditLessonThread extends ThreadPoolTask {
	private Handler myHandler;

	private Lesson selectLesson;
	private String price;
	private long editId;
	private String strHint;

	public EditLessonThread(Handler handler, Lesson select, String price, long editId) {
		this.myHandler = handler;
		this.selectLesson = select;
		this.price = price;
		this.editId = editId;
	}

	@Override
	public synchronized void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/teacher/lesson/" + "edit_temp_lesson";
			JSONObject jobj = new JSONObject();
			// For a Lesson with id 5 named Math, editId 9 and price "120", the body is
			// {"lessonId":5,"tempLessonId":9,"lessonName":"Math","price":"120"}, with price kept
			// as a string.
			jobj.put("lessonId", selectLesson.getId());
			jobj.put("tempLessonId", editId);
			jobj.put("lessonName", selectLesson.getName());
			jobj.put("price", price);

			String result = HttpUtil.postRequest(url, jobj);
			if (null == result)
				return;

			strHint = null;
			// A reply that is not valid JSON returns here with a null hint rather than falling
			// through to the outer timeout hint.
			try {
				jobj = new JSONObject(result);
				int status = jobj.getInt("status");
				if (status == 0) {
				} else {
					strHint = jobj.getString("message");
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// lesson saved
			myHandler.sendMessage(myHandler.obtainMessage(997, null));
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
