/*
 * Background task that loads one page of grouped course-credit records and hands them to the
 * Handler as a map. The page number goes straight into the query string. The reply's data object
 * supplies a last flag and a content array, which Gson turns into ClassTimeInfo objects. Success
 * sends 5014 with the map, a login failure sends 3021, and the finally block always sends 2000
 * with the hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTimeInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetStuTimeThread extends ThreadPoolTask {

    private Handler handler;

    private String strHint;

    /**
     * Appended as-is to the query; the last flag in the reply tells the receiver whether a further
     * page exists.
     */
    private long page;

    public GetStuTimeThread(Handler handler, long page) {
        this.handler = handler;

        this.page = page;
    }

    public synchronized String call() throws Exception {
        try {
            String url = HttpUtil.Host + "/api/v1/teacher/course_credit/group?page=" + page;
            String strJson = HttpUtil.getRequest(url);

            if (strJson != null) {
                strHint = null;
                Gson gson = new Gson();
                JSONObject jsonData = new JSONObject(strJson);
                int status = jsonData.getInt("status");
                if (status == 0) {
                    // From here on jsonData is the inner data object, so the fields below are read
                    // relative to it.
                    jsonData = jsonData.getJSONObject("data");
                    boolean isLast = jsonData.getBoolean("last");
                    // getString returns the content array as JSON text. Gson then parses it with
                    // the TypeToken below, which is needed because the generic list type is erased
                    // at runtime.
                    String destr = jsonData.getString("content");
                    Type types = new TypeToken<ArrayList<ClassTimeInfo>>() {
                    }.getType();
                    ArrayList<ClassTimeInfo> list = gson.fromJson(destr, types);
                    // The receiver reads this map by the keys isLast and list, so those strings
                    // must match on both sides.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("isLast", isLast);
                    map.put("list", list);
                    handler.sendMessage(handler.obtainMessage(5014, map));
                } else {
                    // This message still reaches the caller, through the 2000 message sent in
                    // finally.
                    strHint = jsonData.getString("message");
                    return super.call();
                }
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e1) {
            strHint = "连接超时，请检查您的网络";
        } catch (Exception e) {
            strHint = "请求异常，请稍后重试";
        } finally {
            handler.sendMessage(handler.obtainMessage(2000, strHint));
            return super.call();
        }
    }
}
