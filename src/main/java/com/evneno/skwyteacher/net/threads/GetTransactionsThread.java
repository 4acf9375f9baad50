/*
 * Fetches one page of the teacher's account transactions and sends it to a Handler as what 997.
 * The payload is a HashMap holding isLast, the server's last flag, and list, the
 * AccountTransaction entries parsed from content, so the receiver gets both from one message. A
 * nonzero status or an exception sets a hint, and AutoLoginException also sends what 3021. The
 * finally block sends what 2000 with the hint after every exit; the hint is null after a success.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.AccountTransaction;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetTransactionsThread  extends ThreadPoolTask{
	

	private Handler handler;
	private String strHint;
	private int page;

	public GetTransactionsThread(Handler handler, int page) {
		this.handler = handler;
		this.page = page;
	}
	@Override
	public synchronized void run() {
		
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/account/transactions?page=" + page;
			String strJson = HttpUtil.getRequest(path);
			if (strJson == null) {
				return;
			}
			strHint = null;
			JSONObject jsonRootObject = new JSONObject(strJson);
			int status = jsonRootObject.getInt("status");
			if (status == 0) {
				jsonRootObject = jsonRootObject.getJSONObject("data");
				String destr = jsonRootObject.getString("content");
				boolean last = jsonRootObject.getBoolean("last"); // true-是最后一页
				List<AccountTransaction> myMsgList = GsonUtils.fromJson(destr,
						new TypeToken<List<AccountTransaction>>() {
						}.getType());
				System.out.println("zzzz aaa"+myMsgList.size());
				// The receiver must cast the values itself: isLast holds a Boolean and list a List
				// of AccountTransaction, and both are typed Object in the map.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("isLast", last);
				map.put("list", myMsgList);
				handler.sendMessage(handler.obtainMessage(997,
						map));
				
				return;
			} else {
				strHint = jsonRootObject.getString("message");
			}
			
		} catch (AutoLoginException e) {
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
