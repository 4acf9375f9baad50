/*
 * Asks the server which class times are already appointed for one course credit, whose id goes
 * into the URL path. On status 0 it reads classTables from data and always answers with what 5007.
 * The payload is a List of ClassTableInfo when the field is present, or a null object when it is
 * missing or JSON null. Other statuses and exceptions set a hint, and the finally block sends what
 * 2000 with that hint after every exit, including the 5007 returns.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetTodoTimeListThread  extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private long courseCreditId;

	public GetTodoTimeListThread(Handler handler,long courseCreditId) {
		this.handler = handler;
		this.courseCreditId = courseCreditId;
	}
	@Override
	public synchronized void run() {
		
		try {
			String path = HttpUtil.Host + "/api/v1/teacher/course_credit/"+courseCreditId+"/appointed";
			String strJson = HttpUtil.getRequest(path);
			if (strJson == null) {
				return;
			}
			strHint = null;
			JSONObject jsonRootObject = new JSONObject(strJson);
			int status = jsonRootObject.getInt("status");
			if (status == 0) {
				jsonRootObject = jsonRootObject.getJSONObject("data");
				String destr=null;
				// isNull is true both for an absent key and for an explicit null, so either case
				// leads to the null 5007 message instead of a JSONException from getString.
				if (!jsonRootObject.isNull("classTables")) {
					destr = jsonRootObject.getString("classTables");
				}
				
				if (destr!=null) {
					List<ClassTableInfo> classTableList = GsonUtils
							.fromJson(
									destr,
									new TypeToken<List<ClassTableInfo>>() {
									}.getType());
					handler.sendMessage(handler.obtainMessage(5007,
							classTableList));
					return;
					
				}else{
					handler.sendMessage(handler.obtainMessage(5007,
							null));
					return;
				}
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
