/*
 * Fetches one order's details by serial number and sends the decoded Order to the Handler as
 * message 983. A non-zero status turns the server message into the hint. The finally block then
 * sends message 2000 with strHint in every case.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Order;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Title: GetOrderInfoThread.java 
 * @Package com.evneno.skwyteacher.net.threads 
 * @Description: 获取订单详情
 */
public class GetOrderInfoThread extends ThreadPoolTask {

	private String serialNumber;
	private Handler handler;
	private String strHint;

	public GetOrderInfoThread(Handler handler, String serialNumber) {
		super();
		this.handler = handler;
		this.serialNumber = serialNumber;
	}

	@Override
	public void run() {

		try {

			String path = HttpUtil.Host + "/api/v1/teacher/order/" + serialNumber + "/info";

			String jsonString = HttpUtil.getRequest(path);

			// Unlike the sibling threads, a null response sets a hint before returning, so message
			// 2000 reports an error instead of null.
			if (jsonString == null) {

				strHint = "请求异常";
				return;
			}

			strHint = null;
			JSONObject jsonObject = new JSONObject(jsonString);

			int status = jsonObject.getInt("status");
			if (status == 0) {

				String destr = jsonObject.getString("data");
				Order orderInfo = GsonUtils.fromJson(destr, Order.class);

				handler.sendMessage(handler.obtainMessage(983, orderInfo));
			} else {
				strHint = jsonObject.getString("message");
			}

		} catch (ConnectTimeoutException e) {
			strHint = "连接超时，请检查您的网络";
			// Returning from a catch does not skip finally, so message 2000 still goes out with
			// this hint; no stack trace is printed.
			return;
		} catch (Exception e) {
			strHint = "请求异常，请检查您的网络";
			return;
		} finally {
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}
}
