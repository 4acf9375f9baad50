/*
 * Adds a child course under a given lesson on a pool thread and reports to a Handler. The lesson
 * id and the audit status name form the last two path segments, and the constructor's JSON is the
 * body. Status 0 sends what 997, and other statuses keep the server's message as the hint. A login
 * failure sends 3021, and finally always sends 2000 with strHint.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class AddChildCourseThread extends ThreadPoolTask {
	private Handler handler;
	private JSONObject jsonObject;
	private long mateLessonId;
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;
	private String strHint;
	 public AddChildCourseThread(Handler handler,JSONObject jsonObject, long mateLessonId, TeacherProfileStatus.TeacherAuditStatusValues auditStatus) {
			super();
			this.handler = handler;
			this.jsonObject = jsonObject;
			this.mateLessonId = mateLessonId;
			this.auditStatus = auditStatus;
		}

		@Override
		public synchronized void run() {
			try{

				// With mateLessonId 12 the path ends in /add_course/12/ followed by the enum
				// constant's name. A null auditStatus throws here and ends with the timeout hint.
				String path = HttpUtil.Host+"/api/v1/teacher/course/add_course/" + mateLessonId + "/" + auditStatus.name();
				String jsonString = HttpUtil.postRequest(path, this.jsonObject);
				if(jsonString == null){
					return;
				}
				strHint = null;
				JSONObject jsonObject = new JSONObject(jsonString);
				int	status = jsonObject.getInt("status");
			 if(status == 0){
				 strHint = "添加成功";
				 handler.sendMessage(handler.obtainMessage(997, null));
					return;
			}
			strHint = jsonObject.getString("message");
			}catch(AutoLoginException e){
				strHint = "请先登录";
				handler.sendMessage(handler.obtainMessage(3021, null));
				return;
			}catch (ConnectTimeoutException e) {
	            strHint = "当前网络不可用，请检查您的网络设置";
	            e.printStackTrace();
	            return;
	        } catch (Exception e) {
	            strHint = "请求超时，请稍后重试";
	            e.printStackTrace();
	            return;
	        }finally{
				handler.sendMessage(handler.obtainMessage(2000, strHint));
			}
		}
}
