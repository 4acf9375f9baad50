/*
 * Posts the constructor's JSON to the add_meta_lesson endpoint on a pool thread. Status 0 sends
 * what 5012, not the 997 used by several sibling tasks, so the receiving Handler must handle 5012.
 * Other statuses take the server's message, and a login failure sends 3021. Finally always sends
 * 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class AddMainCourseThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	 public AddMainCourseThread(Handler handler,JSONObject jsonObject) {
			super();
			this.handler = handler;
			this.jsonObject = jsonObject;
		}

		@Override
		public synchronized void run() {
			try{

				String path = HttpUtil.Host+"/api/v1/teacher/course/add_meta_lesson";
				String jsonString = HttpUtil.postRequest(path, this.jsonObject);
				if(jsonString == null){
					return;
				}
				strHint = null;
				JSONObject jsonObject = new JSONObject(jsonString);
				int	status = jsonObject.getInt("status");
			 if(status == 0){
				 strHint = "添加成功";
				 handler.sendMessage(handler.obtainMessage(5012, null));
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
				// This also runs after the return at status 0, so a success yields 5012 and then
				// 2000 with the success text.
				handler.sendMessage(handler.obtainMessage(2000, strHint));
			}
		}
}
