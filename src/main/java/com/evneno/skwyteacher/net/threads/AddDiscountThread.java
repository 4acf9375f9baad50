/*
 * Posts the constructor's JSON to the packet endpoint on a pool thread and reports to a Handler.
 * Status 0 sends what 997 with a success hint. Other statuses use the server's message field, and
 * a login failure sends 3021. Finally sends 2000 with strHint after every path, success included.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class AddDiscountThread extends ThreadPoolTask {
    private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
	 public AddDiscountThread(Handler hand,JSONObject jsonObject) {
			super();
			this.handler = hand;
			this.jsonObject = jsonObject;
		}
	 
		@Override
		public synchronized void run() {
			try{
				String path = HttpUtil.Host+"/api/v1/teacher/packet";
				String jsonString = HttpUtil.postRequest(path, this.jsonObject);
				if(jsonString == null){
					return;
				}
				strHint = null;
				JSONObject jsonObject = new JSONObject(jsonString);
				int	status = jsonObject.getInt("status");
			 if(status == 0){
				 strHint = "成功添加";
				 handler.sendMessage(handler.obtainMessage(997, null));
					return;
			}
			// getString throws if the response has no message field. That JSONException falls to
			// the last catch, and the hint becomes the timeout text.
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
