/*
 * Marks a class-table entry as attended by posting an empty JSON body to its attended endpoint. It
 * then parses the returned data into a fresh ClassTableInfo and sends it as message 1014. Error
 * hints are collected in strHint and sent as message 2000 from the finally block whatever the
 * outcome.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/***************** /api/v1/teacher/class_table/{id}/attended ********************************************************/

/**
 * <p>标题: 下课 <／P>
 * <p>功能: <／P>
 */

public class LessonOverThread extends ThreadPoolTask {
    private Handler handler;
    private String strHint;
    /**
     * Only its id is read, to build the request path.
     */
    private ClassTableInfo classTable;

    public LessonOverThread(ClassTableInfo classTable, Handler handler) {
        this.handler = handler;
        this.classTable = classTable;
    }

    @Override
    public void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/class_table/"
                    + classTable.getId() + "/attended";
            // The body is an empty object; the entry is identified only by the id in the path.
            JSONObject jsonObject = new JSONObject();

            String jsonString = HttpUtil.postRequest(path, jsonObject);

            if (null == jsonString) {// 如果服务器无反应，直接返回
                return;
            }

            strHint = null;

            JSONObject response = new JSONObject(jsonString);

            int status = response.getInt("status");

            if (status == 0) {// 如果结果值为0为成功
                String destr = response.getString("data");
                // This local shadows the field, so the handler receives the server's copy and the
                // instance passed to the constructor stays as it was.
                ClassTableInfo classTable = GsonUtils.fromJson(destr, ClassTableInfo.class);
                handler.sendMessage(handler.obtainMessage(1014, classTable));

            } else {
                strHint = response.getString("message");
            }

        } catch (AutoLoginException e) {
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求异常，请稍后重试";
            e.printStackTrace();
        } finally {
            handler.sendMessage(handler.obtainMessage(2000, strHint));// 无论如何都要给用户一个提示
        }
    }

}
