/*
 * Sends a bank card add request on a pool thread and reports the result to a Handler. run() posts
 * the JSON body given to the constructor. On status 0 it parses the data field into a WithdrawWay
 * list and sends that list as what 997. A login failure sends 3021. The finally block then sends
 * what 2000 with strHint on every path, so each attempt ends with a hint message.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.WithdrawWay;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class AddBankCardThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private String strHint;
      public AddBankCardThread(Handler handler,JSONObject jsonObject) {
		super();
		this.handler = handler;
		this.jsonObject = jsonObject;
	}

	@Override
	public void run() {
		try{

			String path = HttpUtil.Host+"/api/v1/teacher/account/bankCard_add";
			String jsonString = HttpUtil.postRequest(path, this.jsonObject);
			// A null response skips parsing, but finally still sends 2000 with strHint as it
			// stands, which is null on a first run.
			if(jsonString == null){
				return;
			}
			strHint = null;
			JSONObject jsonObject = new JSONObject(jsonString);
			int	status = jsonObject.getInt("status");
		 if(status == 0){
			 String destr = jsonObject.getString("data");
			 strHint = "添加成功";
			 List<WithdrawWay> withdrawWayList = GsonUtils.fromJson(destr, new TypeToken<List<WithdrawWay>>(){}.getType());
			 handler.sendMessage(handler.obtainMessage(997, withdrawWayList));
				return;
		}
		strHint = "添加失败";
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
