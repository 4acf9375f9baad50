/*
 * Declares a single paged request for student courses, answered through a Handler.
 */
package com.evneno.skwyteacher.schedule.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.PageInfo;

public interface IStudentManageBiz {
	public void getStudentCourse(Handler handler, PageInfo pageInfo);
}
