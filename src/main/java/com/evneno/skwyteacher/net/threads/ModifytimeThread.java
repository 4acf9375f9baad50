/*
 * Sets a new date slot and time slot for one class-table entry by posting them as JSON to its
 * update_time endpoint. The raw reply string goes to the Handler as message 997 without its status
 * being read, so any status check is left to the handler. Message 2000 with strHint follows from
 * the finally block.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>标题: 上课时间（后设时间设置） <／P>
 * <p>功能: <／P>
 */

public class ModifytimeThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;
    private long classTableId;
    /**
     * Both values are sent verbatim as date_slot and time_slot, and no format is checked here.
     */
    private String selectDateslot, selectTimeslot;

    public ModifytimeThread(Handler handler, long classTableId, String selectDateslot, String selectTimeslot) {
        this.handler = handler;
        this.classTableId = classTableId;
        this.selectDateslot = selectDateslot;
        this.selectTimeslot = selectTimeslot;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/class_table/" + classTableId + "/update_time";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date_slot", selectDateslot);
            jsonObject.put("time_slot", selectTimeslot);

            String jsonString = HttpUtil.postRequest(path, jsonObject);

            if (null == jsonString) {// 如果服务器无反应，直接返回
                return;
            }

            strHint = null;

            // Any non-null reply, even one with a failing status, is sent as 997, and strHint
            // stays null, so message 2000 carries no text.
            handler.sendMessage(handler.obtainMessage(997, jsonString));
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
