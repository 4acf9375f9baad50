/*
 * Asks the server about the app version by posting a JSON body. It sends the resulting
 * UpDataVersion to the Handler as message 997. On an error status it keeps a default object
 * stamped with the client's own version. Unexpected exceptions send 4000 with no payload. The
 * finally block sends message 2000 with strHint last on every path.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.UpDataVersion;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @ClassName: GetServerVersionThread
 * @Description: 获取服务器端版本信息
 */
public class GetServerVersionThread extends ThreadPoolTask {

    /**
     * Starts as an empty instance, so message 997 still has an object to carry when the response
     * is null or the status is an error.
     */
    private UpDataVersion upDataVersion = new UpDataVersion();
    private Handler handler;
    private String strHint;
    private String clientVersion;

    public GetServerVersionThread(Handler handler,  String clientVersion) {
        super();
        this.handler = handler;
        this.clientVersion = clientVersion;
    }

    @Override
    public synchronized void run() {

        try {
            String path = HttpUtil.Host + "/api/v1/app/version";
            // The request body holds the fixed values ANDROID and TEACHER plus the caller's
            // version string.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("osType", "ANDROID");
            jsonObject.put("clientType", "TEACHER");
            jsonObject.put("version",clientVersion);
            String jsonString = HttpUtil.postRequest(path, jsonObject);

            if (jsonString != null) {
                jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                // On a non-zero status the default object is kept and only its current version is
                // set, to the client's value; the server message becomes the hint.
                if (status != 0) {
                    strHint = jsonObject.getString("message");
                    upDataVersion.setCurrentVersion(clientVersion);
                } else {
                    String ders = jsonObject.getString("data");
                    Gson gson = new Gson();
                    Type type = new TypeToken<UpDataVersion>() {
                    }.getType();
                    // Only on status 0 is the default object replaced by the decoded one.
                    upDataVersion = gson.fromJson(ders, type);
                }
            }
            // Also reached when the response is null, in which case the untouched default object
            // is sent.
            handler.sendMessage(handler.obtainMessage(997, upDataVersion));
        } catch (ConnectTimeoutException e) {
            // A connect timeout sends neither 997 nor 4000, only the 2000 hint; every other
            // exception sends 4000 with no payload before it.
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "网络异常";
            handler.sendMessage(handler.obtainMessage(4000, null));
        } finally {
            handler.sendMessage(handler.obtainMessage(2000,
                    strHint));
        }
    }

}
