/*
 * Fetches the teacher's invitation summary and sends the decoded ShareInfo to the Handler as
 * message 979. A non-zero status turns the server message into the hint. A login failure
 * additionally sends 3021. The finally block then sends message 2000 with strHint, whatever the
 * outcome.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @ClassName: GetShareInfoThread
 * @Description: 获取老师分享新教师补助提成信息线程
 */
public class GetShareInfoThread extends ThreadPoolTask {

    private Handler handler;

    private String strHint;

    public GetShareInfoThread(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/invitation_review";
            String jsonString = HttpUtil.getRequest(path);
            // An early return still runs finally, so the caller receives 2000 even though no data
            // message was sent.
            if (jsonString == null) {
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");


            if (status == 0) {
                String destr = jsonObject.getString("data");
                ShareInfo info = GsonUtils.fromJson(destr, ShareInfo.class);
                // The payload is the decoded ShareInfo itself, not a map.
                handler.sendMessage(handler.obtainMessage(979, info));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            // Two messages result here, in order: 3021 with no payload, then 2000 with this hint.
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
