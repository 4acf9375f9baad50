/*
 * Queues one GetStudentCourseThread per call on the shared ThreadPoolManager pool, so repeated
 * calls each start a separate fetch that reports to the given Handler.
 */
package com.evneno.skwyteacher.schedule.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetStudentCourseThread;

public class StudentManageBiz implements IStudentManageBiz {

	@Override
	public void getStudentCourse(Handler handler, PageInfo pageInfo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetStudentCourseThread(handler, pageInfo));
	}

}
