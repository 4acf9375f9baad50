/*
 * Fetches one page of a student's evaluations for one lesson and sends the Evaluation list with
 * what=1023. Paging state lives in the caller's PageInfo. The page number is read from it to build
 * the URL, and the server's last flag is written back into it before the message is posted. A
 * receiver handling 1023 therefore sees the updated flag. Login failure sends 3021, and 2000 with
 * the hint ends every run.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.Evaluation;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * @Description:获取我的评价明细列表
 **/
public class GetMyStudyDetialThread extends ThreadPoolTask {
    private String strHint;
    private Handler handler;
    private long studentId;
    private long lessonId;
    /**
     * Shared with the caller and changed here through setIsLast.
     */
    private PageInfo page;
    public GetMyStudyDetialThread(Handler handler, long studentId,long lessonId,PageInfo page){
        this.handler=handler;
        this.studentId=studentId;
        this.lessonId=lessonId;
        this.page=page;
    }

    @Override
    public synchronized void run() {
        try {
            // The path holds the student id, then the lesson id, then the page query taken from
            // PageInfo.
            String path = HttpUtil.Host + "/api/v1/teacher/my_student/"+studentId
                    +"/evaluation/lesson/"+lessonId+"?page="+page.getPage();
            String jsonString = HttpUtil.getRequest(path);
            if(jsonString==null){return ;}
            strHint=null;
            JSONObject jsonObject = new JSONObject(jsonString);
            int status = jsonObject.getInt("status");//该字段存在于所有请求的返回值中,表示请求状态,为0则表示请求成功.
            if (status ==0) {
                // The list sits two levels down, in data.evaluations. If either level is missing,
                // JSONException is thrown and caught as a generic failure.
                jsonObject = jsonObject.getJSONObject("data").getJSONObject("evaluations");
                String destr = jsonObject.getString("content");
                boolean isLast = jsonObject.getBoolean("last");
                // This write happens before Gson parses content. A parse failure after this point
                // leaves the new flag in page while no 1023 is sent.
                page.setIsLast(isLast);
                List<Evaluation> list= GsonUtils.fromJson(destr, new TypeToken<List<Evaluation>>() {}.getType());
                handler.sendMessage(handler.obtainMessage(1023,list));
            } else {
                // With a non-zero status, message is read from the top-level object, since no
                // reassignment happened.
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
