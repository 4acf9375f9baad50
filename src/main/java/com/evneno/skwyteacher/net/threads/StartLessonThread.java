/*
 * Tells the server that the given class-table entry is being attended. On a reply with status 0 it
 * parses the data field into a new ClassTableInfo and sends it as 1014; any other status makes the
 * server's message the hint. Finally always follows with 2000, so a success yields 1014 and then
 * 2000 with a null hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class StartLessonThread extends ThreadPoolTask {
	private Handler handler;
	private ClassTableInfo classTable;
	private String strHint;
	
	public StartLessonThread(ClassTableInfo info, Handler handler) {
		this.handler = handler;
		this.classTable = info;
	}
	@Override
	public void run() {
		try {
			// For id 42 the path is /api/v1/teacher/class_table/42/attending.
			String urlPath = HttpUtil.Host + "/api/v1/teacher/class_table/" + classTable.getId() + "/attending";
			String strResult = HttpUtil.postRequest(urlPath, new JSONObject());
			if (strResult != null) {
				strHint = null;
				JSONObject jsonObject = new JSONObject(strResult);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					String destr = jsonObject.getString("data");
					// The object sent is the server's copy parsed from data, not the classTable
					// passed in, and a missing data field throws into the generic catch.
					ClassTableInfo info = GsonUtils.fromJson(destr, ClassTableInfo.class);
					handler.sendMessage(handler.obtainMessage(1014, info));
				} else {
					strHint = jsonObject.getString("message");
				}
			} else {
				return;
			}
		} catch(AutoLoginException e) {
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
