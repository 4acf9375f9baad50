/*
 * Loads one page of the teacher's reviews together with the total review count, and reports them
 * through a Handler. The page number comes from the shared PageInfo, and the response's last flag
 * is written back into that PageInfo for the caller's paging logic. A successful run posts the
 * list as 982, then the total as 981, then message 2000 from finally with a null hint. A failure
 * posts only 2000, carrying the server message or a fixed hint.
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

/**
 * 请求点评列表  并包含分页信息
 *
 */
public class GetCommentForPageThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;
    private PageInfo page;

    public GetCommentForPageThread(Handler handler, PageInfo page) {
        this.handler = handler;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/reviews" + "?page=" + page.getPage();
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                return;
            }
            // Cleared once a body arrives, so a successful run posts 2000 with a null hint. An
            // early null-body return keeps whatever strHint already held.
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                jsonObject = jsonObject.getJSONObject("data");
                String destr = jsonObject.getString("content");
                boolean isLast = jsonObject.getBoolean("last");
                // totalElements is read before any message goes out, so if the key is missing the
                // whole page fails and only 2000 is posted.
                int num = jsonObject.getInt("totalElements");
                page.setIsLast(isLast);
                Type type = new TypeToken<List<Comment>>() {
                }.getType();
                List<Comment> reviews = (List<Comment>) GsonUtils.fromJson(destr, type);
                // On success the order is 982 with the list, then 981 with the total boxed as an
                // Integer, then 2000 from finally.
                handler.sendMessage(handler.obtainMessage(982, reviews));
                handler.sendMessage(handler.obtainMessage(981, num));
                return;
            }
            strHint = jsonObject.getString("message");
        } catch (ConnectTimeoutException e) {
            // Both exception paths log the stack trace and set a fixed hint, which finally then
            // sends.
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
