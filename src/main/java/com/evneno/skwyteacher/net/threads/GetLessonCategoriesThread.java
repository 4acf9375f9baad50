/*
 * Downloads the lesson categories for one city code and keeps only the enabled ones. That filtered
 * list is stored in the shared UserInfo category map, not sent in the message. The caller gets
 * what=1005 with no payload and must read the map under the same city code. Any failure except a
 * connect timeout falls to the general catch and its generic hint. A 2000 message with the hint,
 * null on success, always ends the run.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.LessonCategory;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Description: 获取城市课程类型列表
 */
public class GetLessonCategoriesThread extends ThreadPoolTask {

    private String strHint;
    private Handler myHandler;
    /**
     * Serves as both the last URL path segment and the map key, so the stored list matches the
     * city that was requested.
     */
    private String cityCode;

    public GetLessonCategoriesThread(Handler myHandler, String cityCode) {
        this.myHandler = myHandler;
        this.cityCode = cityCode;
    }

    @Override
    public synchronized void run() {
        try {

            String path = HttpUtil.Host + "/api/v1/lesson/category/city/" + cityCode;
            String jsonString = HttpUtil.getRequest(path);
            // A null body returns here, but the finally block still sends 2000 with strHint.
            if (jsonString == null) {
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String destr = jsonObject.getString("data");
                // The anonymous TypeToken subclass keeps List<LessonCategory> after type erasure,
                // so Gson builds LessonCategory objects rather than generic maps.
                ArrayList<LessonCategory> lessonCategoryList = GsonUtils.fromJson(destr, new TypeToken<List<LessonCategory>>(){}.getType());
                ArrayList<LessonCategory> returnList = new ArrayList<>();
                // Keeps server order and drops disabled entries. For example, four categories with
                // one disabled leave three in returnList.
                for (int i = 0; i < lessonCategoryList.size(); i ++) {
                    LessonCategory lessonCategory = lessonCategoryList.get(i);
                    if (lessonCategory.isEnabled()) {
                        returnList.add(lessonCategory);
                    }
                }
                // The filtered list is keyed by the requested cityCode, and
                // it replaces any earlier entry for that key.
                UserInfo.getInstance().getAllCategoryList().put(cityCode, returnList);
                // The message carries no object, so the receiver must read the map entry written
                // just above.
                myHandler.sendMessage(myHandler.obtainMessage(1005, null));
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
            myHandler.sendMessage(myHandler.obtainMessage(2000, strHint));
        }
    }

}
