/*
 * Loads the current teacher's share info and hands it to the Handler. call() GETs the share_info
 * endpoint and returns early with the server message when status is nonzero. Otherwise it parses
 * data into a ShareInfo and posts it, using R.id.imgShare as the message what. The finally block
 * posts 2000 with strHint on every path, and an AutoLoginException also posts 3021 before that.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeacherShareInfoThread extends ThreadPoolTask{
   private Handler handler;
   private String strHint;

   public GetTeacherShareInfoThread(Handler handler){
      this.handler = handler;
   }

   @Override
   public synchronized String call() throws Exception {
      try {
         String path= HttpUtil.Host +"/api/v1/teacher/share_info";
         String jsonString = HttpUtil.getRequest(path);
         // strHint is not reset in this method, so on success the 2000 message carries the field's
         // prior value, which is null for a fresh instance.
         if(jsonString != null) {
              Gson gson = new Gson();
              String destr = "";
              Type types;
              try {
                  JSONObject jsonObject = new JSONObject(jsonString);
                  int status = jsonObject.getInt("status");
                  if(status != 0) {
                      strHint = jsonObject.getString("message");
                      return super.call();
                  }
                  destr = jsonObject.getString("data");
              } catch (JSONException e) {
                  e.printStackTrace();
              }
              types = new TypeToken<ShareInfo>() {}.getType();
              // A JSONException leaves destr empty, which Gson turns into null, so the posted
              // ShareInfo can be null.
              ShareInfo shareInfo = (ShareInfo) gson.fromJson(destr, types);
              handler.sendMessage(handler.obtainMessage(R.id.imgShare,shareInfo));
          }
      }catch (AutoLoginException e){
         strHint ="请先登录";
         handler.sendMessage(handler.obtainMessage(3021,null));
      }catch (ConnectTimeoutException e){
         strHint = "连接超时，请检查您的网络";
      }catch (Exception e){
         strHint = "请求异常，请稍后重试";
      }finally {
         // This also runs after the early return at the status check, so a server error reaches
         // the handler as 2000 with its message.
         handler.sendMessage(handler.obtainMessage(2000, strHint));
         return super.call();
      }
   }

}
