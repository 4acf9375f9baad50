/*
 * Changes the login password by posting the old and new values as JSON. On status 0 the new
 * password is also saved on the UserInfo singleton. Message 999 is then sent with a map holding
 * isSuccess true and a success text under strHint. Otherwise, or on an exception, strHint is set,
 * and the finally block sends message 2000 with it on every path.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>标题: 修改密码 <／P>
 * <p>功能: <／P>
 */

public class ModifyPasswordThread extends ThreadPoolTask {

    private Handler myHandler;
    private String oldPassword;
    private String inputPassword;
    private String strHint;

    public ModifyPasswordThread(Handler handler, String oldPassword,
                                String inputPassword) {
        this.myHandler = handler;
        this.oldPassword = oldPassword;
        this.inputPassword = inputPassword;
    }

    @Override
    public synchronized void run() {

        try {
            String path = HttpUtil.Host + "/api/v1/auth/password/change";
            JSONObject jsonObject = new JSONObject();
            // The keys are oldPassword and newPassword, and the values are sent as given with no
            // checks here.
            jsonObject.put("oldPassword", oldPassword);
            jsonObject.put("newPassword", inputPassword);
            String jsonString = HttpUtil.postRequest(path, jsonObject);
            if (null == jsonString) {// 如果服务器无反应，直接返回
                return;
            }

            strHint = null;
            JSONObject response = new JSONObject(jsonString);
            int status = response.getInt("status");

            if (status == 0) {// 如果结果值为0为成功
                // The password is saved only after the server accepts the change, so the stored
                // password stays the old one whenever the request fails.
                UserInfo.getInstance().setPassword(inputPassword);

                HashMap<String, Object> map = new HashMap<>();
                map.put("isSuccess", true);
                map.put("strHint", "修改密码成功");
                myHandler.sendMessage(myHandler
                        .obtainMessage(999, map));// 修改密码成功
            } else {
                strHint = response.getString("message");
            }

        } catch (AutoLoginException e) {
            strHint = "请先登录";
            myHandler.sendMessage(myHandler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            // After a success strHint is null, so message 2000 follows message 999 with no text.
            myHandler.sendMessage(myHandler.obtainMessage(2000, strHint));// 无论如何都要给用户一个提示
        }

    }

}
