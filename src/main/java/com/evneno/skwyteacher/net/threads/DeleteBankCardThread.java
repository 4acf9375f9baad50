/*
 * Deletes one withdrawal account by id and reports to a Handler. On status 0 it sends message 997
 * with no object; any other status uses the server's message as the hint. A null reply returns
 * with no hint set. On every exit, finally sends message 2000 with whatever hint is set.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Desc 删除银行卡
 */
public class DeleteBankCardThread extends ThreadPoolTask {

	private Handler handler;
	private long id;
	private String strHint;

	/**
	 * The id is kept as-is and only used to build the URL path.
	 */
	public DeleteBankCardThread(Handler handler, long id) {
		this.handler = handler;
		this.id = id;
	}

	@Override
	public synchronized void run() {
		try {
			// For example, id 3 gives ".../account/delete_withdrawWay/3".
			String url = HttpUtil.Host + "/api/v1/teacher/account/delete_withdrawWay/" + id;
			JSONObject jsonObject = new JSONObject();
			String httpPost = HttpUtil.postRequest(url, jsonObject);
			// The early return still passes through finally, so 2000 goes out with a null hint on
			// a first run.
			if (httpPost == null)
				return;
			strHint = null;
			JSONObject httpback = new JSONObject(httpPost);
			int isSuccess = httpback.getInt("status");
			if (isSuccess == 0) {
				// strHint was cleared above, so the 2000 message that follows success carries
				// null.
				handler.sendMessage(handler.obtainMessage(997, null));
				return;
			} else {
				strHint = httpback.getString("message");
			}

		} catch (AutoLoginException autoLoginException) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(3021, null));
			return;
		} catch (ConnectTimeoutException connectException) {
			strHint = "当前网络不可用，请检查您的网络设置";
			connectException.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}

}
