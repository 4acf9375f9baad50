/*
 * Posts the caller's certification JSON to an edit endpoint whose last path segment is the audit
 * status name, and on status 0 sends 3020 with no payload. A login failure sends 3021. The finally
 * block always sends 2000 with strHint, which stays null on success or on a null body and
 * otherwise holds the server message or an error hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class SaveImgThread extends ThreadPoolTask {

	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues;

	public SaveImgThread(Handler handler,JSONObject jsonObject,TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues) {
		this.handler=handler;
		this.jsonObject=jsonObject;
		this.auditStatusValues=auditStatusValues;
	}
	@Override
	public synchronized void run() {
		try {
		
			// A null auditStatusValues makes name() throw before any request is made, which ends
			// in the timeout hint.
			String path = HttpUtil.Host + "/api/v1/teacher/profile/edit_certification/"+auditStatusValues.name();
			
				
			String jsonString = HttpUtil.postRequest(path,jsonObject);
			if (jsonString == null)
				return;
			strHint = null;
			
			// This local shadows the field, so the request object in the field is left unchanged.
			JSONObject jsonObject = new JSONObject(jsonString);
			
			int status = jsonObject.getInt("status");
			
			if (status == 0) {
				
				handler.sendMessage(handler.obtainMessage(
						3020, null));
			}else {
				strHint = jsonObject.getString("message");
			}
		 }catch (AutoLoginException e) {
			strHint = "请重新登陆";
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
			handler.sendMessage(handler.obtainMessage(
					2000, strHint));
		}
		
	}

	

}
