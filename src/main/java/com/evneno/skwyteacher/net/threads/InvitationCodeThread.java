/*
 * Fetches the share content for the teacher's invitation code with a GET request. It parses the
 * data field into a ShareInfo with Gson and delivers it as message 977. Any failure leaves a hint
 * in strHint, and the finally block sends message 2000 with it on every path.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/*************************** /api/v1/teacher/invitation_code/share_object ***********************************************************/

/**
 * <p>标题: 分享 <／P>
 * <p>功能: <／P>
 */

public class InvitationCodeThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;

    public InvitationCodeThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        String destr;
        ShareInfo shareInfo;

        try {
            String path = HttpUtil.Host + "/api/v1/teacher/invitation_code/share_object";

            String jsonString = HttpUtil.getRequest(path);

            if (null == jsonString) {// 如果服务器无反应，直接返回
                return;
            }

            // The hint is reset only after a non-null reply. When the request returns null, the
            // early return still passes through finally, and message 2000 carries the field's
            // current value.
            strHint = null;

            JSONObject jsonObject = new JSONObject(jsonString);

            int status = jsonObject.getInt("status");

            if (status == 0) {// 如果结果值为0为成功

                destr = jsonObject.getString("data");// 得到分享的内容 ，share

                shareInfo = GsonUtils.fromJson(destr, ShareInfo.class);// share
                handler.sendMessage(handler.obtainMessage(977, shareInfo));

            } else {
                strHint = jsonObject.getString("message");
            }

        } catch (AutoLoginException e) {
            strHint = "请先登录";
            // Message 3021 goes out with no payload before the finally block's message 2000, so
            // the handler receives the login case first.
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
