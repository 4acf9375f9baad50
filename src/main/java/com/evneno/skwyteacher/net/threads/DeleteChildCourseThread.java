/*
 * Deletes one course under a given audit status and tells a Handler how it went. The URL carries
 * both the course id and the enum constant's name, so the server gets the status as text in the
 * path. On status 0 the hint is set to a "deleted" text, 5009 is sent, and then finally sends 2000
 * with that text. Failures use the server's message or a fixed prompt.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DeleteChildCourseThread extends ThreadPoolTask {

	// 信息
	private String strHint;
	// handler
	private Handler handler;
	// 要删的ID
	private long courseId;

	/**
	 * The status must be non-null, because run calls name() on it while building the URL.
	 */
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;

	// -------------------------------------------------------------------------
	// 构造
	// -------------------------------------------------------------------------

	public DeleteChildCourseThread(Handler handler, long subLessonId, TeacherProfileStatus.TeacherAuditStatusValues auditStatus) {
		this.handler = handler;
		this.courseId = subLessonId;
		this.auditStatus = auditStatus;
	}

	@Override
	public synchronized void run() {
		try {
			// name() gives the constant's declared name, e.g. id 7 gives ".../delete_course/7/"
			// followed by that name. A null status throws here and is handled by the general
			// catch, giving the retry hint.
			String url = HttpUtil.Host + "/api/v1/teacher/course/delete_course/"+courseId+"/"+auditStatus.name();
			//api/v1/teacher/course/delete_course/{couseId}/{status}
			JSONObject jsonObject = new JSONObject();
			
			String backValue = HttpUtil.postRequest(url,jsonObject);
			
			if (backValue == null) {
				return;
			}

			strHint = null;
			jsonObject = new JSONObject(backValue);
			int isSuccess = jsonObject.getInt("status");
			if (isSuccess == 0) {
				// Unlike tasks that leave the hint null on success, this one sends the success
				// text in the 2000 message that follows 5009.
				strHint = "成功删除";
				handler.sendMessage(handler.obtainMessage(5009, null));
				return;
			} else {
				// A non-zero status skips 5009, and only 2000 with the server's text is sent.
				strHint = jsonObject.getString("message");
			}
		} catch (AutoLoginException autoLoginException) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(3021, null));
			return;
		} catch (ConnectTimeoutException connectException) {
			strHint = "当前网络不可用，请检查您的网络设置";
			connectException.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}
}
