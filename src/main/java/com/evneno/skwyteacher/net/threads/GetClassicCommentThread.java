/*
 * Fetches one page of reviews for the page number held in the caller's PageInfo, parses the list
 * with Gson and posts it to the handler. run() builds the URL from pageInfo.getPage(), updates the
 * last-page flag on that same PageInfo from the response, and sends the list as message 980. On
 * every exit the finally block then posts message 2000 carrying strHint, which the failure paths
 * fill with the server message or a fixed hint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Comment;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetClassicCommentThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;
    private PageInfo pageInfo;

    public GetClassicCommentThread(Handler handler, PageInfo pageInfo) {
        this.handler = handler;
        this.pageInfo = pageInfo;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/reviews/select" + "?" + "page=" + pageInfo.getPage();
            String jsonString = HttpUtil.getRequest(path);
            // A null body returns early, but the finally block still posts message 2000 with the
            // current strHint.
            if (jsonString == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                jsonObject = jsonObject.getJSONObject("data");
                String destr = jsonObject.getString("content");
                boolean isLast = jsonObject.getBoolean("last");
                // This is set before the list is parsed, so the caller's PageInfo gets the last
                // flag even if the Gson step throws.
                pageInfo.setIsLast(isLast);
                Type type = new TypeToken<List<Comment>>() {
                }.getType();
                List<Comment> reviews = (List<Comment>) GsonUtils.fromJson(destr, type);
                // The return below still runs finally, so the handler receives 980 and then 2000,
                // in that order.
                handler.sendMessage(handler.obtainMessage(980, reviews));
                return;
            }
            // Any non-zero status makes the server's own message the hint.
            strHint = jsonObject.getString("message");
        } catch (ConnectTimeoutException e) {
            strHint = "\u94fe\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc";
        } catch (Exception e) {
            strHint = "\u8bf7\u6c42\u5f02\u5e38";
        } finally {
            handler.sendMessage(handler.obtainMessage(2000, strHint));
        }
    }
}
