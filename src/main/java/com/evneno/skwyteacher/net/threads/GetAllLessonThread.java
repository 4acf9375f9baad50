/*
 * Fetches every lesson for one city, caches the parsed list in the UserInfo singleton and reports
 * back through a Handler. run builds the path from cityCode and reads a JSON envelope in which an
 * integer "status" of 0 means success. On success it sends what 1006 with no payload, so the
 * receiver reads the lessons from UserInfo. The finally block sends what 2000 with strHint on
 * every exit, including the early return. strHint is null after a success and holds a hint text
 * after a failure.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetAllLessonThread extends ThreadPoolTask {
    private Handler handler;
    /**
     * Key under which both UserInfo lesson maps are updated; for "0571" the path ends in
     * /lesson/city/0571/all/teacher.
     */
    private String cityCode;
    private String strHint;

    public GetAllLessonThread(Handler handler, String cityCode) {
        this.handler = handler;
        this.cityCode = cityCode;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/lesson/city/" + cityCode + "/all/teacher";
            String jsonString = HttpUtil.getRequest(path);
            // The return still runs finally, so what 2000 goes out with the hint from an earlier
            // run of this instance, or null on a fresh one.
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if(status == 0) {
                String destr = jsonObject.getString("data");
                List<Lesson> list = GsonUtils.fromJson(destr, new TypeToken<List<Lesson>>() {}.getType());
                // The same parsed list is put under cityCode in both lesson maps, so any earlier
                // entry for that city is replaced in each.
                UserInfo.getInstance().getAllLessonList().put(cityCode,list);
                UserInfo.getInstance().getAllLessonHasEnableList().put(cityCode,list);
                handler.sendMessage(handler.obtainMessage(1006,  null));
            }else {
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
            handler.sendMessage(handler.obtainMessage(2000,  strHint));
        }
    }
}
