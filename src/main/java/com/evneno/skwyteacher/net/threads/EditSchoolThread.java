/*
 * Sends the caller's school JSON to an edit URL chosen by audit status and reports through the
 * Handler. The reply is parsed into a fresh local object, so the jsonObject field keeps the
 * request body after run. Status 0 sends 997 and then 2000 with a null hint. A non-zero status or
 * an exception ends in 2000 with a hint, and a login failure sends 3021 first.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class EditSchoolThread extends ThreadPoolTask {
	private Handler handler;
	private org.json.JSONObject jsonObject;
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues;
	private String strHint;

	public EditSchoolThread(Handler handler, org.json.JSONObject jsonObject, TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues) {
		this.handler = handler;
		this.jsonObject = jsonObject;
		this.auditStatusValues = auditStatusValues;
	}

	@Override
	public synchronized void run() {
		try {
			// The audit status goes into the URL by its name(), as in the delete tasks.
			String url = HttpUtil.Host + "/api/v1/teacher/profile/edit_school/"+ auditStatusValues.name();

			String result = HttpUtil.postRequest(url, jsonObject);
			if (null == result)
				return;

			// strHint is cleared once a reply arrives, so a reused instance does not carry an old
			// hint into this run's 2000 message.
			strHint = null;
			JSONObject jobj = new JSONObject(result);
			int status = jobj.getInt("status");
			if (status == 0) {
				// school saved
				handler.sendMessage(handler.obtainMessage(
						997, null));
				return;
			}else {
				strHint = jobj.getString("message");
			}

		} catch (AutoLoginException e) {
			strHint = "请先登录";
			// login required
			handler.sendMessage(handler.obtainMessage(
					3021, null));
		} catch (ConnectTimeoutException e) {
			// This catch must stay above the general Exception catch, since
			// ConnectTimeoutException is itself an Exception; otherwise the code does not compile.
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			// request finished, pass the hint (if any) to the UI
			handler.sendMessage(handler.obtainMessage(
					2000, strHint));
		}
	}
}
