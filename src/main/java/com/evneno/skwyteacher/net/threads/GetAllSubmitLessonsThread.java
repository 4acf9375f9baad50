/*
 * Background task that fetches the teacher's lessons from the all_lessons endpoint and reports the
 * outcome through the Handler. When the status is 0 and data.passedLessons can be read, it sends
 * 1007 with no payload. A nonzero status keeps the server message as the hint, a login failure
 * sends 3021, and the finally block always sends 2000 with the hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.google.gson.Gson;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetAllSubmitLessonsThread extends ThreadPoolTask {

    private Handler handler;

    private String strHint;

    public GetAllSubmitLessonsThread(Handler handler) {
        this.handler = handler;

    }

    public synchronized String call() throws Exception {
        try {
            String url = HttpUtil.Host + "/api/v1/teacher/lesson/all_lessons";
            String strJson = HttpUtil.getRequest(url);

            // A null body skips parsing entirely and leaves strHint unchanged, which on a first
            // call is still null, so only a 2000 message without text goes out.
            if (strJson != null) {
                strHint = null;
                Gson gson = new Gson();

                JSONObject jsonData = new JSONObject(strJson);
                int status = jsonData.getInt("status");
                if (status == 0) {
                     // getJSONObject and getString throw if data or passedLessons is missing; that
                     // lands in the generic catch, so 1007 is not sent and the request-error hint
                     // is.
                     String data =  jsonData.getJSONObject("data").getString("passedLessons");
                    handler.sendMessage(handler.obtainMessage(1007, null));
                } else {
                    strHint = jsonData.getString("message");
                    return super.call();
                }
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e1) {
            strHint = "连接超时，请检查您的网络";
        } catch (Exception e) {
            strHint = "请求异常，请稍后重试";
        } finally {
            handler.sendMessage(handler.obtainMessage(2000, strHint));
            return super.call();
        }
    }
}
