/*
 * Declares the per-student requests; course times and the study list are paged, while the study
 * category request takes only the student id.
 */
package com.evneno.skwyteacher.schedule.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.PageInfo;

public interface IStudentDetialBiz {
	public void getStudentCourseTime(Handler handler, long studentId, PageInfo pageInfo);
	public void getStudentStudyCategory(Handler handler, long StudentId);
	public void getStudentStudyList(Handler handler, long StudentId, long followId, PageInfo pageInfo);
}
