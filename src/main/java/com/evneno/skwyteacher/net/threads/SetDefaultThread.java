package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Address;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * Posts the chosen address as the teacher's default; on a reply with status 0 the local teacher
 * record is updated too, and any other status sends only 2000 with the server's message.
 */
public class SetDefaultThread extends ThreadPoolTask {
	private Handler handler;
	private long selectId;
	private Address selectItem;
	private String strHint;
	
	public SetDefaultThread(Handler handler, long id, Address item) {
		this.handler = handler;
		this.selectId = id;
		this.selectItem = item;
	}
	@Override
	public synchronized void run() {
		try {
			// The path ends in selectId, so the caller must pass the id that matches selectItem.
			String urlPath = HttpUtil.Host + "/api/v1/teacher/address/default/" + selectId;
			String strResult = HttpUtil.postRequest(urlPath, new JSONObject());
			if (strResult != null) {
				strHint = null;
				JSONObject response = new JSONObject(strResult);
				if (response.getInt("status") != 0) {
					strHint = response.getString("message");
					return;
				}
				// The cached teacher is changed before message 997, so the handler already sees
				// the new default.
				UserInfo.getInstance().getTeacher().setDefaultAddress(selectItem);
				handler.sendMessage(handler.obtainMessage(997, strResult));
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
