/*
 * Fetches the teacher's scheduling times and sends the decoded ScheduleTimeInfo to the Handler as
 * message 5014. Error statuses, login failures, timeouts and other exceptions each set a hint. A
 * login failure also sends 3021. Message 2000 with strHint follows from the finally block every
 * time.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ScheduleTimeInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @ClassName: GetScheduleTimeThread
 * @Description: 获取排课时间线程
 */
public class GetScheduleTimeThread extends ThreadPoolTask {

    private Handler handler;

    private String strHint;

    public GetScheduleTimeThread(Handler handler) {
        super();
        this.handler = handler;
    }

    /**
     * synchronized locks this task object, so only overlapping calls to run() on the same instance
     * are serialized; separate instances still run in parallel.
     */
    @Override
    public synchronized void run() {

        try {

            String path = HttpUtil.Host + "/api/v1/teacher/time";
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");


            if (status == 0) {
                // data is read as a string and decoded as one object, not as a paged list.
                String destr = jsonObject.getString("data");

                ScheduleTimeInfo info = GsonUtils.fromJson(destr, ScheduleTimeInfo.class);
                handler.sendMessage(handler.obtainMessage(5014, info));
            } else {
                strHint = jsonObject.getString("message");
            }

        } catch (AutoLoginException e) {
            // The handler is sent 3021 here and then 2000 with this hint from finally.
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            handler.sendMessage(handler.obtainMessage(2000,
                    strHint));
        }
    }
}
