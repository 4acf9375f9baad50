/*
 * Asks the server to mark all of the teacher's messages read, and ignores the reply body, so
 * neither its status nor its content reaches the UI. The hint is never cleared here, so after a
 * normal post finally sends null on a first run, or the hint left by an earlier failed run of this
 * object.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class SetMsgReadThread extends ThreadPoolTask {
	private Handler handler;
	private String strHint;
	
	public SetMsgReadThread(Handler handler) {
		this.handler = handler;
	}
	@Override
	public synchronized void run() {
		try {
			String urlPath = HttpUtil.Host + "/api/v1/teacher/message/mark_all_read";
			// The returned string is discarded, so only a thrown exception changes what the UI is
			// told.
			HttpUtil.postRequest(urlPath, new JSONObject());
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
