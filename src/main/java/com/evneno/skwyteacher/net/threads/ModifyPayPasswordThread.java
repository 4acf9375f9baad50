/*
 * Changes the withdrawal password by posting the original and new codes as JSON under originalCode
 * and newCode. Status 0 sends message 997 with a fixed success text. Any other status puts the
 * server message into strHint, and the exception branches set their own hints. The finally block
 * always sends message 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>标题: 修改提现密码 <／P>
 * <p>功能:  <／P>
 */

public class ModifyPayPasswordThread extends ThreadPoolTask {

    private Handler myHandler;
    private String oldPassword;
    private String inputPassword;
    private String strHint;

    public ModifyPayPasswordThread(Handler handler, String oldPassword, String inputPassword) {
        this.myHandler = handler;
        this.oldPassword = oldPassword;
        this.inputPassword = inputPassword;
    }

    @Override
    public synchronized void run() {

        try {
            String path = HttpUtil.Host + "/api/v1/teacher/account/update_withdrawcode";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("originalCode", oldPassword);
            jsonObject.put("newCode", inputPassword);
            String jsonString = HttpUtil.postRequest(path, jsonObject);
            if (null == jsonString) {// 如果服务器无反应，直接返回
                return;
            }

            // The hint is cleared once a reply arrives, so after a success message 2000 carries
            // null and message 997 holds the only text.
            strHint = null;
            JSONObject response = new JSONObject(jsonString);
            int status = response.getInt("status");

            if (status == 0) {// 如果结果值为0为成功
                // Nothing is stored locally on success; only the message reports the change.
                myHandler.sendMessage(myHandler.obtainMessage(997, "修改密码成功"));// 修改密码成功
            } else {
                strHint = response.getString("message");
            }

        } catch (AutoLoginException e) {
            strHint = "请先登录";
            // Message 3021 precedes the finally block's message 2000 in the handler's queue.
            myHandler.sendMessage(myHandler.obtainMessage(3021, null));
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
