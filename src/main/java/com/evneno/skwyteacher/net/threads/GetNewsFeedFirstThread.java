/*
 * Fetches the first page of the discovery feed for one city on a pool thread and hands the result
 * back through an Android Handler. run() sends a GET and checks the envelope's status field. On
 * status 0 it decodes both the news list and the banner list from the data object into one map,
 * sent as message 1004. Every exit from run() passes through the finally block, including the
 * early return on a null response, so message 2000 carrying strHint is the last message sent; a
 * null hint there means there is no error text.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Banner;
import com.evneno.skwyteacher.basedata.NewsFeed;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取发现首页信息线程
 *
 */

public class GetNewsFeedFirstThread extends ThreadPoolTask {

    /**
     * Concatenated into the URL path as is, so it must already be valid in a path segment.
     */
    private String cityCode;
    private Handler handler;
    private String strHint;

    public GetNewsFeedFirstThread(Handler handler, String cityCode) {
        super();
        this.handler = handler;
        this.cityCode = cityCode;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host
                    + "/api/v1/teacher/pub/news_feed/city/" + cityCode + "/first_page";
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                return;
            }
            // Cleared only once a response has arrived; the server message or a catch block may
            // set it again below.
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {

                jsonObject = jsonObject.getJSONObject("data");

                // On this request the list and its last-page flag sit one level down under
                // news_feed, while news_banner sits beside it directly in data.
                JSONObject jsonObjectNews = jsonObject.getJSONObject("news_feed");
                //获取分页最后一页的标识
                boolean isLast = jsonObjectNews.getBoolean("last");

                String destr = jsonObjectNews.getString("content");
                //获取发现消息列表
                List<NewsFeed> newsFeedList = GsonUtils.fromJson(destr,
                        new TypeToken<List<NewsFeed>>() {
                        }.getType());

                destr = jsonObject.getString("news_banner");
                //获取广告列表
                List<Banner> bannerList = GsonUtils.fromJson(destr,
                        new TypeToken<List<Banner>>() {
                        }.getType());

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("newsFeedList", newsFeedList);
                map.put("bannerList", bannerList);
                map.put("isLast", isLast);

                // Sent inside the try, so the receiver gets 1004 before the finally block's 2000.
                handler.sendMessage(handler.obtainMessage(1004, map));
            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (ConnectTimeoutException e) {
            // The timeout handler must come before the generic one, because the more specific
            // catch has to precede Exception. Any other failure, such as a JSONException from a
            // missing key, falls to the next handler.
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
