/*
 * Fetches the current IM user record, stores the parsed ImUserFacade in the ImUserCollation
 * singleton, and reports the outcome to a LinkListener. onSuccess is called only after the record
 * is stored. Null bodies, non-zero statuses and exceptions each call onError with the server
 * message or a fixed hint. There is no Handler and no finally block here, so each path makes its
 * own callback.
 */
package com.evneno.skwyteacher.net.threads;

import com.evneno.skwyteacher.basedata.ImUserFacade;
import com.evneno.skwyteacher.im.ImUserCollation;
import com.evneno.skwyteacher.im.listener.LinkListener;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class GetImInfoThread extends ThreadPoolTask {
    private LinkListener imlinkListener;
    private String strHint;

    public GetImInfoThread(LinkListener imlinkListener) {
        this.imlinkListener = imlinkListener;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/pub/im_user";
            String jsonString = HttpUtil.getRequest(path);
            if (jsonString == null) {
                // A null response is reported through onError.
                strHint = "\u8bf7\u6c42\u5f02\u5e38";
                imlinkListener.onError(strHint);
                return;
            }
            strHint = null;
            JSONObject jsonObject = new JSONObject(jsonString);
            // A non-zero status reports the server message through onError, and nothing is stored.
            int status = jsonObject.getInt("status");
            if (status != 0) {
                strHint = jsonObject.getString("message");
                imlinkListener.onError(strHint);
            } else {
                String destr = jsonObject.getString("data");
                // This uses a fresh Gson with a TypeToken rather than GsonUtils. For a non-generic
                // class the token gives the same type as ImUserFacade.class.
                Gson gson = new Gson();
                Type types = new TypeToken<ImUserFacade>() {
                }.getType();
                ImUserFacade imUserFacade = gson.fromJson(destr, types);
                // The record is stored before onSuccess so the listener can read it from
                // ImUserCollation straight away.
                ImUserCollation.getInstance().setImUserFacade(imUserFacade);
                imlinkListener.onSuccess();
            }
        } catch (ConnectTimeoutException e) {
            strHint = "\u94fe\u63a5\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc";
            // Both exception paths report through onError, so a caller waits on exactly one
            // callback.
            imlinkListener.onError(strHint);
        } catch (Exception e) {
            strHint = "\u8bf7\u6c42\u5f02\u5e38";
            imlinkListener.onError(strHint);
        }
    }
}
