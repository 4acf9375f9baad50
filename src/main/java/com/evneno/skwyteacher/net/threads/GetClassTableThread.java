/*
 * Fetches one class table by id, parses "data" into a ClassTableInfo and sends it as what 997. A
 * non-zero "status" puts the server's "message" into strHint. A login failure also sends what
 * 3021. The finally block always sends what 2000 with strHint. Unlike its siblings, a success here
 * leaves strHint as an empty string rather than null.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetClassTableThread extends ThreadPoolTask {
    private long classTableId;
    private Handler handler;
    private String strHint;
    /**
     * classTableId is appended to the path as is; for 15 the request goes to /class_table/15.
     */
    public GetClassTableThread(Handler handler, long classTableId) {
        this.handler = handler;
        this.classTableId = classTableId;
    }
    /**
     * 获取课表信息
     */
    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/class_table/" + classTableId;
            String jsonString = HttpUtil.getRequest(path);
            // The return still runs finally, which sends what 2000 with the hint left by an
            // earlier run, or null.
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if(status == 0) {
                String destr = jsonObject.getString("data");
                ClassTableInfo classTable = GsonUtils.fromJson(destr, ClassTableInfo.class);
                // After a success the closing what 2000 message carries an empty string, not null,
                // so a receiver that only tests for null treats it as a hint.
                strHint = "";
                handler.sendMessage(handler.obtainMessage(997, classTable));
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
