/*
 * Declares the review requests a presenter can start; each takes the Handler that will receive its
 * results.
 */
package com.evneno.skwyteacher.schedule.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.PageInfo;

public interface ICommentBiz {
	public void getAllComment(Handler handler, PageInfo pageInfo);
	public void getClassicComment(Handler handler, PageInfo pageInfo);
	public void getInvitationReviewInfo(Handler handler);
}
