/*
 * POSTs the supplied JSON body to the city customer-service endpoint and stores the parsed
 * ImCustomerServerInfo in the ImCollation singleton. Results go to a LinkListener rather than a
 * Handler. onSuccess is called after the info is stored, and onError is called with the server
 * message or a fixed hint. There is no finally block here, so a null response ends the task
 * without calling either callback.
 */
package com.evneno.skwyteacher.net.threads;

import android.content.Context;

import com.evneno.skwyteacher.basedata.ImCustomerServerInfo;
import com.evneno.skwyteacher.im.ImCollation;
import com.evneno.skwyteacher.im.listener.LinkListener;
import com.evneno.skwyteacher.main.MyApplication;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetCustomerServerThread extends ThreadPoolTask {
    /**
     * This is the request body and is posted as given. Inside run() a local of the same name
     * shadows it with the parsed response.
     */
    private JSONObject jsonObject;
    private String strHint;
    private LinkListener imLinkListener;

    public GetCustomerServerThread(JSONObject jsonObject, LinkListener imLinkListener) {
        this.jsonObject = jsonObject;
        this.imLinkListener = imLinkListener;
    }

    @Override
    synchronized public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/city/customer_service";
            String jsonString = HttpUtil.postRequest(path, this.jsonObject);
            // A null body returns here, and neither onSuccess nor onError is called.
            if (jsonString == null)
                return;
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");
            if (status != 0) {
                strHint = jsonObject.getString("message");
                imLinkListener.onError(strHint);
            } else {
                String destr = jsonObject.getString("data");
                ImCustomerServerInfo imCustomerServerInfo = GsonUtils.fromJson(destr, ImCustomerServerInfo.class);
                Context context = MyApplication.getContextObject();
                // The info is stored before onSuccess so the listener can read it straight away
                // from ImCollation, which is obtained through the application context.
                ImCollation.getInstance(context).setImCustomerServerInfo(imCustomerServerInfo);
                imLinkListener.onSuccess();
            }
        } catch (ConnectTimeoutException e1) {
            // Timeouts and other exceptions both report through onError, each with its own fixed
            // hint.
            strHint = "\u94fe\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc";
            imLinkListener.onError(strHint);
        } catch (Exception e) {
            strHint = "\u8bf7\u6c42\u5f02\u5e38";
            imLinkListener.onError(strHint);
        }
    }
}
