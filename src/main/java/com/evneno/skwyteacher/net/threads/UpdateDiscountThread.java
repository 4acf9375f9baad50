/*
 * Posts the caller's JSON to the packet update endpoint. Status 0 sets a success hint and sends
 * 997 with no payload; any other status sets the server's message. Finally then sends 2000 with
 * the hint, after 3021 if sign-in is required.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class UpdateDiscountThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	
	public UpdateDiscountThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}
	@Override
	public synchronized void run() {
		try {
			String urlPath = HttpUtil.Host + "/api/v1/teacher/packet/update";
			String strResult = HttpUtil.postRequest(urlPath, jsonObject);
			if (strResult != null) {
				strHint = null;
				// This local shadows the field, leaving the posted body unchanged.
				JSONObject jsonObject = new JSONObject(strResult);
				// A reply without an int status throws JSONException, which the generic catch
				// turns into the timeout hint rather than the server's text.
				int status = jsonObject.getInt("status");
				if (status == 0) {
					strHint = "成功添加";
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
