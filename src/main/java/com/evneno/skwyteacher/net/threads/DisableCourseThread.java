/*
 * Posts an empty JSON body to take a meta lesson offline for a given audit status, then reports
 * through the Handler. Success stores a fixed success text in strHint before returning, so the
 * 2000 message from finally carries that text after the 5015 message. Failures carry the server
 * message or an error text, and a login failure also sends 3021.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DisableCourseThread extends ThreadPoolTask {
	private Handler handler;
	private long metaLessonId;
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;
	private String strHint;

	public DisableCourseThread(Handler handler, long subLessonId, TeacherProfileStatus.TeacherAuditStatusValues auditStatus) {
		this.handler = handler;
		// The constructor's second argument, named subLessonId, is stored as metaLessonId and
		// becomes the id segment of the URL.
		this.metaLessonId = subLessonId;
		this.auditStatus = auditStatus;
	}

	@Override
	public synchronized void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/teacher/course/disable_meta_lesson/"+ metaLessonId + "/" + auditStatus.name();

			JSONObject jobj = new JSONObject();

			String result = HttpUtil.postRequest(url, jobj);
			if (null == result)
				return;
			
			strHint = null;
			jobj = new JSONObject(result);
			int status = jobj.getInt("status");
			if (status == 0) {
				// This is set before the return because finally still runs after it and sends this
				// value as the 2000 hint.
				strHint = "成功下架";
				// course disabled
				handler.sendMessage(handler.obtainMessage(
						5015, null));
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
