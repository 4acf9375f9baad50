/*
 * Posts the caller-built withdrawal JSON to the withdraw endpoint on a pool thread. On a status of
 * 0 it parses `data` as the new balance, stores it on the shared `UserInfo` teacher account, and
 * posts message 1008. A login failure posts 3021 before the hint. Whatever happens, message 2000
 * carries `strHint` last.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class WithdrawThread extends ThreadPoolTask {
    private JSONObject jsonObject;
    private Handler  handler;
    private String   strHint;

    public WithdrawThread(Handler handler,JSONObject jsonObject){
        this.handler=handler;
        this.jsonObject=jsonObject;
    }
    
    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/account/withdraw";
            String jsonString = HttpUtil.postRequest(path,jsonObject);
            // The early return still reaches finally, which re-sends whatever `strHint` held from
            // a previous run.
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject root = new JSONObject(jsonString);
            int status = root.getInt("status");
            if (status == 0) {
                String destr=root.getString("data");
                // If `data` is not numeric, `parseDouble` throws and falls into the generic catch,
                // so no balance is stored and 1008 is not sent. Example: "120.5" sets the balance
                // to 120.5.
                UserInfo.getInstance().getTeacher().getAccount().setBalance(Double.parseDouble(destr));
                // Only a signal; receivers must read the new balance from `UserInfo`.
                handler.sendMessage(handler.obtainMessage(1008, null));
            }else
                strHint = root.getString("message");
            
        }catch(AutoLoginException e){
            // 3021 is sent before the 2000 hint, so the login screen is requested before the login
            // hint is shown.
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021,null));
        }catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            // Runs on every path, so 2000 is the final message for each run.
            handler.sendMessage(handler.obtainMessage(2000, strHint));
        }
        
    }
}
