/*
 * Removes a batch of discount packets using a caller-built request body and reports to a Handler.
 * Status 0 sets a "deleted" hint and sends 5009. Other statuses use the server's message. finally
 * then sends 2000 with the hint on every exit.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DeleteDiscountThread extends ThreadPoolTask {

	// 信息
	private String strHint;
	// handler
	private Handler handler;
	/**
	 * This is the caller's request body. It is posted as-is and never replaced.
	 */
	private JSONObject jsonObject;

	public DeleteDiscountThread(Handler paramHandler, JSONObject paramJsonObj) {
		this.handler = paramHandler;
		this.jsonObject = paramJsonObj;
	}

	@Override
	public synchronized void run() {
		try {
			String url = HttpUtil.Host + "/api/v1/teacher/packet/remove_batch";
			// "this." picks the field, since a local of the same name is declared further down.
			String backValue = HttpUtil.postRequest(url, this.jsonObject);

			if (backValue == null) {
				return;
			}

			strHint = null;
			// This local shadows the field, so parsing the reply leaves the stored request body
			// intact for a later run.
			JSONObject jsonObject = new JSONObject(backValue);
			int isSuccess = jsonObject.getInt("status");
			if (isSuccess == 0) {
				// The success text becomes the object of the 2000 message that finally sends after
				// 5009.
				strHint = "成功删除";
				handler.sendMessage(handler.obtainMessage(5009, null));
				return;
			} else {
				strHint = jsonObject.getString("message");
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
