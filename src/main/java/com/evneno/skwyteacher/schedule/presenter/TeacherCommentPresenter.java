/*
 * Drives the teacher review screen. loadData queues three requests through CommentBiz (classic
 * reviews, all reviews and share info), the two load methods refetch one list each, and MyHandler
 * delivers each result to ITeacherCommentView. It has no 3021 case and no case returns early, so
 * checkRunning runs after every message. The handler binds to the Looper of the thread that
 * constructs the presenter.
 */
package com.evneno.skwyteacher.schedule.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.main.view.IBaseView;
import com.evneno.skwyteacher.schedule.biz.CommentBiz;
import com.evneno.skwyteacher.schedule.view.ITeacherCommentView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class TeacherCommentPresenter {
	private CommentBiz commentBiz;
	private MyHandler myHandler = new MyHandler();
	private ITeacherCommentView iTeacherCommentView;
	private IBaseView iBaseView;
	
	public TeacherCommentPresenter(ITeacherCommentView iTeacherCommentView, IBaseView iBaseView){
		this.iTeacherCommentView = iTeacherCommentView;
		this.iBaseView = iBaseView;
		commentBiz = new CommentBiz();
	}

	/**
	 * Three setIsRunningPDThread(true) calls match the three result cases 980, 982 and 979, which
	 * each call it with false; 981 does not.
	 */
	public void loadData(){
		iBaseView.setIsRunningPDThread(true);
		commentBiz.getClassicComment(myHandler, iTeacherCommentView.getClassicPageInfo());
		iBaseView.setIsRunningPDThread(true);
		commentBiz.getAllComment(myHandler, iTeacherCommentView.getAllCommentPageInfo());
		iBaseView.setIsRunningPDThread(true);
		commentBiz.getInvitationReviewInfo(myHandler);
	}
	
	/**
	 * These reload one list without marking a running request first.
	 */
	public void loadAllComment(){
		commentBiz.getAllComment(myHandler, iTeacherCommentView.getAllCommentPageInfo());
	}
	
	public void loadClassicComment(){
		commentBiz.getClassicComment(myHandler, iTeacherCommentView.getClassicPageInfo());
	}
	
	

	private class MyHandler extends Handler{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String errorMessage;
			switch (msg.what) {
			// classic reviews loaded
			case 980:
				iBaseView.setIsRunningPDThread(false);
				iTeacherCommentView.pulltoRefreshOver();
				List classicReviewList = msg.obj == null ? null : (List)msg.obj;
				iTeacherCommentView.initClassicReview(classicReviewList);
				break;
			// review count loaded
			case 981:
				// The count arrives as an Integer in obj, and a missing one becomes 0 rather than
				// null.
				int reviewNum = msg.obj == null ? 0 : ((Integer)msg.obj).intValue();
				iTeacherCommentView.initReviewNum(reviewNum);
				break;
			// all reviews loaded
			case 982:
				iBaseView.setIsRunningPDThread(false);
				iTeacherCommentView.pulltoRefreshOver();
				List allReviewList = msg.obj == null ? null : (List)msg.obj;
				iTeacherCommentView.initAllReview(allReviewList);
				break;
			// share info for review invitations loaded
			case 979:
				iBaseView.setIsRunningPDThread(false);
				// A null obj reaches initShareInfo as null.
				ShareInfo shareInfo = msg.obj == null ? null : (ShareInfo)msg.obj;
				iTeacherCommentView.initShareInfo(shareInfo);
				break;
			// error message from the server
			case 2000:
				errorMessage = msg.obj == null ? null : msg.obj.toString();
				// Only text other than "null" is shown; a null obj or that literal string leaves
				// the view untouched apart from checkRunning.
				if (!StringUtils.isEmpty(errorMessage) && !errorMessage.equals("null")) {
					iBaseView.showMessage(errorMessage);
					iTeacherCommentView.pulltoRefreshOver();
					iBaseView.setIsRunningPD(false);
				}
				break;
			default:
				break;
			}
			iBaseView.checkRunning();
		}
		
	}
}
