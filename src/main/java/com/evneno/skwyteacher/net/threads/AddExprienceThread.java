/*
 * Posts a new profile experience entry on a pool thread and reports to a Handler. Status 0 sends
 * what 997 with no hint text, and other statuses take the server's message. A login failure sends
 * 3021, and finally always sends 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class AddExprienceThread extends ThreadPoolTask{
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	 public AddExprienceThread(Handler handler,JSONObject jsonObject) {
			super();
			this.handler = handler;
			this.jsonObject = jsonObject;
		}
	 
		@Override
		public synchronized void run() {
			try{

				String path = HttpUtil.Host+"/api/v1/teacher/profile/add_experience";
				String jsonString = HttpUtil.postRequest(path, jsonObject);
				if(jsonString == null){
					return;
				}
				strHint = null;
				// The parsed response is stored in the field, replacing the request body the
				// constructor gave, and a later run of this object would send that instead.
				jsonObject = new JSONObject(jsonString);
				int	status = jsonObject.getInt("status");
			 // Success leaves strHint null, so the 2000 message that follows carries null.
			 if(status == 0){
				 handler.sendMessage(handler.obtainMessage(997, null));
					return;
			}
			strHint = jsonObject.getString("message");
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
				handler.sendMessage(handler.obtainMessage(2000, strHint));
			}
		}
}
