/*
 * Requests the teacher's time entries and delivers them to a Handler under what 1011, as a List of
 * TeacherTime parsed from the data array. A nonzero status stores the server message as the hint,
 * and AutoLoginException sends what 3021 first. The finally block always follows with what 2000
 * and the hint, which is null after a success and after a null response on a fresh instance.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherTime;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetTeacherTimeThread  extends ThreadPoolTask {

	private Handler handler;
	private String strHint;

	public GetTeacherTimeThread(Handler handler) {
		this.handler = handler;
	}
	@Override
	public synchronized void run() {
		
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/time";
			String strJson = HttpUtil.getRequest(path);
			if (strJson == null) {
				return;
			}
			strHint = null;
			JSONObject jsonRootObject = new JSONObject(strJson);
			int status = jsonRootObject.getInt("status");
			if (status == 0) {
				String destr = jsonRootObject.getString("data");
				// The anonymous TypeToken subclass keeps the element type at runtime, so Gson
				// builds TeacherTime objects rather than generic maps.
				List<TeacherTime> teacherTimeList = GsonUtils.fromJson(destr,
						new TypeToken<List<TeacherTime>>() {
						}.getType());
			handler.sendMessage(handler.obtainMessage(1011, teacherTimeList));
				return;
			} else {
				strHint = jsonRootObject.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请重新登陆";
			handler.sendMessage(handler.obtainMessage(3021,null));
			return;
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
		}catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		}finally {
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}

}
