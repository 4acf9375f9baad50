/*
 * Sends the phone number, the entered code and the country zone in `HttpUtil.mobCountryNum` to the
 * code-verify endpoint, and reports the outcome through the caller's `Handler`. On a status of 0
 * the `data` string is posted as message 999. Every run, including an early return, ends with
 * message 2000 carrying `strHint`, so the UI always gets one hint message last.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 验证手机号
 */
public class VerifyPhoneThread extends ThreadPoolTask {
    private Handler	 myHandler;
    private String inputPhone,inputCode;
    private String strHint;
    
    public VerifyPhoneThread(Handler handler, String inputPhone,String inputCode) {
        this.myHandler = handler;
        this.inputPhone=inputPhone;
        this.inputCode =inputCode;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/auth/code/verify";
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("phone",inputPhone);
            jsonObject.put("code" ,inputCode );
            jsonObject.put("zone" ,HttpUtil.mobCountryNum);
            String jsonString = HttpUtil.postRequest(path, jsonObject);
            // Returning here still runs the finally block, so 2000 is sent with the hint left in
            // the field from any earlier run (null on the first run).
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject root = new JSONObject(jsonString);
            int status = root.getInt("status");
            if (status == 0) {
                String token=root.getString("data");
                // `obj` is the token from `data`; message 2000 follows from finally with a null
                // hint.
                myHandler.sendMessage(myHandler.obtainMessage(999,token));
            } else
                strHint = root.getString("message");
        } catch (ConnectTimeoutException e) {
            // A connect timeout and any other failure each map to a different fixed hint, and both
            // print the stack trace.
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            // Sent after 999 on success, so a receiver can rely on 2000 arriving last.
            myHandler.sendMessage(myHandler.obtainMessage(2000, strHint));
        }
    }
}
