/*
 * Posts a lesson's id and name, together with a price, to the teacher lesson-add endpoint and
 * reports the outcome to a Handler. run builds the JSON body, sends it and checks the status field
 * of the reply. Status 0 sends what 997; a nonzero status or a caught exception stores a hint
 * text. The finally block then sends what 2000 carrying that hint, and it runs after every path
 * into the try, including the early returns.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetSubmitLessonThread extends ThreadPoolTask {

	private Handler myHandler;
	private String strHint;
	private Lesson selectLesson;
	private String price;

	public GetSubmitLessonThread(Handler handler, Lesson selectLesson, String price) {
		this.myHandler = handler;
		this.selectLesson = selectLesson;
		this.price = price;
	}

	/**
	 * Synchronized so that two runs on the same instance cannot interleave their writes to the
	 * strHint field.
	 */
	@Override
	public synchronized void run() {
		try {

			String path = HttpUtil.Host + "/api/v1/teacher/lesson/add_lesson";

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("lessonId", selectLesson.getId());
			jsonObject.put("lessonName", selectLesson.getName());
			// The price is sent as the caller's string, not converted to a number.
			jsonObject.put("price", price);
			
			String strJson = HttpUtil.postRequest(path, jsonObject);
			if (strJson == null) {
				return;
			}
			strHint = null;
			JSONObject jsonRootObject = new JSONObject(strJson);
			int status = jsonRootObject.getInt("status");
			if (status == 0) {
				myHandler.sendMessage(myHandler.obtainMessage(997, null));
				return;
			} else {
				strHint = jsonRootObject.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			myHandler.sendMessage(myHandler.obtainMessage(3021, null));
			return;
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			myHandler.sendMessage(myHandler.obtainMessage(2000, strHint));
		}
	}

}
