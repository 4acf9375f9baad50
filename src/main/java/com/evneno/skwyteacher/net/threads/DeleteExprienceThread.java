/*
 * Deletes one profile experience entry by id under an audit status and reports to a Handler. The
 * URL holds the id and the status enum's constant name. An empty JSON body is posted. Status 0
 * sends message 997 with no object. Any other status passes the server's message on as the hint.
 * finally always sends 2000 with the hint, which stays null after success.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Desc 删除经历
 */
public class DeleteExprienceThread extends ThreadPoolTask {

	private Handler handler;
	private long id;
	private String strHint;
	/**
	 * This must be non-null: run calls name() on it, and a null would throw and end in the general
	 * catch.
	 */
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues;
	
	/** 
	 * 构造方法
	 * @param handler
	 * @param id 要删除的ID
	 * @param auditStatusValues 
	 */
	public DeleteExprienceThread(Handler handler, long id, TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues) {
		this.handler = handler;
		this.id = id;
		this.auditStatusValues = auditStatusValues;
	}

	@Override
	public synchronized void run() {
		try {
			// For example, id 12 gives ".../delete_experience/12/" followed by the constant's
			// name.
			String url = HttpUtil.Host + "/api/v1/teacher/profile/delete_experience/" + id +"/"+auditStatusValues.name();
			JSONObject jsonObject = new JSONObject();
			
			String httpPost = HttpUtil.postRequest(url, jsonObject);
			// A null reply returns at once, and finally then sends 2000 with no hint set by this
			// run.
			if (httpPost == null) return;
			
			strHint = null;
			JSONObject httpback = new JSONObject(httpPost);
			int isSuccess = httpback.getInt("status");
			if (isSuccess == 0) {
				// No success text is set, so the 2000 that follows carries null, unlike the 5009
				// tasks.
				handler.sendMessage(handler.obtainMessage(997, null));
				return;
			}else {
				strHint = httpback.getString("message");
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
