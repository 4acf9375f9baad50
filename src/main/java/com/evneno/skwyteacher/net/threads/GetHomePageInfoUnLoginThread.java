/*
 * Fetches the public (no-login) home page for the user's current city and posts only its banner
 * list to a Handler as message 986. The city code comes from the UserInfo singleton, and the path
 * sits under pub/. A null or empty body sets a fixed hint, and a non-zero status stores the server
 * message. The login exception still posts 3021. After every path, finally posts 2000 with
 * strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.basedata.Banner;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetHomePageInfoUnLoginThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;

    public GetHomePageInfoUnLoginThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // This is the same city lookup as the logged-in variant but under the pub/ prefix. A
            // null city ends in the generic Exception branch.
            String path = HttpUtil.Host + "/api/v1/teacher/pub/home/city/" + UserInfo.getInstance().getCity().getCode();
            String jsonString = HttpUtil.getRequest(path);
            if (!TextUtils.isEmpty(jsonString)) {
                strHint = null;
                JSONObject jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                if (status != 0) {
                    strHint = jsonObject.getString("message");
                    return;
                }
                // Only the banner array nested in data is used; any other fields in data are
                // ignored.
                String destr = jsonObject.getJSONObject("data").getString("banner");
                Type type = new TypeToken<List<Banner>>() {
                }.getType();
                List<Banner> bannerList = (List<Banner>) GsonUtils.fromJson(destr, type);
                // After this, finally posts 2000 with the null hint set above.
                handler.sendMessage(handler.obtainMessage(986, bannerList));
            } else {
                strHint = "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25";
            }
        } catch (AutoLoginException e) {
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
