/*
 * Declares the two paged lesson-list requests, each reporting back through the given Handler.
 */
package com.evneno.skwyteacher.schedule.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.PageInfo;

public interface IMyScheduleBiz {
	public void getLecturingList(Handler handler, PageInfo pageInfo);
	public void getLecturedList(Handler handler, PageInfo pageInfo);
}
