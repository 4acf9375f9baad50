/*
 * Queues lesson-list fetches on the shared ThreadPoolManager pool and returns immediately.
 * getLecturedList runs the history task and getLecturingList the to-do task, and both report to
 * the given Handler.
 */
package com.evneno.skwyteacher.schedule.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetHistoryLessonThread;
import com.evneno.skwyteacher.net.threads.GetTodoLessonThread;

public class MyScheduleBiz implements IMyScheduleBiz{

	@Override
	public void getLecturedList(Handler handler, PageInfo pageInfo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetHistoryLessonThread(handler, pageInfo));
	}

	@Override
	public void getLecturingList(Handler handler, PageInfo pageInfo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetTodoLessonThread(handler, pageInfo));
		
	}

}
