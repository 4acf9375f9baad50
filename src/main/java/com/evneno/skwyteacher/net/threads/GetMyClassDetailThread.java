/*
 * Fetches the details of one lecture by id and sends a single MyClassInfo with what=1029. When the
 * data string is empty, the request-error hint is reported instead. A login failure sends 3021
 * first. A 2000 message with the hint ends every run.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;
import android.text.TextUtils;

import com.evneno.skwyteacher.basedata.MyClassInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Description: 获取课程详情
 */
public class GetMyClassDetailThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    private long classId;
    /**
     * The second argument, named page, is stored as the lecture id and becomes the last URL path
     * segment.
     */
    public GetMyClassDetailThread(Handler handler, long page){
        this.handler=handler;
        this.classId=page;
    }

    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/lecture/"+classId;
            String jsonString = HttpUtil.getRequest(path);
            if(jsonString==null){return ;}
            strHint=null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");//该字段存在于所有请求的返回值中,表示请求状态,为0则表示请求成功.
            if (status ==0) {
                String destr = jsonObject.getString("data");
                // Parsing happens only for a non-empty data string. Otherwise the request-error
                // hint goes out through 2000.
                if(!TextUtils.isEmpty(destr)){
                    MyClassInfo info= GsonUtils.fromJson(destr, MyClassInfo.class);
                    handler.sendMessage(handler.obtainMessage(1029,info));
                }else{
                    strHint = "请求异常，请稍后重试";
                }
            } else {
                // The hint comes from the server's top-level message when status is non-zero.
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
