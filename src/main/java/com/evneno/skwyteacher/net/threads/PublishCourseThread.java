/*
 * Enables one meta lesson on the server by posting an empty JSON body to a URL that carries the
 * lesson id and the audit status name, then reports back through the handler. Status 0 sends 5016
 * and a login failure sends 3021. The finally block always sends 2000 with strHint, which holds a
 * success text, the server message or an error hint, and stays null when the body was null.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class PublishCourseThread extends ThreadPoolTask {


	private Handler handler;
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;
	private String strHint;
	private long metaLessonId;

	public PublishCourseThread(Handler handler, long subLessonId,
			TeacherProfileStatus.TeacherAuditStatusValues auditStatus) {
		this.handler = handler;
		this.metaLessonId = subLessonId;
		this.auditStatus=auditStatus;
	}

	@Override
	public synchronized void run() {
		try {
			
			// For example, id 42 gives ".../enable_meta_lesson/42/" followed by the enum
			// constant's name. A null auditStatus makes name() throw, and the generic catch turns
			// that into the timeout hint.
			String path = HttpUtil.Host + "/api/v1/teacher/course/enable_meta_lesson/" + metaLessonId + "/"
					+ auditStatus.name();
			JSONObject json = new JSONObject();

			String jsonString = HttpUtil.postRequest(path, json);
			// Returning here still runs finally, so 2000 goes out with strHint still null.
			if (jsonString == null)
				return;
			strHint = null;

			JSONObject jsonObject = new JSONObject(jsonString);

			int status = jsonObject.getInt("status");

			if (status == 0) {
				strHint = "成功上架";
				handler.sendMessage(handler.obtainMessage(
						5016, null));
			}else{
				strHint = jsonObject.getString("message");
			}
			
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(
					3021, null));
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
