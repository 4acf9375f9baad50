/*
 * Loads one page of the teacher's students. data.content is parsed into Student objects and
 * data.last is read as a flag. Both go in a single map, so the receiver gets the page and its end
 * marker together. An empty or null body ends the run early, and the finally block still sends its
 * final message.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.basedata.Student;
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
 * @Description:获取本人学生列表
 **/
public class GetMyStudentThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    private int page;

    /**
     * The handler gets 997 with a map, 3021 when login is required, and always 2000 last. page is
     * sent as the "page" query value, from 1.
     */
    public GetMyStudentThread(Handler handler, int page){
        this.handler=handler;
        this.page=page;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/my_student?page=" + page;
            String jsonString = HttpUtil.getRequest(path);
            // TextUtils.isEmpty returns early for both null and "".
            if(TextUtils.isEmpty(jsonString)){return ;}
            strHint=null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");//该字段存在于所有请求的返回值中,表示请求状态,为0则表示请求成功.
            if (status ==0) {
                // getJSONObject throws JSONException if data is absent, and the generic catch
                // turns that into the timeout hint.
                jsonObject = jsonObject.getJSONObject("data");
                String destr = jsonObject.getString("content");
                boolean isLast = jsonObject.getBoolean("last");
                List<Student> list= GsonUtils.fromJson(destr, new TypeToken<List<Student>>() {}.getType());
                // Map keys are isLast (Boolean) and list (List of Student). The receiver has to
                // cast values read from the map.
                HashMap<String,Object> map = new HashMap<String, Object>();
                map.put("isLast",isLast);
                map.put("list",list);
                handler.sendMessage(handler.obtainMessage(997,map));
            } else {
                // Only reached with status non-zero, where jsonObject is still the top-level
                // response holding message.
                strHint=jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            strHint= "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint= "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint ="请求超时，请稍后重试";
            e.printStackTrace();
        } finally {
            handler.sendMessage(handler.obtainMessage(2000, strHint));
        }
    }
}
