package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * Submits feedback; on a reply with status 0 the thanks text goes out twice, once as 997 and again
 * as 2000 from finally; any other status sends only 2000 with the server's message.
 */
public class SubFeedBackThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	
	public SubFeedBackThread(Handler handler, JSONObject jsonObject) {
		this.handler = handler;
		this.jsonObject = jsonObject;
	}
	@Override
	public synchronized void run() {
		
		try {
			String urlPath = HttpUtil.Host + "/api/v1/teacher/feedback";
			String strResult=HttpUtil.postRequest(urlPath, jsonObject);
			if (strResult != null) {
				JSONObject response = new JSONObject(strResult);
				if (response.getInt("status") == 0) {
					strHint ="提交成功,感谢您的宝贵建议";
					handler.sendMessage(handler.obtainMessage(997, strHint));
				} else {
					strHint = response.getString("message");
				}
			}else {
				// A null reply is treated as a timeout here, so the UI still gets a hint, unlike
				// the threads that return silently.
				strHint="连接超时，请检查您的网络";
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
		}catch(Exception e){
			strHint="请求超时，请稍后重试";
			e.printStackTrace();
			return;
		}finally {
			// always hand the hint (null when there is none) to the UI
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}
}
