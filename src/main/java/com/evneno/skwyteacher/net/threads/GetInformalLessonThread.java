/*
 * Requests the teacher's trial list on a pool thread and reports back through the Handler. A
 * parsed DiscountInfo is sent as what=997, and a login failure sends 3021. Every run ends in the
 * finally block by sending what=2000 with the hint text, which is null on success.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.DiscountInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Description:非正式课程列表
 */
public class GetInformalLessonThread extends ThreadPoolTask {
    /**
     * Hint text carried by the closing 2000 message. It is set to null once a body arrives, so a
     * successful run reports null.
     */
    private String strHint;
    private Handler handler;
    public GetInformalLessonThread(Handler handler){
        this.handler=handler;
    }
    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/trials?";
            String jsonString = HttpUtil.getRequest(path);
            // Even on this early return the finally block runs, so 2000 is still sent.
            if(jsonString==null){return ;}
            strHint=null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");//该字段存在于所有请求的返回值中,表示请求状态,为0则表示请求成功.
            if (status ==0) {
                String destr = jsonObject.getString("data");
                DiscountInfo info= GsonUtils.fromJson(destr, DiscountInfo.class);
                handler.sendMessage(handler.obtainMessage(997,info));
            } else {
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
