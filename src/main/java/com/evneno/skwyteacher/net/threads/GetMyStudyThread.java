/*
 * Fetches, for one student, the list of lessons that carry evaluations. data is parsed into
 * MyStudyListInfo items and sent with what=976. A non-zero status turns the server's message into
 * the hint, and a login failure also sends 3021. Each run closes by sending 2000 with the hint,
 * which stays null on success.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.my.MyStudyListInfo;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Description:获取我的评价列表
 **/
public class GetMyStudyThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    /**
     * Inserted into the URL path between my_student and evaluation/lessons.
     */
    private long studentId;
    public GetMyStudyThread(Handler handler, long studentId){
        this.handler=handler;
        this.studentId=studentId;
    }
    @Override
    public synchronized void run() {
        try {
            String path = HttpUtil.Host + "/api/v1/teacher/my_student/"+studentId+"/evaluation/lessons";
            String jsonString = HttpUtil.getRequest(path);
            // Returns early on a null body, but the finally block still sends 2000.
            if(jsonString==null){return ;}
            strHint=null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");//该字段存在于所有请求的返回值中,表示请求状态,为0则表示请求成功.
            if (status ==0) {
                String destr = jsonObject.getString("data");
                // The TypeToken keeps the element type, so each item is built as MyStudyListInfo.
                List<MyStudyListInfo> myStudyListInfoList= GsonUtils.fromJson(destr, new TypeToken<List<MyStudyListInfo>>() {}.getType());
                handler.sendMessage(handler.obtainMessage(976,myStudyListInfoList));
            } else {
                strHint=jsonObject.getString("message");
            }
        } catch (AutoLoginException e) {
            // This branch sends 3021 right away, and 2000 with this hint follows in the finally
            // block.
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
