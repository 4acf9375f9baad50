/*
 * Turns a list of TeacherTime entries into a JSON array of dateSlot and publishedTime objects and
 * posts it to the time publish endpoint, then reports through the handler. Message 3021 marks a
 * login failure. A 2000 message carrying strHint always follows from the finally block.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherTime;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班表老师空闲时间设置上传线程
 */
public class PublishTimeThread extends ThreadPoolTask {

	private Handler handler;
	private ArrayList<TeacherTime> teacherTimeList;
	private String strHint;

	public PublishTimeThread(Handler handler, ArrayList<TeacherTime> teacherTimeList) {
		this.handler = handler;
		this.teacherTimeList = teacherTimeList;
	}

	@Override
	public synchronized void run() {
		try {
			
			String path = HttpUtil.Host + "/api/v1/teacher/time/publish";

			JSONArray jsonArray = new JSONArray();

			// An empty list posts "[]". A null list throws NullPointerException, which the generic
			// catch turns into the timeout hint before 2000 is sent.
			for (TeacherTime tts : teacherTimeList) {
				JSONObject jsonObject = new JSONObject();

				// Each entry becomes one array element, in list order, holding the values its
				// getters return.
				jsonObject.put("dateSlot", tts.getDateSlot());
				jsonObject.put("publishedTime", tts.getPublishedTime());

				jsonArray.put(jsonObject);
			}

			String jsonString = HttpUtil.postRequest(path, jsonArray);
			// A null body skips parsing, and finally still sends 2000 with a null strHint.
			if (jsonString == null)
				return;
			strHint = null;
			// Status 0 sends 997 and finally sends 2000 with a null hint; any other status sends
			// only 2000 with the server's message.
			JSONObject response = new JSONObject(jsonString);
			if (response.getInt("status") == 0) {
				handler.sendMessage(handler.obtainMessage(997, null));
			} else {
				strHint = response.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请重新登陆";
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
