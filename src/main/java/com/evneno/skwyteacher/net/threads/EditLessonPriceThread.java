/*
 * Background task that posts a new price for one teacher lesson SKU and reports back through the
 * given Handler. On status 0 it sends 997 carrying the submitted price string, and a login failure
 * sends 3021. The finally block then always sends 2000 with the hint text, which is null on
 * success, so the receiver can show errors.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class EditLessonPriceThread extends ThreadPoolTask {

    private Handler handler;

    private String strHint;

    /**
     * Boxed from the primitive constructor argument, so it is never null.
     */
    private Long teacherLessonSkuId;
    private String price;

    public EditLessonPriceThread(Handler handler,long teacherLessonSkuId, String price) {
        this.handler = handler;
        this.teacherLessonSkuId = teacherLessonSkuId;
        this.price=price;

    }

    /**
     * Every path, including the early return on a nonzero status, passes through finally; the
     * return there replaces any earlier one, and its 2000 message is sent once per call.
     */
    public synchronized String call() throws Exception {
        try {
            String url = HttpUtil.Host + "/api/v1/teacher/lesson/update_lesson_price";

            Map<String, Object> map=new HashMap<>();
            map.put("teacherLessonSkuId",teacherLessonSkuId);
            map.put("price",price);

            String strJson = HttpUtil.postRequest(url,map);
            // A null or empty body sets a failure hint and sends no 997.
            if (!TextUtils.isEmpty(strJson)) {
                JSONObject jsonData = new JSONObject(strJson);

                int status = jsonData.getInt("status");
                if (status == 0) {
                    strHint = null;

                    handler.sendMessage(handler.obtainMessage(997, price));
                } else {
                    // A nonzero status keeps the server's message as the hint, and the finally
                    // block passes it on.
                    strHint = jsonData.getString("message");
                    return super.call();
                }
            } else {
                strHint = "获取用户信息失败";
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
