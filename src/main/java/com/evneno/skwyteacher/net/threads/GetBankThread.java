/*
 * Fetches the list of supported banks, parses "data" into SupportedBank objects and sends them to
 * the Handler as what 997. A non-zero "status" records the server's "message" in strHint instead.
 * A login failure also sends what 3021. The finally block sends what 2000 with strHint on every
 * exit, so it follows the bank list after a success.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.SupportedBank;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetBankThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;

    public GetBankThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/pub/account/supported_bank";
            String jsonString = HttpUtil.getRequest(path);
            // Even on this return, finally sends what 2000 with whatever strHint holds from
            // earlier, or null.
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String destr = jsonObject.getString("data");
                // The TypeToken names ArrayList, so the parsed value is built as that type before
                // it is assigned to the List variable.
                List<SupportedBank> bankList = GsonUtils.fromJson(destr, new TypeToken<ArrayList<SupportedBank>>() {}.getType());
                // Several tasks here also use what 997, so the receiver must tell their results
                // apart by which handler it passed.
                handler.sendMessage(handler.obtainMessage(997,  bankList));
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
