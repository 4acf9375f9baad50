/*
 * Deletes one main course entry by id under an audit status and reports to a Handler. The URL
 * carries the id and the status constant's name. Status 0 sets a "deleted" hint and sends 5009.
 * Any other status uses the server's message. Every path out of the try ends with finally sending
 * 2000, after 5009 or 3021 when one of those is sent.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DeleteMainCourseThread extends ThreadPoolTask {

	// 信息
	private String strHint;
	// handler
	private Handler handler;
	// 要删的ID
	private long metaLessonId;

	/**
	 * The status must be non-null, because name() is called on it to build the URL.
	 */
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;

	// -------------------------------------------------------------------------
	// 构造
	// -------------------------------------------------------------------------

	public DeleteMainCourseThread(Handler handler, long subLessonId, TeacherProfileStatus.TeacherAuditStatusValues auditStatus) {
		this.handler = handler;
		// The constructor argument is named subLessonId but is stored as the id of the entry to
		// delete.
		this.metaLessonId = subLessonId;
		this.auditStatus = auditStatus;
	}

	@Override
	public synchronized void run() {
		try {
			//api/v1/teacher/course/delete_meta_lesson/{metaLessonId}/{metaLessonStatus}
			String url = HttpUtil.Host + "/api/v1/teacher/course/delete_meta_lesson/"+metaLessonId+"/"+auditStatus.name();
			// The body stays empty because the id and status travel in the path. The variable is
			// later reused for the reply.
			JSONObject jsonObject = new JSONObject();
			
			
			String backValue = HttpUtil.postRequest(url, jsonObject);
			
			// A null reply ends the run. finally then sends 2000 with the hint left null on a
			// first run.
			if (backValue == null) {
				return;
			}

			strHint = null;
			jsonObject = new JSONObject(backValue);
			int isSuccess = jsonObject.getInt("status");
			if (isSuccess == 0) {
				// This text is what finally's 2000 message carries after 5009.
				strHint = "成功删除";
				handler.sendMessage(handler.obtainMessage(5009, null));
				return;
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (AutoLoginException autoLoginException) {
			// A login failure sends 3021, and then finally sends 2000 with this hint.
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
