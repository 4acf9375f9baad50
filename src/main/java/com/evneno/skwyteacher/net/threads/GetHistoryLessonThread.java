/*
 * Requests one page of the teacher's past class-table entries and posts the parsed ClassTableInfo
 * list to a Handler as message 1015. The page number is read from the shared PageInfo, and the
 * response's last flag is written back into it. This lets the caller decide whether to request the
 * next page. Failures fill strHint from the server message or a fixed hint, and the login
 * exception also posts 3021. The finally block posts 2000 after every path.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTableInfo;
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

/**
 * 获取历史课程
 *
 */
public class GetHistoryLessonThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    private PageInfo page;

    public GetHistoryLessonThread(Handler handler, PageInfo page) {
        this.handler = handler;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            // The page number is taken from the shared PageInfo at the moment run() starts.
            String path = HttpUtil.Host + "/api/v1/teacher/class_table/history?page=" + page.getPage();
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                return;
            }
            // Cleared only after a body arrives, so a null-body return keeps any earlier hint.
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                jsonObject = jsonObject.getJSONObject("data");
                String destr = jsonObject.getString("content");
                boolean isLast = jsonObject.getBoolean("last");
                // Set before the list is parsed, so a deserialization failure still leaves the
                // flag updated.
                page.setIsLast(isLast);
                Type type = new TypeToken<List<ClassTableInfo>>() {
                }.getType();
                List<ClassTableInfo> list = (List<ClassTableInfo>) GsonUtils.fromJson(destr, type);
                // The return runs finally, so 1015 is always followed by 2000 with a null hint.
                handler.sendMessage(handler.obtainMessage(1015, list));
                return;
            }
            strHint = jsonObject.getString("message");
        } catch (AutoLoginException e) {
            // The login exception posts 3021, then finally posts 2000.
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
