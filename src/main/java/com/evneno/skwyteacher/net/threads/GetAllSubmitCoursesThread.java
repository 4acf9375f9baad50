/*
 * Requests all courses the teacher has submitted, parses the "data" array into AuditLessons and
 * hands the list to the Handler as what 1007. A "status" other than 0 puts the server's "message"
 * into strHint instead. The finally block always sends what 2000 with strHint, so after a success
 * the receiver gets the list first and then a null hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.AuditLessons;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取所用已提交的课程
 */
public class GetAllSubmitCoursesThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;

    public GetAllSubmitCoursesThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/course/all";
            String jsonString = HttpUtil.getRequest(path);
            // Returning here still runs finally, which sends what 2000 with the hint from a
            // previous run, or null.
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String destr = jsonObject.getString("data");
                List<AuditLessons> list = GsonUtils.fromJson(destr, new TypeToken<List<AuditLessons>>() {
                }.getType());
                // The list is not stored anywhere else; it reaches the receiver only as the
                // message object.
                handler.sendMessage(handler.obtainMessage(1007,  list));

            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            handler.sendMessage(handler.obtainMessage(2000,  strHint));
        }
    }
}
