/*
 * Loads the full list of the teacher's experience entries, caches it on the teacher in the
 * UserInfo singleton, and posts it to a Handler as message 997. The list is wrapped in a HashMap
 * under the key "list". A non-zero status stores the server message. The login exception also
 * posts 3021, and exceptions set fixed hints. Every path, success included, ends with finally
 * posting 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeExtExperience;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetExprienceListThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;

    public GetExprienceListThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    synchronized public void run() {
        try {
            // This endpoint has no paging: the whole list arrives under data.
            String path = HttpUtil.Host + "/api/v1/teacher/profile/all_experience";
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                String destr = jsonObject.getString("data");
                Type type = new TypeToken<List<TeExtExperience>>(){}.getType();
                List<TeExtExperience> list = (List<TeExtExperience>) GsonUtils.fromJson(destr, type);
                // The list is cached on the teacher record before the handler is notified, so code
                // reacting to 997 finds the same list on UserInfo.
                UserInfo.getInstance().getTeacher().setExperienceList(list);
                HashMap<String, Object> map = new HashMap<>();
                // Receivers must unwrap the payload with map.get("list"), because the message
                // object is the map rather than the list.
                map.put("list", list);
                handler.sendMessage(handler.obtainMessage(997, map));
                return;
            }
            strHint = jsonObject.getString("message");
        } catch (AutoLoginException e) {
            // The login exception posts 3021 with no payload, and then finally posts 2000 with
            // this hint.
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
