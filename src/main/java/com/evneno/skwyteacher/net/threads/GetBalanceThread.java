/*
 * Loads the teacher's account balance and stores it on the teacher held by the UserInfo singleton.
 * It then signals what 1001 with no payload, so the receiver reads the balance from there.
 * Failures leave a hint text in strHint, and a login failure also sends what 3021. The finally
 * block always ends the run with what 2000 carrying strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Account;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取余额
 */
public class GetBalanceThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;
    public GetBalanceThread(Handler handler) {
        this.handler = handler;
    }
    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/account";
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null)
                return;
            // Cleared before parsing so that a hint left by an earlier run of this instance does
            // not follow a successful one.
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if(status == 0) {
                String destr = jsonObject.getString("data");
                Account account = GsonUtils.fromJson(destr, Account.class);
                // getTeacher() must return a teacher; a null here throws inside try and ends in
                // the generic catch with its hint.
                UserInfo.getInstance().getTeacher().setAccount(account);
                handler.sendMessage(handler.obtainMessage(1001,  null));
            }else {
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
        } finally{
            handler.sendMessage(handler.obtainMessage(2000,  strHint));
        }
    }
}
