/*
 * Changes the profile's location type on a pool thread and reports to a Handler. Unlike the tasks
 * that get a prepared body, it builds the request itself from one string. Status 0 sends what 997
 * with a success hint, and other statuses take the server's message. A login failure sends 3021,
 * and finally always sends 2000.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ChangeLocationTypeThread extends ThreadPoolTask {
	private Handler handler;
	private String name;
	private String strHint;
	 public ChangeLocationTypeThread(Handler handler,String name) {
		super();
		this.handler = handler;
		this.name = name;
	}
	 
		@Override
		public synchronized void run() {
			try{

				String path = HttpUtil.Host+"/api/v1/teacher/profile/change_location_type";
				JSONObject jsonObject = new JSONObject();
				// For name "home" the body sent is {"locationType":"home"}.
				jsonObject.put("locationType", name);
				String jsonString = HttpUtil.postRequest(path,  jsonObject);
				if(jsonString == null){
					return;
				}
				strHint = null;
				// The same local variable now holds the parsed response instead of the request.
				jsonObject = new JSONObject(jsonString);
				int	status = jsonObject.getInt("status");
			 if(status == 0){
				 strHint = "修改成功";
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
