/*
 * Loads one banner by id and sends the parsed Banner as what 997, or records the server's message
 * when "status" is not 0. Unlike its siblings, run is not synchronized and has no login catch, so
 * no 3021 is ever sent. Both catch blocks set the same connection hint. The finally block sends
 * what 2000 with strHint on every exit.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Banner;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetBannerDetialThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;
    /**
     * Boxed Long; a null id is concatenated into the path as the text "null".
     */
    private Long id;

    public GetBannerDetialThread(Handler handler, Long id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/pub/banner/" + id;
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if(status == 0) {
                String destr = jsonObject.getString("data");
                Banner banner = GsonUtils.fromJson(destr, Banner.class);
                handler.sendMessage(handler.obtainMessage(997,  banner));
            }else {
                strHint = jsonObject.getString("message");
            }
        } catch (ConnectTimeoutException e) {
            strHint = "连接超时，请检查您的网络";
            // This return does not skip finally, so what 2000 still goes out carrying the hint
            // just set.
            return;
        } catch (Exception e) {
            strHint = "连接超时，请检查您的网络";
        } finally {
            handler.sendMessage(handler.obtainMessage(2000,  strHint));
        }
    }
}
