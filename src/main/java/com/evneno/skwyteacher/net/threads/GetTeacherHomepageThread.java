/*
 * Loads the teacher's share info and hands it to a Handler as a ShareInfo parsed from the data
 * field. On status 0 it sends what 972 with that object; a nonzero status keeps the server's
 * message, and AutoLoginException sends what 3021. The send in finally runs on every exit from the
 * try, so what 2000 with the current hint follows each outcome and carries null after a success.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetTeacherHomepageThread  extends ThreadPoolTask{

	private Handler handler;
	private String strHint;

	public GetTeacherHomepageThread(Handler handler) {
		this.handler = handler;
			
	}
	/**
	 * Synchronized so concurrent runs of one instance do not share the strHint field mid-request.
	 */
	@Override
	public synchronized void run() {
	
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/share_info";
			String strJson = HttpUtil.getRequest(path);
			if (strJson == null) {
				return;
			}
			strHint = null;
			JSONObject jsonRootObject = new JSONObject(strJson);
			int status = jsonRootObject.getInt("status");
			if (status == 0) {
				String destr = jsonRootObject.getString("data");
				ShareInfo info = GsonUtils.fromJson(destr,
						ShareInfo.class);
			handler.sendMessage(handler.obtainMessage(972, info));
				return;
			} else {
				strHint = jsonRootObject.getString("message");
			}
		}catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(3021,null));
			return;
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
		}catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		}finally {
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}

}
