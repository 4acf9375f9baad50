/*
 * Requests upload tokens from the file endpoint and passes the parsed ImageUpdateInfo list to a
 * Handler as what 5003. The POST body fixes protectedImg to false and carries the size and
 * saveImmediately values from the constructor. An empty reply, a nonzero status or an exception
 * sets a hint, and the finally block sends what 2000 with it after every exit. AutoLoginException
 * also sends what 3021.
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

/**
 * 获取上传token
 */
public class GetTokenListThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private int size;
	private boolean isSave;

	/**
	 * Short form: saveImmediately is sent as false.
	 */
	public GetTokenListThread(Handler handler, int size) {
		isSave = false;
		this.handler = handler;
		this.size = size;
	}

	
	public GetTokenListThread(Handler handler, int size, boolean isSave) {
		this.handler = handler;
		this.size = size;
		this.isSave = isSave;
	}


	@Override

	public synchronized void run() {

		try {

			String path = HttpUtil.Host + "/api/v1/file/uptoken";

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("protectedImg", false);
			jsonObject.put("saveImmediately", isSave);
			jsonObject.put("size", size);

			String strJson = HttpUtil.postRequest(path, jsonObject);
			// TextUtils.isEmpty treats both null and an empty string as no reply; here that case
			// stores a hint for the what 2000 message instead of ending the run.
			if (!TextUtils.isEmpty(strJson)) {
				strHint = null;
				JSONObject jsonRootObject = new JSONObject(strJson);

				int status = jsonRootObject.getInt("status");
				if (status != 0) {
					strHint = jsonRootObject.getString("message");
					// The return still runs finally, so the server message reaches the Handler in
					// what 2000.
					return;
				} else {
					
					String destr = jsonRootObject.getString("data");
					
					
					List<ImageUpdateInfo> imageUpdateInfoList = GsonUtils
							.fromJson(
									destr,
									new TypeToken<List<ImageUpdateInfo>>() {
									}.getType());

					handler.sendMessage(handler.obtainMessage(5003,
							imageUpdateInfoList));
					
				}
			} else {
				strHint = "用户信息获取失败";
			}
		} catch (AutoLoginException e) {
			strHint = "请重新登陆";
			handler.sendMessage(handler.obtainMessage(3021, null));
			return;
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}

}
