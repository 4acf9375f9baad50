/*
 * Fetches one page of the teacher's lectures and parses data.content into ClassLesson items. The
 * list and data.last go to the Handler as what=1029 in a map. The list is stored under the key
 * myMsgList and the flag under isLast, so a receiver must read those exact keys. Login failure
 * also sends 3021, and 2000 with the hint always follows last.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassLesson;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Description:获取我的课程列表
 */
public class GetMyCLassListThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    /**
     * Sent unchanged as the page query value.
     */
    private int page;
    public GetMyCLassListThread(Handler handler, int page){
        this.handler=handler;
        this.page=page;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/myLectures?page="+page;
            String jsonString = HttpUtil.getRequest(path);
            if(jsonString==null){return ;}
            strHint=null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");//该字段存在于所有请求的返回值中,表示请求状态,为0则表示请求成功.
            if (status ==0) {
                // A missing or non-object data field throws JSONException and ends in the generic
                // catch.
                jsonObject = jsonObject.getJSONObject("data");
                HashMap<String,Object> map= new HashMap<String,Object>();
                ArrayList<ClassLesson> myClassList = new ArrayList<ClassLesson>();
                if (jsonObject!=null) {
                    String destr = jsonObject.getString("content");
                    boolean isLast = jsonObject.getBoolean("last");
                    myClassList = GsonUtils.fromJson(destr, new TypeToken<List<ClassLesson>>() {
                    }.getType());
                    map.put("isLast",isLast);
                    // The key name matches the one used by the message-list request, so both can
                    // be read the same way.
                    map.put("myMsgList",myClassList);
                    handler.sendMessage(handler.obtainMessage(1029, map));
                }else{
                    strHint = "请求异常，请稍后重试";
                }

            } else {
                // On this branch jsonObject was not replaced by data, so message comes from the
                // top-level response.
                strHint=jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            strHint= "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint= "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint ="请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            handler.sendMessage(handler.obtainMessage(2000, strHint));
        }
    }
}
