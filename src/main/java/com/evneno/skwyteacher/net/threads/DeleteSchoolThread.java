/*
 * Posts an empty JSON body to a delete-school URL built from a record id and an audit status name,
 * then reports back through the caller's Handler. Every outcome ends with a 2000 message from the
 * finally block carrying strHint, which is null on success. Success also sends 997 before that,
 * and a login failure sends 3021 before that. The Handler is the only channel back to the caller,
 * so its handleMessage must tell these codes apart.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DeleteSchoolThread extends ThreadPoolTask {
	private Handler handler;
	private long id;
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues;
	private String strHint;

	public DeleteSchoolThread(Handler handler, long id, TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues) {
		this.handler = handler;
		this.id = id;
		this.auditStatusValues = auditStatusValues;
	}

	@Override
	public synchronized void run() {
		try {
			// The enum constant goes in by name(), so id 42 gives a path of .../delete_school/42/
			// followed by that constant's name.
			String url = HttpUtil.Host + "/api/v1/teacher/profile/delete_school/"+ id + "/" + auditStatusValues.name();

			JSONObject jobj = new JSONObject();

			String result = HttpUtil.postRequest(url, jobj);
			// A null reply returns here, but finally still sends 2000 with whatever strHint holds,
			// which is null on a fresh instance.
			if (null == result)
				return;

			strHint = null;
			jobj = new JSONObject(result);
			int status = jobj.getInt("status");
			if (status == 0) {
				// school deleted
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
			// ConnectTimeoutException is an IOException subclass, so Java requires this catch to
			// come before the general Exception catch. Swapping the two would not compile.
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
