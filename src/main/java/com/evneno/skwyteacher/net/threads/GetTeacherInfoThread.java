/*
 * Fetches one teacher's public info by id on a pool thread and reports back through the given
 * Handler. call() GETs the info endpoint, checks the response's status, parses its data field into
 * a Teacher with Gson and posts it as message 997. Whatever path is taken, the finally block posts
 * message 2000 with strHint. That hint is null on success, or a user-facing hint after an error
 * status or a failed request. A login failure also posts 3021 first.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeacherInfoThread extends ThreadPoolTask{
   private Handler handler;
   private String strHint;
   private long teacherId;

   public GetTeacherInfoThread(Handler handler,long teacherId){
      this.handler = handler;
      this.teacherId = teacherId;
   }

   /**
    * synchronized keeps calls on one instance from interleaving their writes to the shared strHint
    * field.
    */
   @Override
   public synchronized String call() throws Exception {
      try {
         String path= HttpUtil.Host +"/api/v1/teacher/pub/"+teacherId+"/info";
         String jsonString = HttpUtil.getRequest(path);
          if(jsonString != null) {
               strHint = null;
              Gson gson = new Gson();
              Type types = null;
              String destr = "";
              try {
                  JSONObject jsonObject = new JSONObject(jsonString);
                  int status = jsonObject.getInt("status");
                  if(status!= 0 ) {
                      strHint  = jsonObject.getString("message");
                      // This early return does not skip the finally block: 2000 is still posted
                      // carrying the server message, and the finally's own return is what the
                      // caller gets.
                      return super.call();
                  }
                  destr = jsonObject.getString("data");
              } catch (JSONException e) {
                  e.printStackTrace();
              }
              // If the JSON was malformed, destr is still empty and Gson returns null for it, so
              // 997 is posted with a null Teacher.
              types = new TypeToken<Teacher>() {}.getType();
              Teacher teacher = gson.fromJson(destr, types);
              handler.sendMessage(handler.obtainMessage(997,teacher));
          }
      }catch (AutoLoginException e){
         strHint ="请先登录";
         handler.sendMessage(handler.obtainMessage(3021,null));
      }catch (ConnectTimeoutException e){
         strHint = "连接超时，请检查您的网络";
      }catch (Exception e){
         strHint = "请求异常，请稍后重试";
      }finally {
         handler.sendMessage(handler.obtainMessage(2000, strHint));
         return super.call();
      }
   }

}
