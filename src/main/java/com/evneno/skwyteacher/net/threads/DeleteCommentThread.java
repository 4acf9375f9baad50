/*
 * Deletes one invitation review by id and reports to a Handler. It posts an empty JSON body and
 * reads the "status" field of the reply. Success sets a "deleted" hint and sends message 5009.
 * Other statuses hand on the server's message instead. In each case, finally sends message 2000
 * last with the hint, including after a null reply, which sets no hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class DeleteCommentThread extends ThreadPoolTask {

	// 信息
	private String strHint;
	// handler
	private Handler handler;
	// 要删的ID
	private long reviewId;

	// -------------------------------------------------------------------------
	// 构造
	// -------------------------------------------------------------------------

	public DeleteCommentThread(Handler handler, long reviewId) {
		this.handler = handler;
		// The review id is only used as a path segment, with no range check.
		this.reviewId = reviewId;
	}

	@Override
	public synchronized void run() {
		try {
			// api/v1/teacher/invitation_review/delete/{reviewId}
			String url = HttpUtil.Host + "/api/v1/teacher/invitation_review/delete/" + reviewId;

			// The body is empty because the id already travels in the URL. The variable is reused
			// below for the parsed reply.
			JSONObject jsonObject = new JSONObject();

			String backValue = HttpUtil.postRequest(url,jsonObject);

			// A null reply ends here, and finally sends 2000 with a null hint on a first run.
			if (backValue == null) {
				return;
			}

			strHint = null;
			jsonObject = new JSONObject(backValue);
			int isSuccess = jsonObject.getInt("status");
			if (isSuccess == 0) {
				// This text rides in the 2000 message that finally sends after 5009.
				strHint = "成功删除";
				handler.sendMessage(handler.obtainMessage(5009,
						null));
				return;
			} else {
				strHint = jsonObject.getString("message");
			}
		} catch (AutoLoginException autoLoginException) {
			// Here 3021 is sent before finally's 2000, which carries the login hint.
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
