/*
 * Confirms one course credit on a pool thread and reports to a Handler. The credit id goes into
 * the path, and the constructor's JSON is the body. Parsing sits in its own try, so a malformed
 * response ends the run without a specific hint. A login failure sends 3021, and finally always
 * sends 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmTodoTimeListThread extends ThreadPoolTask {
	private Handler handler;
	private long courseCreditId;
	private JSONObject jsonObject;
	private String strHint;
    public ConfirmTodoTimeListThread(Handler handler, long courseCreditId,JSONObject jsonObject) {
		super();
		this.handler = handler;
		this.courseCreditId = courseCreditId;
		this.jsonObject = jsonObject;
	}
	
	@Override
	public synchronized void run() {
		try{
			// Id 42 gives .../course_credit/42/confirm.
			String path = HttpUtil.Host+"/api/v1/teacher/course_credit/"+courseCreditId+"/confirm";
			String jsonString = HttpUtil.postRequest(path, this.jsonObject);
			if(jsonString == null){
				return;
			}
			strHint = null;
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				int	status = jsonObject.getInt("status");
				// A non-zero status stops the confirmation; that path returns
				// without 5012.
				if(status != 0){
					strHint = jsonObject.getString("message");
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// only a parsed response with status 0 is reported as confirmed
			handler.sendMessage(handler.obtainMessage(5012, null));
		}catch(AutoLoginException e){
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(3021, null));
			return;
		}catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
            return;
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
            return;
        }finally{
			// On success strHint stays null, so 5012 is followed by 2000 carrying null.
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}

}
