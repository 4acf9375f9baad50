/*
 * Fetches the teacher city list together with a string list stored under "fakeCityList". Both come
 * from the nested "data" object and are sent together in a HashMap as what 1003. A null or empty
 * response sets a hint instead of being parsed. There is no login catch, so every exception ends
 * in one of the two generic hints. The finally block always sends what 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.basedata.City;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取城市
 */
public class GetCityThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;

    public GetCityThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/city/all/teacher";
            String jsonString = HttpUtil.getRequest(path);
            // TextUtils.isEmpty treats both null and an empty body as missing, so neither reaches
            // the JSON parser.
            if (!TextUtils.isEmpty(jsonString)) {
                strHint = null;
                JSONObject jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    // jsonObject is replaced by the nested data object, so both lists are read
                    // from there and not from the envelope.
                    jsonObject = jsonObject.getJSONObject("data");
                    String destr = jsonObject.getString("cityList");
                    List<City> cityList = GsonUtils.fromJson(destr, new TypeToken<List<City>>() {
                    }.getType());

                    // If either key is absent, getString throws a JSONException, which the generic
                    // catch handles, and no map is sent.
                    destr = jsonObject.getString("fakeCityList");
                    List<String> fakeCityList = GsonUtils.fromJson(destr, new TypeToken<List<String>>() {
                    }.getType());

                    // Both lists travel in one message; the receiver gets each value back as an
                    // Object and must cast it to its list type.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("cityList",cityList);
                    map.put("fakeCityList", fakeCityList);
                    handler.sendMessage(handler.obtainMessage(1003,  map));

                } else {
                    strHint = jsonObject.getString("message");
                }
            } else {
                strHint = "获取用户信息失败";
            }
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
