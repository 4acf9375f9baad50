/*
 * Loads the user's video album list with a GET request, turns the data array into UserMedia
 * objects with Gson and posts them to the Handler as message 5017. A failing status or an
 * exception sets strHint, either from the server message or to a fixed text. The finally block
 * always sends message 2000 with strHint, even after the early return on an empty reply.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>标题: 得到个人影集列表 <／P>
 * <p>功能: <／P>
 */

public class GetVideoListThread extends ThreadPoolTask {
    private Handler myHandler;
    private String strHint;

    public GetVideoListThread(Handler myHandler) {
        this.myHandler = myHandler;
    }

    @Override
    public synchronized void run() {
        List<UserMedia> userMedia;
        String destr;
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/album/video";

            String jsonString = HttpUtil.getRequest(path);

            // TextUtils.isEmpty treats both null and an empty string as no reply, so an empty body
            // never reaches the JSON parser.
            if (TextUtils.isEmpty(jsonString)) {// 如果服务器无反应，直接返回
                return;
            }

            JSONObject jsonObject = new JSONObject(jsonString);

            int status = jsonObject.getInt("status");

            if (status == 0) {// 如果结果值为0为成功

                destr = jsonObject.getString("data");// 视频列表
                // The anonymous TypeToken subclass keeps the List<UserMedia> element type at
                // runtime, which Gson needs in order to build UserMedia items instead of generic
                // maps.
                userMedia = GsonUtils.fromJson(destr,
                        new TypeToken<List<UserMedia>>() {
                        }.getType());

                myHandler
                        .sendMessage(myHandler.obtainMessage(5017, userMedia));

            } else {
                strHint = jsonObject.getString("message");
            }

        } catch (AutoLoginException e) {
            strHint = "请先登录";
            myHandler.sendMessage(myHandler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            myHandler.sendMessage(myHandler.obtainMessage(2000, strHint));// 无论如何都要给用户一个提示
        }
    }
}
