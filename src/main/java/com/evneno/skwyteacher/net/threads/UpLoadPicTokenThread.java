/*
 * Posts the caller's JSON to the video upload-token endpoint, and on status 0 parses the data
 * array into a list of ImageUpdateInfo sent as 5003. An empty or null reply becomes a user-info
 * failure hint, and any other status gives the server's message. In every case finally then sends
 * 2000, so a success yields 5003 followed by 2000 with a null hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.basedata.ImageUpdateInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class UpLoadPicTokenThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	
	public UpLoadPicTokenThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}
	@Override
	public synchronized void run() {
		try {
			String urlPath = HttpUtil.Host + "/api/v1/file/uptoken_video";
			String strResult = HttpUtil.postRequest(urlPath, jsonObject);
			// TextUtils.isEmpty treats null and an empty body alike, and a missing reply here sets
			// a hint instead of leaving the old one.
			if (TextUtils.isEmpty(strResult)) {
				strHint = "用户信息获取失败";
			} else {
				strHint = null;
				// The request field is replaced by the parsed reply, so after one run it no longer
				// holds the body that was posted.
				jsonObject = new JSONObject(strResult);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					String destr = jsonObject.getString("data");
					List<ImageUpdateInfo> list = GsonUtils.fromJson(destr,
							new TypeToken<List<ImageUpdateInfo>>() {}.getType());
					handler.sendMessage(handler.obtainMessage(5003, list));
					return;
				} else {
					strHint = jsonObject.getString("message");
					return;
				}
			}
		} catch (AutoLoginException e) {
			strHint = "请重新登陆";
			// ask the UI to go to the sign-in screen
			handler.sendMessage(handler.obtainMessage(3021, null));
			return;
		} catch (ConnectTimeoutException e) {
			strHint ="当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
			return;
		} catch (Exception e) {
			strHint="请求超时，请稍后重试";
			e.printStackTrace();
			return;
		} finally {
			// always hand the hint (null when there is none) to the UI
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}
}
