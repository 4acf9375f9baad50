/*
 * Pages through the teacher's to-do lesson list. The request uses the page number from the
 * caller's PageInfo. On status 0 that same PageInfo is updated with the server's last flag before
 * the parsed list is sent as what 1014, so the receiver can tell from an object it already holds
 * whether more pages remain. Failures set a hint, AutoLoginException also sends what 3021, and
 * what 2000 with the hint is sent from finally on every exit.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.ClassTable;
import com.evneno.skwyteacher.basedata.ClassTableInfo;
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
 * 获取待处理课程列表
 */
public class GetTodoLessonThread extends ThreadPoolTask {

	private Handler handler;
	private String strHint;
	private PageInfo page;

	public GetTodoLessonThread(Handler handler, PageInfo page) {
		this.handler = handler;
		this.page = page;
	}

	@Override
	public synchronized void run() {
		try {

			String path = HttpUtil.Host
					+ "/api/v1/teacher/class_table/todo?page=" + page.getPage();

			String strJson = HttpUtil.getRequest(path);

			if (strJson == null) {
				return;
			}
			strHint = null;
			JSONObject jsonRootObject = new JSONObject(strJson);
			int status = jsonRootObject.getInt("status");
			if (status == 0) {
				jsonRootObject = jsonRootObject.getJSONObject("data");
				boolean last = jsonRootObject.getBoolean("last"); // true 是最后一页
				// Written before the list message is sent, so the flag is already set when the
				// Handler processes what 1014.
				page.setIsLast(last);
				String destr = jsonRootObject.getString("content");
				List<ClassTable> list = GsonUtils.fromJson(destr,
						new TypeToken<List<ClassTableInfo>>() {
						}.getType());

				handler.sendMessage(handler.obtainMessage(1014, list));

				return;
			} else {
				strHint = jsonRootObject.getString("message");
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			handler.sendMessage(handler.obtainMessage(3021, null));
			return;
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
		} finally {
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}

}
