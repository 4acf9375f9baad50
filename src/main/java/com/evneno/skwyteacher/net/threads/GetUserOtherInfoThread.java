/*
 * Fetches the background image value for the user's city with a GET request and reports back
 * through the given Handler. The city code comes from the UserInfo singleton. The reply's status
 * decides whether the data string or the server's message is delivered, and every path ends with
 * message 2000 carrying strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * <p>标题: 获取个人其它信息 <／P>
 * <p>功能: <／P>
 */

public class GetUserOtherInfoThread extends ThreadPoolTask {

    private Handler handler;
    /**
     * Hint text for message 2000. It is not cleared in this task, so a successful run sends
     * whatever the field already held, which is null on a new instance.
     */
    private String strHint;

    public GetUserOtherInfoThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {// 获取所在城市的背景图
        String destr;

        try {
            // A missing city or user in UserInfo throws here, and the generic catch turns that
            // into its hint.
            String path = HttpUtil.Host + "/api/v1/teacher/pub/home/city/"
                    + UserInfo.getInstance().getCity().getCode() + "/background_image";

            String jsonString = HttpUtil.getRequest(path);
            if (null == jsonString) {// 如果服务器无反应，直接返回
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);

            int status = jsonObject.getInt("status");

            if (status == 0) {// 如果结果值为0为成功

                destr = jsonObject.getString("data");
                handler.sendMessage(handler.obtainMessage(978, destr));
            } else {
                strHint = jsonObject.getString("message");
            }

        } catch (AutoLoginException e) {
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "链接超时，请检查网络";
        } catch (Exception e) {
            strHint = "请求异常";
        } finally {
            handler.sendMessage(handler.obtainMessage(2000, strHint));// 无论如何都要给用户一个提示
        }
    }

}
