/*
 * Fetches one page of the teacher's system messages and tells a MsgReadListener whether any
 * message on that page is still unread. Results go only through the listener, never a Handler.
 * onSuccess gets true if at least one message is not viewed. onError gets the server message, or a
 * fixed hint for a login, timeout or other failure. When the request returns null, neither
 * callback is called.
 */
package com.evneno.skwyteacher.net.threads;

import com.evneno.skwyteacher.basedata.Message;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.im.listener.MsgReadListener;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetSysMsgIsReadThread extends ThreadPoolTask {

	private String strHint;
	private int page;
	private MsgReadListener msgReadListener;

	public GetSysMsgIsReadThread(int page, MsgReadListener msgReadListener) {
		this.page = page;
		this.msgReadListener = msgReadListener;
	}

	@Override
	public void run() {
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/message/list?page=" + page;
			String strJson = HttpUtil.getRequest(path);
			if (strJson != null) {
				strHint = null;
				JSONObject jsonRootObject = new JSONObject(strJson);
				int status = jsonRootObject.getInt("status");
				if (status == 0) {
					jsonRootObject = jsonRootObject.getJSONObject("data");
					boolean last = jsonRootObject.getBoolean("last"); // true
																										// -是最后一页
					String destr = jsonRootObject.getString("content");

					List<Message> myMsgList = GsonUtils.fromJson(destr,
							new TypeToken<List<Message>>() {
							}.getType());
					boolean isUnRead = false; // 默认已读
					// Stops at the first unviewed message; an empty page leaves the default false.
					for (Message msg : myMsgList) {
						if (!msg.isViewed()) { // 只要有一条未读就提示未读
							isUnRead = true;
							break;
						}
					}
					// onSuccess runs inside the try, so an exception it throws is caught below and
					// also produces an onError call.
					msgReadListener.onSuccess(isUnRead);

					return;
				} else {
					strHint = jsonRootObject.getString("message");
					msgReadListener.onError(strHint);
				}
			}

		} catch (AutoLoginException e) {
			strHint = "请先登录";
			msgReadListener.onError(strHint);
		} catch (ConnectTimeoutException e) {
			strHint = "链接超时，请检查您的网络";
			msgReadListener.onError(strHint);
		} catch (Exception e) {
			strHint = "请求异常";
			msgReadListener.onError(strHint);
		}
	}

}
