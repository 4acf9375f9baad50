/*
 * Posts the caller's JSON to update the album video with the given id. Status 0 sets a save hint
 * and sends 997 with no payload; any other status gives the server's message. Finally follows with
 * 2000 carrying the hint, so a success produces 997 and then 2000.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class UpdateVideoThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private long id;
	private String strHint;
	
	public UpdateVideoThread(Handler handler, long id, JSONObject jsonObject) {
		this.handler = handler;
		this.id = id;
		this.jsonObject = jsonObject;
	}
	@Override
	public synchronized void run() {
		try {
			// For id 15 the path is /api/v1/teacher/album/video/15.
			String urlPath = HttpUtil.Host + "/api/v1/teacher/album/video/" + id;
			String strResult = HttpUtil.postRequest(urlPath, jsonObject);
			if (strResult != null) {
				strHint = null;
				// Overwrites the request field with the reply, so a second run of this object
				// would post the previous reply instead of the original body.
				jsonObject = new JSONObject(strResult);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					strHint = "保存成功";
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
