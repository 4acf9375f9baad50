/*
 * Requests one page of the teacher's messages. The data object's content field is parsed into
 * Message items and its last flag is read alongside. Both go to the Handler as what=1029 in one
 * map, under the keys isLast and myMsgList. A non-zero status turns the server's message field
 * into the hint, and a login failure also sends 3021. Every run then sends 2000 with the hint,
 * which is null when the page was delivered.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Message;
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
 * @Description: 获取我的留言列表
 **/
public class GetMsgForPageThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    /**
     * Appended as the page query value with no other change.
     */
    private long page;
    public GetMsgForPageThread(Handler handler, long page){
        this.handler = handler;
        this.page = page;
    }
    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/message/list?page="+page;
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                // getJSONObject throws JSONException when data is missing or not an object. That
                // exception reaches the general catch and gets the timeout hint.
                jsonObject = jsonObject.getJSONObject("data");
                HashMap<String,Object> map= new HashMap<String,Object>();
                ArrayList<Message> myMsgList = new ArrayList<Message>();
                if (jsonObject!=null) {
                    String destr = jsonObject.getString("content");
                    boolean isLast = jsonObject.getBoolean("last");
                    // The empty list made above is replaced here by Gson's parsed result.
                    myMsgList = GsonUtils.fromJson(destr, new TypeToken<List<Message>>() {
                    }.getType());
                    map.put("isLast",isLast);
                    map.put("myMsgList",myMsgList);
                    handler.sendMessage(handler.obtainMessage(1029, map));
                }else{
                    strHint = "请求异常，请稍后重试";
                }
            } else {
                // With a non-zero status, jsonObject is still the top-level object, so message is
                // read from the top level.
                strHint = jsonObject.getString("message");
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
