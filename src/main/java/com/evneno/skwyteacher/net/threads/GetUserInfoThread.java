/*
 * Loads the teacher profile, stores it in the UserInfo singleton and then sends it to a Handler as
 * what 1001. The profile is read from data.profile and parsed into a Teacher. An empty reply ends
 * the run early, a nonzero status or an exception sets a hint, and AutoLoginException also sends
 * what 3021. The finally block sends what 2000 with the current hint on every exit.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 用户信息获取线程
 */
public class GetUserInfoThread extends ThreadPoolTask {

	private Handler myHandler;
	private String strHint;

	public GetUserInfoThread(Handler handler) {
		this.myHandler = handler;
	}

	@Override
	public synchronized void run() {
		try {

			String path = HttpUtil.Host + "/api/v1/teacher/profile";

			String strJson = HttpUtil.getRequest(path);
			if (TextUtils.isEmpty(strJson)) {
				return;
			}
			JSONObject jsonRootObject = new JSONObject(strJson);

			int status = jsonRootObject.getInt("status");
			if (status == 0) {

				JSONObject jsonObject = jsonRootObject.getJSONObject("data");
				String destr = jsonObject.getString("profile");
				
				Teacher tempTeacher = GsonUtils
						.fromJson(destr,
								Teacher.class);

				// Saved before the message is sent, so code handling what 1001 already sees the
				// new Teacher in UserInfo.
				UserInfo.getInstance().setTeacher(tempTeacher);

				myHandler.sendMessage(myHandler.obtainMessage(1001,
						tempTeacher));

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
