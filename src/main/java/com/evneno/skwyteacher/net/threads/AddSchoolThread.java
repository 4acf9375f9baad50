/*
 * Posts a school entry for the teacher profile on a pool thread and reports to a Handler. The body
 * is the constructor's JSON. Status 0 sends what 997 and leaves the hint null, while other
 * statuses take the server's message. A login failure sends 3021, and finally always sends 2000.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class AddSchoolThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	 public AddSchoolThread(Handler handler,JSONObject jsonObject) {
			super();
			this.handler = handler;
			this.jsonObject = jsonObject;
		}

		@Override
		public synchronized void run() {
			try{

				String path = HttpUtil.Host+"/api/v1/teacher/profile/add_school";
				String jsonString = HttpUtil.postRequest(path, this.jsonObject);
				if(jsonString == null){
					return;
				}
				strHint = null;
				JSONObject jsonObject = new JSONObject(jsonString);
				int	status = jsonObject.getInt("status");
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
	            // These catches drop the exception without printing it, so only the hint text
	            // records the failure.
	            return;
	        } catch (Exception e) {
	            strHint = "请求超时，请稍后重试";
	            return;
	        }finally{
				handler.sendMessage(handler.obtainMessage(2000, strHint));
			}
		}

}
