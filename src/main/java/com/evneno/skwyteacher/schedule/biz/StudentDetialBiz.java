/*
 * Turns each per-student request into a task on the shared ThreadPoolManager pool, passing along
 * the caller's Handler so that results come back as messages. No method waits for or returns data.
 */
package com.evneno.skwyteacher.schedule.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetCourseTimeListThread;
import com.evneno.skwyteacher.net.threads.GetMyStudyDetialThread;
import com.evneno.skwyteacher.net.threads.GetMyStudyThread;

public class StudentDetialBiz implements IStudentDetialBiz{

	@Override
	public void getStudentCourseTime(Handler handler, long studentId,
			PageInfo pageInfo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetCourseTimeListThread(handler, studentId, pageInfo));

	}

	@Override
	public void getStudentStudyCategory(Handler handler, long StudentId) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetMyStudyThread(handler, StudentId));

	}

	/**
	 * followId is passed straight to GetMyStudyDetialThread next to the student id and page info;
	 * StudentDetialPresenter supplies the view's lesson id here.
	 */
	@Override
	public void getStudentStudyList(Handler handler, long StudentId,
			long followId, PageInfo pageInfo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetMyStudyDetialThread(handler, StudentId, followId, pageInfo));

	}

}
