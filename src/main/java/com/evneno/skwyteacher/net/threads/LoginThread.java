/*
 * Logs in by posting the form fields in map to the login endpoint. On a status of 0 it restarts
 * the IM session and sends message 1000. Every outcome ends with exactly one message 2000 carrying
 * strHint, which is null after a success.
 */
package com.evneno.skwyteacher.net.threads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evneno.skwyteacher.im.ImCollation;
import com.evneno.skwyteacher.im.listener.ImMessageEvent;
import com.evneno.skwyteacher.im.listener.LinkListener;
import com.evneno.skwyteacher.main.MyApplication;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import java.util.Map;

import org.json.JSONObject;

/******************* 登录 ********************************************************/

/**
 * <p>标题: 登录 <／P>
 * <p>功能: <／P>
 */

public class LoginThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;
    /**
     * Form fields for the request, passed unchanged to HttpUtil.postFormRequest.
     */
    private Map<String, Object> map;

    public LoginThread(Handler handler, Map<String, Object> map) {
        this.handler = handler;
        this.map = map;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/login";

            String jsonString = HttpUtil.postFormRequest(path, map);

            // A null reply becomes a null response, which the next check sends to the
            // wrong-credentials branch instead of the parser.
            JSONObject response = jsonString == null ? null : new JSONObject(jsonString);

            if (response != null && response.getInt("status") == 0) {// 如果结果值为0为登录成功
                strHint = null;
                final Context ctx = MyApplication.getContextObject();

                // 退出IM
                ImCollation.getInstance(ctx).logoutIm();

                // 登录IM
                ImCollation.getInstance(ctx).loginIm(new LinkListener() {

                    @Override
                    public void onSuccess() {
                        // IM message handling is set up only after the IM login reports success;
                        // onError does nothing.
                        ImMessageEvent.getInstance(ctx).init();
                    }

                    @Override
                    public void onError(String errMsg) {
                    }
                });

                handler.sendMessage(handler.obtainMessage(1000, null));

            } else {
                strHint = "登陆失败,用户名或密码错误";
            }

        } catch (Throwable e) {
            Log.e("LoginThread", "login failed", e);
            strHint = "登陆失败";
            handler.sendMessage(handler.obtainMessage(2000, strHint));
            // Returning here skips the final send below, so a failure produces a single message
            // 2000.
            return;
        }
        handler.sendMessage(handler.obtainMessage(2000, strHint));// 无论如何都要给用户一个提示
    }
}
