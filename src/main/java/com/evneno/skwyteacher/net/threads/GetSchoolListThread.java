/*
 * Loads all of the teacher's schools and stores the list on the shared UserInfo teacher. It then
 * sends the list to the Handler in a map under key list as message 997. A login failure also sends
 * 3021. The finally block sends message 2000 with strHint on every path.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeExtSchool;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @ClassName: GetSchoolListThread
 * @Description: 获取老师学校列表异步线程
 */
public class GetSchoolListThread extends ThreadPoolTask {

    private Handler handler;

    private String strHint;

    public GetSchoolListThread(Handler handler) {
        super();
        this.handler = handler;
    }

    /**
     * The lock is on this task instance only, so two separate tasks can still write the school
     * list concurrently.
     */
    @Override
    public synchronized void run() {

        try {

            String path = HttpUtil.Host + "/api/v1/teacher/profile/all_school";

            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                return;
            }

            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);

            int status = jsonObject.getInt("status");

            if (status == 0) {
                String destr = jsonObject.getString("data");

                List<TeExtSchool> list = GsonUtils.fromJson(destr,
                        new TypeToken<List<TeExtSchool>>() {
                        }.getType());
                // The write to the shared user data happens on the worker thread, before the
                // message is sent; other readers of UserInfo see the new list without waiting for
                // 997.
                UserInfo.getInstance().getTeacher().setSchoolList(list);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("list", list);
                // Code 997 is also used by the version-check thread with an UpDataVersion payload,
                // so a Handler receiving both must know which task it started.
                handler.sendMessage(handler.obtainMessage(997, map));
            } else {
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
            handler.sendMessage(handler.obtainMessage(2000,
                    strHint));
        }
    }
}
