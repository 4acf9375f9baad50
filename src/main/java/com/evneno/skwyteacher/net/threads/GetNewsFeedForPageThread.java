/*
 * Requests one numbered page of a city's news feed and sends the decoded list, with its last-page
 * flag, to the Handler as message 1028. The server answer is checked by its status field; on
 * failure the server message becomes the hint. Whatever happens, the finally block sends message
 * 2000 with strHint afterwards, so callers can clear loading state there.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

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
 * 根据页数获取新闻资讯线程
 *
 */
public class GetNewsFeedForPageThread extends ThreadPoolTask {

    private Handler handler;

    private String strHint;
    private String cityCode;
    private int page;

    public GetNewsFeedForPageThread(Handler handler, String cityCode, int page) {
        super();
        this.handler = handler;
        this.cityCode = cityCode;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // The page goes in as a query parameter; page 3 gives
            // .../news_feed/city/<cityCode>?page=3, and neither value is encoded.
            String path = HttpUtil.Host + "/api/v1/teacher/pub/news_feed/city/"
                    + cityCode + "?page=" + page;
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {

                // Here data itself carries last and content, with no news_feed wrapper and no
                // banner list as in the first-page response.
                jsonObject = jsonObject.getJSONObject("data");

                //获取分页最后一页的标识
                boolean isLast = jsonObject.getBoolean("last");


                String destr = jsonObject.getString("content");
                //获取发现消息列表
                List<NewsFeed> newsFeedList = GsonUtils.fromJson(destr,
                        new TypeToken<List<NewsFeed>>() {
                        }.getType());


                // Keys isLast and newsFeedList match those of the first-page map, but bannerList
                // is absent and the message code differs.
                HashMap<String, Object> map = new HashMap<String, Object>();

                map.put("isLast", isLast);
                map.put("newsFeedList", newsFeedList);

                handler.sendMessage(handler.obtainMessage(1028, map));
            } else {
                strHint = jsonObject.getString("message");
            }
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
