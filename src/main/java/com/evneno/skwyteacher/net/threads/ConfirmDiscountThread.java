/*
 * Posts the constructor's JSON to the edit_support_customized_course_credit endpoint on a pool
 * thread and reports to a Handler. Status 0 sends what 1014 and leaves the hint null, while other
 * statuses take the server's message. A login failure sends 3021, and finally always sends 2000
 * with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ConfirmDiscountThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	 /**
	  * The JSON comes first and the Handler second here, the reverse of the sibling tasks'
	  * constructors.
	  */
	 public ConfirmDiscountThread(JSONObject jsonObject,Handler hand) {
		super();
		this.handler = hand;
		this.jsonObject = jsonObject;
	}
	 
		@Override
		public void run() {
			try{

				String path = HttpUtil.Host+"/api/v1/teacher/profile/edit_support_customized_course_credit";
				String jsonString = HttpUtil.postRequest(path, this.jsonObject);
				if(jsonString == null){
					return;
				}
				strHint = null;
				JSONObject jsonObject = new JSONObject(jsonString);
				int	status = jsonObject.getInt("status");
			 if(status == 0){
				 handler.sendMessage(handler.obtainMessage(1014, null));
					return;
			}
			strHint = jsonObject.getString("message");
			}catch(AutoLoginException e){
				strHint = "请先登录";
				handler.sendMessage(handler.obtainMessage(3021, null));
				return;
			}catch (ConnectTimeoutException e) {
	            strHint = "当前网络不可用，请检查您的网络设置";
	            return;
	        } catch (Exception e) {
	            strHint = "请求超时，请稍后重试";
	            return;
	        }finally{
				handler.sendMessage(handler.obtainMessage(2000, strHint));
			}
		}

}
