/*
 * Fetches the details of one album item by ID and posts the resulting UserMedia object to a
 * Handler as message 5017. A non-zero status stores the server message. The login exception
 * additionally posts 3021, and timeouts and other exceptions set fixed hints. After any of these
 * paths, the finally block posts 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 请求当前视频的详细信息
 *
 */
public class GetCurrentVideoThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;
    private long videoId;

    public GetCurrentVideoThread(Handler handler, long videoId) {
        this.handler = handler;
        this.videoId = videoId;
    }

    @Override
    synchronized public void run() {
        try {
            // The ID is appended as a bare path segment; this request has no paging query.
            String path = HttpUtil.Host + "/api/v1/teacher/album/" + videoId;
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                // Here data is one object, parsed directly into UserMedia, rather than a paged
                // wrapper with a content array.
                String destr = jsonObject.getString("data");
                UserMedia info = GsonUtils.fromJson(destr, UserMedia.class);
                handler.sendMessage(handler.obtainMessage(5017, info));
                return;
            }
            strHint = jsonObject.getString("message");
        } catch (AutoLoginException e) {
            // The login exception posts 3021 before finally posts 2000.
            strHint = "\u8bf7\u5148\u767b\u5f55";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
            e.printStackTrace();
        } finally {
            handler.sendMessage(handler.obtainMessage(2000, strHint));
        }
    }
}
