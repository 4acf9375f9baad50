/*
 * Requests one page of the course credit summary for a single student and posts the parsed
 * CourseInfo list to a Handler as message 985. The student ID goes in the path and the page number
 * in the query. The response's last flag is copied into the PageInfo before the list is parsed. If
 * the login exception is raised, the task posts 3021 first. Every path ends with the finally block
 * posting 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetCourseTimeListThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;
    /**
     * Inserted into the path as a raw number, so 42 gives .../course_credit/summary/42?page=N.
     */
    private long studentId;
    private PageInfo page;

    public GetCourseTimeListThread(Handler handler,long studentId,PageInfo page) {
        this.handler = handler;
        this.studentId = studentId;
        this.page = page;
    }

    /**
     * This overload wraps a bare page number in a new PageInfo. The last flag then lands on an
     * object the caller never receives.
     */
    public GetCourseTimeListThread(Handler handler,long studentId,int page) {
        this(handler, studentId, new PageInfo(page));
    }

    @Override
    synchronized public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/course_credit/summary/"+studentId+ "?page=" +page.getPage();
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                jsonObject = jsonObject.getJSONObject("data");
                boolean isLast = jsonObject.getBoolean("last");
                // Updated before the content is parsed, so the flag is kept even if
                // deserialization later throws.
                page.setIsLast(isLast);

                String destr = jsonObject.getString("content");
                Type type = new TypeToken<List<CourseInfo>>() {}.getType();
                List<CourseInfo> list=(List<CourseInfo>) GsonUtils.fromJson(destr, type);
                handler.sendMessage(handler.obtainMessage(985,list));
                return;
            }
            strHint = jsonObject.getString("message");
        } catch (AutoLoginException e) {
            // On the login exception the task posts 3021 with no payload, and then finally posts
            // 2000 carrying this hint.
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
