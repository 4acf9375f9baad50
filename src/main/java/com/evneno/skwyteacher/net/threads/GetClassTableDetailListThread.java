/*
 * Fetches the detail of one class table from the course_credit endpoint, parses "data" into a
 * CourseInfo and sends it as what 997. A non-zero "status" puts the server's "message" into
 * strHint. A login failure also sends what 3021. The finally block always sends what 2000 with
 * strHint, which is null after a success.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取子课表的详细信息
 */
public class GetClassTableDetailListThread extends ThreadPoolTask {
    /**
     * Id appended to the detail path; for 7 the path ends in /course_credit/detail/7.
     */
    private long classTableId;
    private Handler handler;
    private String strHint;
    public GetClassTableDetailListThread(Handler handler, long classTableId) {
        this.handler = handler;
        this.classTableId = classTableId;
    }
    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/course_credit/detail/" + classTableId;
            String jsonString = HttpUtil.getRequest(path);
            // The return still runs finally, so the receiver gets what 2000 with the previous
            // hint, or null.
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if(status == 0) {
                String destr = jsonObject.getString("data");
                CourseInfo cousreInfo = GsonUtils.fromJson(destr, CourseInfo.class);
                handler.sendMessage(handler.obtainMessage(997,  cousreInfo));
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
