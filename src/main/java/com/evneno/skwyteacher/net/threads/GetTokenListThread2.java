/*
 * Asks the server for a batch of upload tokens and posts the parsed list to the Handler. call()
 * POSTs size along with the protectedImg and saveImmediately flags, checks the response status,
 * and parses data into an ArrayList of ImageUpdateInfo sent as 5003. An empty response, an error
 * status or a failed request leaves a hint in strHint. The finally block then posts it as 2000,
 * null on success.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.basedata.ImageUpdateInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量获取上传token
 * 
 */
public class GetTokenListThread2 extends ThreadPoolTask {
	private Handler handler;
	private String strHint;
	/**
	 * Sent unchanged as the size entry of the request map; no range is checked here.
	 */
	private int size;

	public GetTokenListThread2(Handler handler, int size) {
		super();
		this.handler = handler;
		this.size = size;
	}

	@Override
	public synchronized String call() throws Exception {
		try {
			String path = HttpUtil.Host + "/api/v1/file/uptoken";
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("protectedImg", false);
			map.put("saveImmediately", false);
			map.put("size", size);
			String jsonString = HttpUtil.postRequest(path, map);
			// TextUtils.isEmpty treats both a null and an empty body as a failed fetch, which gets
			// its own hint.
			if (!TextUtils.isEmpty(jsonString)) {
				strHint = null;
				String destr = "";
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					int status = jsonObject.getInt("status");
					if (status != 0) {
						strHint = jsonObject.getString("message");
						return super.call();
					}
					destr = jsonObject.getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Gson gson = new Gson();
				Type types = null;
				types = new TypeToken<ArrayList<ImageUpdateInfo>>() {
				}.getType();
				// destr stays empty if the response failed to parse, and Gson then returns null
				// for the list.
				ArrayList<ImageUpdateInfo> imageUpdateInfoList = gson.fromJson(destr, types);
				handler.sendMessage(handler.obtainMessage(5003, imageUpdateInfoList));
			} else {
				strHint = "用户信息获取失败";
			}

		} catch (AutoLoginException e) {
			// Besides setting the hint, this posts 3021, so the handler receives it before the
			// 2000 carrying this hint.
			strHint = "请重新登陆";
			handler.sendMessage(handler.obtainMessage(3021, null));
		} catch (ConnectTimeoutException e) {
			strHint = "连接超时，请检查您的网络";
		} catch (Exception e) {
			strHint = "请求异常，请稍后重试";
		} finally {
			handler.sendMessage(handler.obtainMessage(2000, strHint));
			return super.call();
		}
	}

}
