/*
 * Loads all of the teacher's certifications with a GET request and stores the parsed list on the
 * teacher held by the UserInfo singleton. It then signals message 3020, which carries null, so the
 * list reaches the rest of the app only through UserInfo. Message 2000 with strHint is sent from
 * the finally block on every path.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherCertification;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>标题: 加载老师的所有认证信息 <／P>
 * <p>功能:  <／P>
 */

public class LoadCerThread extends ThreadPoolTask {
    private Handler myHandler;
    private String strHint;

    public LoadCerThread(Handler handler) {
        myHandler = handler;
    }

    @Override
    public synchronized void run() {

        String destr;

        try {
            String path = HttpUtil.Host + "/api/v1/teacher/profile/all_certification";

            String jsonString = HttpUtil.getRequest(path);
            if (null == jsonString) {// 如果服务器无反应，直接返回
                return;
            }

            strHint = null;

            JSONObject jsonObject = new JSONObject(jsonString);

            int status = jsonObject.getInt("status");

            if (status == 0) {// 如果结果值为0为成功
                destr = jsonObject.getString("data");// 认证列表
                List<TeacherCertification> teachCertification = GsonUtils.fromJson(destr,
                        new TypeToken<List<TeacherCertification>>() {
                        }.getType());
                // The list is set before message 3020 is sent, so a handler reacting to 3020 finds
                // it already in place. A null teacher throws here and ends in the generic catch.
                UserInfo.getInstance().getTeacher().setCertificationList(teachCertification);
                myHandler.sendMessage(myHandler.obtainMessage(3020, null));

            } else {
                strHint = jsonObject.getString("message");
            }

        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            myHandler.sendMessage(myHandler.obtainMessage(2000, strHint));// 无论如何都要给用户一个提示
        }

    }

}
