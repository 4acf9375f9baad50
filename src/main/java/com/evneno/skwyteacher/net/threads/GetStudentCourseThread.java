/*
 * Loads one page of course-credit groups, records on the caller's PageInfo whether this is the
 * last page, and sends the decoded ClassTimeInfo list as message 985. A non-zero status makes the
 * server message the hint. A login failure also sends 3021. Message 2000 with strHint is sent from
 * finally after every outcome.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTimeInfo;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @ClassName: GetStudentCourseThread
 * @Description: 获取学生剩余课时线程
 */
public class GetStudentCourseThread extends ThreadPoolTask {

    private Handler handler;
    /**
     * Owned by the caller: it supplies the page number and receives the last-page flag, written
     * from this worker thread.
     */
    private PageInfo pageInfo;
    private String strHint;

    public GetStudentCourseThread(Handler handler, PageInfo pageInfo) {
        super();
        this.handler = handler;
        this.pageInfo = pageInfo;
    }

    @Override
    public void run() {
        try {
            // Page 2, for example, requests .../course_credit/group?page=2.
            String path = HttpUtil.Host
                    + "/api/v1/teacher/course_credit/group?page="
                    + pageInfo.getPage();
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);

            int status = jsonObject.getInt("status");


            if (status == 0) {
                jsonObject = jsonObject.getJSONObject("data");
                boolean isLast = jsonObject.getBoolean("last");
                // Set before the list message, so code handling 985 can check pageInfo to decide
                // whether to load more.
                pageInfo.setIsLast(isLast);
                String destr = jsonObject.getString("content");
                List<ClassTimeInfo> list = GsonUtils.fromJson(destr,
                        new TypeToken<List<ClassTimeInfo>>() {
                        }.getType());
                // The payload is the bare list, not a map.
                handler.sendMessage(handler.obtainMessage(985, list));

            } else {
                strHint = jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            // The handler receives 3021 from here, then 2000 with this hint from finally.
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            handler.sendMessage(handler.obtainMessage(2000,
                    strHint));
        }
    }
}
