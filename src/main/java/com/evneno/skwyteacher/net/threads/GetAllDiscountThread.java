/*
 * Fetches the teacher's discount packets with a GET request and delivers them as a List of
 * DiscountInfo. The reply's data field is read as a string, parsed by GsonUtils with a TypeToken,
 * and sent in a 997 message, followed by 2000 with a null hint. Errors end in 2000 with a hint,
 * and a login failure sends 3021 first.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.DiscountInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetAllDiscountThread extends ThreadPoolTask {
	private Handler handler;

	private String strHint;

	public GetAllDiscountThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public synchronized void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/teacher/packet"; // 请求数据包

			String result = HttpUtil.getRequest(url);
			if (null == result)
				return;

			strHint = null;
			JSONObject jobj = new JSONObject(result);
			int status = jobj.getInt("status");
			if (status == 0) {
				String destr = jobj.getString("data");
				// The anonymous TypeToken subclass keeps the List<DiscountInfo> element type,
				// which a plain List.class would lose to erasure.
				Type type = new TypeToken<List<DiscountInfo>>() {
				}.getType();
				List<DiscountInfo> list = GsonUtils.fromJson(destr, type);
				// discount list loaded
				handler.sendMessage(handler.obtainMessage(997, list));
				return;
			} else {
				strHint = jobj.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			// login required
			handler.sendMessage(handler
					.obtainMessage(3021, null));
			// This return does not skip finally, so the login hint is still sent with 2000 after
			// 3021.
			return;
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
