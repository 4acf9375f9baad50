/*
 * Requests one page of withdrawal transactions and hands the parsed page to the Handler as message
 * 5004. The reply's data object holds a content array, parsed into Withdraw items, and a last
 * flag. Both travel together in a HashMap under the keys list and isWithdrawLast. Message 2000
 * with strHint follows on every path.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Withdraw;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>标题: 提现列表 <／P>
 * <p>功能:  <／P>
 */

public class GetWithdrawThread extends ThreadPoolTask {

    private Handler handler;
    /**
     * The page number is appended unchanged to the query string, so page 2 gives
     * withdraw_transactions?page=2.
     */
    private int page;
    private String strHint;

    public GetWithdrawThread(Handler handler, int page) {
        this.handler = handler;
        this.page = page;
    }

    @Override
    public synchronized void run() {

        String destr;
        List<Withdraw> list;

        try {
            String path = HttpUtil.Host + "/api/v1/teacher/account/withdraw_transactions?page="
                    + page;

            String jsonString = HttpUtil.getRequest(path);
            if (null == jsonString) {// 如果服务器无反应，直接返回
                return;
            }

            // Clearing the hint once a reply arrives means a successful page sends message 2000
            // with null, not text left from an earlier run of this instance.
            strHint = null;

            JSONObject jsonObject = new JSONObject(jsonString);

            int status = jsonObject.getInt("status");

            if (status == 0) {// 如果结果值为0为成功
                // From here jsonObject points at the inner data object, so content and last are
                // read from it and not from the outer reply.
                jsonObject = jsonObject.getJSONObject("data");
                destr = jsonObject.getString("content");// 提现列表
                boolean isWithdrawLast = jsonObject.getBoolean("last");// 是否是末页
                list = GsonUtils.fromJson(destr, new TypeToken<List<Withdraw>>() {
                }.getType());
                HashMap<String, Object> map = new HashMap<>();
                map.put("isWithdrawLast", isWithdrawLast);
                map.put("list", list);
                handler.sendMessage(handler.obtainMessage(5004, map));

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
            handler.sendMessage(handler.obtainMessage(2000, strHint));// 无论如何都要给用户一个提示
        }

    }

}
