/*
 * Posts the caller's JSON to update one course, with the course id and audit status in the path.
 * On status 0 it sets a success hint and sends 997 with no payload; any other status gives the
 * server's message. Finally then sends 2000 with that hint, after 3021 when sign-in is needed.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class UpdateChildCourseThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private long courseId;
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;
	private String strHint;
	
	public UpdateChildCourseThread(Handler handler, JSONObject jsonObject, long courseId, TeacherProfileStatus.TeacherAuditStatusValues status) {
		this.handler = handler;
		this.jsonObject = jsonObject;
		this.courseId = courseId;
		this.auditStatus = status;
	}
	@Override
	public synchronized void run() {
		try {
			// name() gives the enum constant's declared identifier, so a constant X with course id
			// 7 builds .../update_course/7/X. A null auditStatus throws here and ends in the
			// generic catch.
			String urlPath = HttpUtil.Host + "/api/v1/teacher/course/update_course/" + courseId + "/" + auditStatus.name();
			String strResult = HttpUtil.postRequest(urlPath, jsonObject);
			if (strResult != null) {
				strHint = null;
				// This local shadows the request field, which keeps the posted body.
				JSONObject jsonObject = new JSONObject(strResult);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					strHint = "更新成功";
					handler.sendMessage(handler.obtainMessage(997, null));
				} else {
					strHint = jsonObject.getString("message");
				}
			} else {
				return;
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			// ask the UI to go to the sign-in screen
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
			// always hand the hint (null when there is none) to the UI
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}
}
