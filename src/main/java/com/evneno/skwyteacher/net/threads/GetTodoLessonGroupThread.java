/*
 * Requests the teacher's grouped to-do lessons from the class table endpoint and delivers them via
 * the Handler. The list sits one level deeper than in the other requests, under data.content. Gson
 * parses it into an ArrayList of ClassTableGroup, which is posted as 5007. Error statuses, login
 * failures (which also post 3021), timeouts and other exceptions each leave a hint in strHint,
 * which the finally block posts as 2000.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTableGroup;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTodoLessonGroupThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;

	public GetTodoLessonGroupThread(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public synchronized String call() throws Exception {
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/class_table/todo/group";
			String jsonString = HttpUtil.getRequest(path);
			if (jsonString != null) {
				strHint = null;
				Gson gson = new Gson();
				Type types = null;
				String destr = "";
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					int status = jsonObject.getInt("status");
					if (status != 0) {
						strHint = jsonObject.getString("message");
						return super.call();
					}
					// getJSONObject throws if data is missing or not an object; the JSONException
					// is caught below, leaving destr empty.
					destr = jsonObject.getJSONObject("data").getString("content");
				} catch (JSONException e) {

					e.printStackTrace();
				}

				types = new TypeToken<ArrayList<ClassTableGroup>>() {
				}.getType();

				// For an empty destr Gson yields null, so 5007 may carry null rather than an empty
				// list.
				ArrayList<ClassTableGroup> list = gson.fromJson(destr, types);
				handler.sendMessage(handler.obtainMessage(5007, list));
			}

		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(3021, null));
		} catch (ConnectTimeoutException e) {
			strHint = "连接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常，请稍后重试";
		} finally {
			handler.sendMessage(handler.obtainMessage(2000, strHint));
			// Returning from finally discards any exception raised in the try or catch blocks, so
			// none of them propagates out of call().
			return super.call();
		}
	}

}
