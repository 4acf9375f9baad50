/*
 * Posts edited basic profile fields. On status 0 it parses data.profile into a Teacher, stores it
 * in the UserInfo singleton and sends 997. A login failure sends 3021, and the finally block
 * always sends 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 用户修改基本资料线程
 */
public class SaveInfoThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;

	public SaveInfoThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public synchronized void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/profile/edit_basic";

			String jsonString = HttpUtil.postRequest(path, jsonObject);
			if (jsonString == null)
				return;
			strHint = null;

			// The field is reassigned first to the whole response and then, on success, to its
			// "data" object, so the request body is no longer held after the post.
			jsonObject = new JSONObject(jsonString);
			int status = jsonObject.getInt("status");

			if (status == 0) {// 修改成功
				jsonObject = jsonObject.getJSONObject("data");
				// Reading "profile" with getString on Android yields the nested object's JSON
				// text, which Gson then maps.
				String destr = jsonObject.getString("profile");
				Teacher teacherInfo = GsonUtils.fromJson(destr,
						Teacher.class);
						
			// The singleton is updated before 997 is sent, so a handler reading UserInfo on that
			// message sees the new Teacher.
			UserInfo.getInstance().setTeacher(teacherInfo);
				
				handler.sendMessage(handler.obtainMessage(
						997, null));
			} else {
				strHint = jsonObject.getString("message");
			}

		} catch (AutoLoginException e) {
			strHint = "请重新登陆";
			handler.sendMessage(handler.obtainMessage(3021,
					null));
			return;
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
			return;
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			handler.sendMessage(handler.obtainMessage(2000,
					strHint));
		}
	}
}
