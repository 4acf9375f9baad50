/*
 * Fetches the withdrawal ways bound to the teacher's account and passes the parsed WithdrawWay
 * list to the Handler as what 5005. The response envelope uses "status" 0 for success and
 * otherwise supplies a "message" that becomes strHint. A login failure also sends what 3021. The
 * finally block always sends what 2000 with strHint, which is null after a success.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.WithdrawWay;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取已绑定的银行卡
 */
public class GetBankCardThread extends ThreadPoolTask {
    /**
     * Receives every message this task posts; Handler delivers them on the thread of its Looper,
     * not on this worker.
     */
    private Handler handler;
    private String strHint;
    public GetBankCardThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/account/withdrawway_list";
            String jsonString = HttpUtil.getRequest(path);
            // The early return still triggers the closing what 2000 message through finally.
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if(status == 0) {
                String destr = jsonObject.getString("data");
                // The anonymous TypeToken subclass keeps the full List<WithdrawWay> type at
                // runtime, so the element type is known when parsing.
                List<WithdrawWay> withdrawWayList = GsonUtils.fromJson(destr, new TypeToken<List<WithdrawWay>>() {}.getType());
                handler.sendMessage(handler.obtainMessage(5005,  withdrawWayList));
            }else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e){
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            handler.sendMessage(handler.obtainMessage(2000,  strHint));
        }
    }
}
