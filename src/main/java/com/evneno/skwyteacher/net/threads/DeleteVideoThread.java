/*
 * Asks the server to remove one teacher cover media item by its id, posting an empty JSON body,
 * and reports through the Handler. On status 0 it sends 973 carrying the same UserMedia object, so
 * the receiver can tell which item went away, followed by 2000 with no hint. Server errors, a
 * login failure (3021 first) and exceptions all end in 2000 with a hint text.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DeleteVideoThread extends ThreadPoolTask {
	private Handler handler;
	private UserMedia userMedia;
	private String strHint;

	public DeleteVideoThread(Handler handler, UserMedia userMedia) {
		this.handler = handler;
		this.userMedia = userMedia;
	}

	@Override
	public synchronized void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/teacher/cover/" + userMedia.getId() + "/remove";

			JSONObject jobj = new JSONObject();

			String result = HttpUtil.postRequest(url, jobj);
			if (null == result)
				return;

			// strHint is not cleared before parsing, so a reused instance keeps any hint from an
			// earlier run until it is overwritten.
			jobj = new JSONObject(result);
			int status = jobj.getInt("status");
			if (status == 0) {
				// video removed
				handler.sendMessage(handler.obtainMessage(
						973, userMedia));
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
