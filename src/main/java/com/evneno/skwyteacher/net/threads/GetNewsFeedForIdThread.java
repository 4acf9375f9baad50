/*
 * Loads a single news item by numeric id and passes only its url, title and image url to the
 * Handler, as a map in message 1028. The response uses the same envelope as the other fetch
 * threads: status 0 means data holds the item, and any other status means message holds error
 * text. The finally block sends message 2000 with strHint after every outcome, including a null
 * response.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.NewsFeed;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Title: GetNewsFeedForIdThread.java
 * @Package com.evneno.skwyteacher.net.threads
 * @Description: 根据ID获取图文详情
 */
public class GetNewsFeedForIdThread extends ThreadPoolTask {

    private long newsId;
    private Handler handler;
    private String strHint;

    public GetNewsFeedForIdThread(Handler handler, long newsId) {
        super();
        this.handler = handler;
        this.newsId = newsId;
    }

    @Override
    public void run() {
        // Built before the try, unlike in the sibling threads; for id 42 the path ends in
        // /news_feed/42.
        String path = HttpUtil.Host + "/api/v1/teacher/pub/news_feed/" + newsId;
        try {
            String jsonString = HttpUtil.getRequest(path);

            if (jsonString == null) {
                return;
            }

            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");

            if (status == 0) {
                String destr = jsonObject.getString("data");
                // If decoding or a getter below throws, the generic catch replaces the result with
                // the request-error hint and no 1028 is sent.
                NewsFeed newsFeed = GsonUtils.fromJson(destr, NewsFeed.class);
                String url = newsFeed.getUrl();
                String title = newsFeed.getTitle();
                String img = newsFeed.getImageUrl();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("url", url);
                map.put("title", title);
                map.put("img", img);
                // Code 1028 is also sent by the paged feed thread with a different map, so a
                // Handler that serves both must tell them apart another way, such as by the map's
                // keys.
                handler.sendMessage(handler.obtainMessage(1028, map));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求异常，请稍后重试";
            e.printStackTrace();
        } finally {
            handler.sendMessage(handler.obtainMessage(2000, strHint));
        }
    }
}
