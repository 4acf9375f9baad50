/*
 * Background task that asks the server to change the teacher's lesson location type, sending the
 * name of the enum constant as the locationType field. It reports back through the Handler.
 * Success uses the R.id.imgReturn resource id as the message code with no payload, and 3021
 * signals that login is required. A 2000 message with the hint text always follows from the
 * finally block.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.LessonSKU;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class EditLocTypeThread extends ThreadPoolTask {

    private Handler handler;
    private String strHint;

    /**
     * Dereferenced when the request map is built, so a null value ends in the generic
     * request-error hint.
     */
    private LessonSKU.LocationType selectLocationType;

    public EditLocTypeThread(Handler handler,LessonSKU.LocationType selectLocationType) {
        this.handler = handler;
        this.selectLocationType=selectLocationType;
    }

    @Override
    public synchronized String call() throws Exception {
        try {
            String urlstr = HttpUtil.Host + "/api/v1/teacher/profile/change_location_type";

            Map<String, Object> map = new HashMap<>();
            map.put("locationType", selectLocationType.name());

            String json = HttpUtil.postRequest(urlstr, map);

            // Only a null body is skipped here; an empty string still reaches the JSON parser,
            // whose JSONException is caught inside this block.
            if (json != null) {
                strHint = null;
                Gson gson = new Gson();
                try {
                    JSONObject jsonData = new JSONObject(json);
                    int status = jsonData.getInt("status");
                    if (status == 0) {
                        String data = jsonData.getString("data");
                    } else {
                        // A nonzero status keeps the server's message as the hint and returns
                        // before the success message is sent; finally still sends 2000 with that
                        // hint.
                        strHint = jsonData.getString("message");
                        return super.call();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendMessage(handler.obtainMessage(R.id.imgReturn, null));
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e1) {
            strHint = "连接超时，请检查您的网络";
        } catch (Exception e) {
            strHint = "请求异常，请稍后重试";
        } finally {
            // The hint goes out as 2000 on every path, null after a successful reply or a null
            // body, and this return overrides any earlier one.
            handler.sendMessage(handler.obtainMessage(2000, strHint));
            return super.call();
        }
    }
}
