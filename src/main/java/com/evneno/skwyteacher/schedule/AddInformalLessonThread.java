/*
 * Posts the caller-built JSON for a trial lesson to the teacher trials endpoint on a pool thread.
 * On a status of 0 it deserializes `data` with Gson into a `DiscountInfo` and posts it as message
 * 5012. The finally block always ends the run with message 2000 carrying `strHint`. A login
 * failure first posts 3021.
 */
package com.evneno.skwyteacher.schedule;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.DiscountInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 添加非正式课。
 */
public class AddInformalLessonThread extends ThreadPoolTask {
    private Handler  handler;
    private String   strHint;
    private JSONObject jsonObject;
    
    public AddInformalLessonThread(Handler handler,JSONObject jsonObject){
        this.handler = handler;
        this.jsonObject=jsonObject;
    }
    
    @Override
    public synchronized void run() {
        try {
            // The path ends in "?" with no parameters; the body carries all the data.
            String path = HttpUtil.Host + "/api/v1/teacher/trials?";

            String jsonString = HttpUtil.postRequest(path,jsonObject);
            // This return still runs finally, so 2000 is sent with the hint kept from any earlier
            // run.
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject root = new JSONObject(jsonString);
            int status = root.getInt("status");
            if (status == 0){
                String destr=root.getString("data");
                // The result is read as `DiscountInfo`, so receivers of 5012 must cast `obj` to
                // that type.
                DiscountInfo info = GsonUtils.fromJson(destr, DiscountInfo.class);
                handler.sendMessage(handler.obtainMessage(5012, info));
            } else
                strHint = root.getString("message");
        }catch(AutoLoginException e){
            strHint = "请先登录";
            // Sent ahead of 2000, so the login screen is requested before the hint toast.
            handler.sendMessage(handler.obtainMessage(3021,null));
        } catch (ConnectTimeoutException e) {
            // Unlike the other tasks, these catches do not print the stack trace; only the hint
            // text records the failure.
            strHint = "请求异常，请检查您的网络";
        } catch (Exception e) {
            strHint = "连接超时，请检查您的网络";
        } finally {
            // The last message of every run, including successes, where the hint is null.
            handler.sendMessage(handler.obtainMessage(2000, strHint));
        }
    }
}
