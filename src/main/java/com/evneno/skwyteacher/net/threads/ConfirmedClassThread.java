/*
 * Asks the server to confirm one class-table entry and reports the outcome to the caller's Handler
 * as messages. run builds the URL from the entry's id and posts an empty JSON body. A reply with
 * status 0 is turned back into a new ClassTableInfo and sent as message 1014. The finally block
 * runs on every exit from the try, including the early returns, so message 2000 with the current
 * hint always follows any 1014 or 3021.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ConfirmedClassThread extends ThreadPoolTask {
	// 信息
	private String strHint;
	// handler
	private Handler handler;
	/**
	 * The entry to confirm; only its id is read, so the server's updated copy arrives as a
	 * separate object in message 1014.
	 */
	private ClassTableInfo classTable;
	// -------------------------------------------------------------------------
	// 构造
	// -------------------------------------------------------------------------

	/**
	 * 构造
	 * 
	 * @param handler
	 */

	public ConfirmedClassThread(ClassTableInfo info, final Handler handler) {
		this.handler = handler;
		classTable = info;
	}

	@Override
	public void run() {
		try {
			// The id is placed between the path segments, e.g. id 42 gives
			// ".../class_table/42/confirm".
			String url = HttpUtil.Host + "/api/v1/teacher/class_table/" + classTable.getId() + "/confirm";

			JSONObject jsonObject = new JSONObject();

			String backValue = HttpUtil.postRequest(url, jsonObject);

			// On a null reply, finally still sends 2000, carrying strHint as it stands, which is
			// null on a first run.
			if (backValue == null) {
				return;
			}

			strHint = null;

			JSONObject backJsonObject = new JSONObject(backValue);

			int isSuccess = backJsonObject.getInt("status");

			// Status 0 means success; any other value leaves the server's "message" text as the
			// hint for the 2000 message.
			if (isSuccess == 0) {
				String destr = backJsonObject.getString("data");
				// The "data" field is read as a string and parsed by Gson into a new
				// ClassTableInfo, leaving the constructor's object unchanged.
				ClassTableInfo classTable2 = GsonUtils.fromJson(destr, ClassTableInfo.class);
				handler.sendMessage(handler.obtainMessage(1014, classTable2));
				return;
			} else {
				strHint = backJsonObject.getString("message");
			}

		} catch (AutoLoginException autoLoginException) {
			// The 3021 message is queued before the finally block's 2000 message, so the receiver
			// sees them in that order.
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
