/*
 * Loads the logged-in home page data for the user's current city and posts a HomePageFacade to a
 * Handler as message 997. The city code is read from the UserInfo singleton. Unlike the list
 * tasks, an empty body as well as a null one is treated as a failure with a fixed hint. A non-zero
 * status stores the server message, and the login exception posts 3021. All paths finish with
 * finally posting 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.net.facade.HomePageFacade;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetHomePageInfoThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;

    public GetHomePageInfoThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    synchronized public void run() {
        try {
            // If getCity() returns null, the resulting NullPointerException is caught by the
            // generic Exception branch below.
            String cityCode = UserInfo.getInstance().getCity().getCode();
            String path = HttpUtil.Host + "/api/v1/teacher/home/city/" + cityCode;
            String jsonString = HttpUtil.getRequest(path);
            // TextUtils.isEmpty is true for both null and "", so either case falls to the else
            // branch below.
            if (!TextUtils.isEmpty(jsonString)) {
                strHint = null;
                JSONObject jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                if (status != 0) {
                    strHint = jsonObject.getString("message");
                    // This return still runs finally, which posts 2000 carrying the server
                    // message.
                    return;
                }
                String destr = jsonObject.getString("data");
                HomePageFacade homePageFacade = GsonUtils.fromJson(destr, HomePageFacade.class);
                // Here 997 carries a HomePageFacade, whereas GetExprienceListThread posts 997 with
                // a map.
                handler.sendMessage(handler.obtainMessage(997, homePageFacade));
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
