/*
 * Loads the teacher's albums, parses data into a list of ImageItem and sends it with what=975. A
 * non-zero status puts the server's message into the hint instead. A login failure sends 3021
 * first. A 2000 message with the hint ends every run, including early returns.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Description: 获取我的所有相册
 */
public class GetMyAlbumListThread extends ThreadPoolTask {

    private String strHint;
    private Handler handler;

    public GetMyAlbumListThread(Handler handler) {
        this.handler = handler;
    }
    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/album";
            String jsonString = HttpUtil.getRequest(path);
            // TextUtils.isEmpty is true for both null and "", so an empty response body also ends
            // the run early. The finally block still sends 2000.
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            // 该字段存在于所有请求的返回值中,表示请求状态,为0则表示请求成功
            if (status == 0) {
                String destr = jsonObject.getString("data");
                // The TypeToken supplies the full generic type, so each element is built as an
                // ImageItem.
                List<ImageItem> imageItemList = GsonUtils.fromJson(destr, new TypeToken<List<ImageItem>>(){}.getType());
                handler.sendMessage(handler.obtainMessage(975, imageItemList));
            } else {
                // The server's message text becomes the hint for 2000, and no 975 is sent.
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
        } finally {
            handler.sendMessage(handler.obtainMessage(2000, strHint));
        }
    }

}
