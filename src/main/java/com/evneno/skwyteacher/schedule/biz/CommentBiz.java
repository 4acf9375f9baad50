/*
 * Implements ICommentBiz by wrapping each request in a worker task and queuing it on the shared
 * ThreadPoolManager pool. Each method returns at once, and results reach the caller only as
 * messages on the Handler it passes in.
 */
package com.evneno.skwyteacher.schedule.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetClassicCommentThread;
import com.evneno.skwyteacher.net.threads.GetCommentForPageThread;
import com.evneno.skwyteacher.net.threads.GetShareInfoThread;

public class CommentBiz implements ICommentBiz{

	@Override
	public void getAllComment(Handler handler, PageInfo pageInfo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetCommentForPageThread(handler, pageInfo));
	}

	@Override
	public void getClassicComment(Handler handler, PageInfo pageInfo) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetClassicCommentThread(handler, pageInfo));
	}

	/**
	 * Unlike the two review-list requests, this one takes no page info.
	 */
	@Override
	public void getInvitationReviewInfo(Handler handler) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetShareInfoThread(handler));
	}
}
