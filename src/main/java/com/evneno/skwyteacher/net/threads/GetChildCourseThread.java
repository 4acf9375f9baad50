/*
 * Lists the child courses of one lesson filtered by an audit status and sends the parsed
 * ChildCourse list as what 997. The path carries lessonId and the name() of the audit-status enum
 * constant. A null response sets its own hint instead of returning early, so the closing what 2000
 * message always reflects this run. A login failure sends what 3021 before that closing message.
 * Other exceptions leave a hint text in strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ChildCourse;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 根据课程Id和审核状态，获取子课程的列表
 */
public class GetChildCourseThread extends ThreadPoolTask {
    private long lessonId;
    private Handler handler;
    private String strHint;
    /**
     * Must not be null: name() would throw inside try, and the generic catch would report its hint
     * without any request being made.
     */
    private TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues;
    public GetChildCourseThread(Handler handler, long lessonId, TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues) {
        this.auditStatusValues = auditStatusValues;
        this.handler = handler;
        this.lessonId = lessonId;
    }
    @Override
    public synchronized void run(){
        try {
            // For lessonId 42 the path ends with /list_course_for_lesson/42/ followed by the
            // constant's name exactly as declared.
            String path = HttpUtil.Host + "/api/v1/teacher/course/list_course_for_lesson/" + lessonId + "/" + auditStatusValues.name();
            String jsonString = HttpUtil.getRequest(path);
            if(jsonString != null){
                // Reset before parsing so that a successful run sends a null hint rather than one
                // left by a previous run.
                strHint = null;
                JSONObject jsonObject = new JSONObject(jsonString);
                int status = jsonObject.getInt("status");
                if(status == 0) {
                    String destr = jsonObject.getString("data");
                    List<ChildCourse> list = GsonUtils.fromJson(destr, new TypeToken<List<ChildCourse>>() {
                    }.getType());
                    handler.sendMessage(handler.obtainMessage(997,  list));
                } else{
                    strHint = jsonObject.getString("message");
                }
            }else {
                // A null body takes this branch, so the what 2000 message gets a definite hint
                // instead of a stale value.
                strHint = "请求异常，请稍后重试";
            }
        } catch (AutoLoginException e) {
            strHint = "请先登录";
            handler.sendMessage(handler.obtainMessage(3021, null));
        } catch (ConnectTimeoutException e) {
            strHint = "当前网络不可用，请检查您的网络设置";
            e.printStackTrace();
        } catch (Exception e) {
            strHint = "请求超时，请稍后重试";
            e.printStackTrace();
        } finally{
            handler.sendMessage(handler.obtainMessage(2000,  strHint));
        }
    }

}
