/*
 * Drives the student detail screen. loadData fetches the student's course times and study
 * categories through StudentDetialBiz, the refresh methods refetch either courses or the study
 * list, and MyHandler routes each result message to IStudentDetialView. The student id, lesson id
 * and page infos are read from the view on each call. The handler binds to the Looper of the
 * thread that builds the presenter, so view updates run there.
 */
package com.evneno.skwyteacher.schedule.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwyteacher.main.view.IBaseView;
import com.evneno.skwyteacher.schedule.biz.StudentDetialBiz;
import com.evneno.skwyteacher.schedule.view.IStudentDetialView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class StudentDetialPresenter {
	private MyHandler myHandler = new MyHandler();
	private IStudentDetialView iStudentDetialView;
	private IBaseView iBaseView;
	private StudentDetialBiz studentDetialBiz;
	public StudentDetialPresenter(IStudentDetialView iStudentDetialView, IBaseView iBaseView){
		studentDetialBiz = new StudentDetialBiz();
		this.iStudentDetialView = iStudentDetialView;
		this.iBaseView = iBaseView;
	}
	
	/**
	 * Two requests go out, so setIsRunningPDThread(true) is called twice; cases 985 and 976 each
	 * clear one.
	 */
	public void loadData(){
		iBaseView.setIsRunningPDThread(true);
		studentDetialBiz.getStudentCourseTime(myHandler, iStudentDetialView.getStudentId(), iStudentDetialView.getCoursePageInfo());
		iBaseView.setIsRunningPDThread(true);
		studentDetialBiz.getStudentStudyCategory(myHandler, iStudentDetialView.getStudentId());
	}
	
	public void pulltoRefreshCourseList(){
		studentDetialBiz.getStudentCourseTime(myHandler, iStudentDetialView.getStudentId(), iStudentDetialView.getCoursePageInfo());
	}
	
	/**
	 * loadData never requests the study list; it is fetched only here, with the lesson id from the
	 * view passed as the follow id.
	 */
	public void pulltoRefreshStudyList(){
		studentDetialBiz.getStudentStudyList(myHandler, iStudentDetialView.getStudentId(), iStudentDetialView.getLessonId(), iStudentDetialView.getStudyHistoryPageInfo());
	}
	
	private class MyHandler extends Handler{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String errorMessage;
			switch (msg.what) {
			// course times loaded; an empty result skips checkRunning
			case 985:
			    iBaseView.setIsRunningPDThread(false);
			    iStudentDetialView.pulltoRefreshOver();
			    List courseList = msg.obj == null ? null : (List)msg.obj;
			    if (courseList == null) {
					return;
				}
			    iStudentDetialView.initCourseListView(courseList);
			    break;
			// study history loaded; an empty result skips checkRunning
			case 1023:
				iBaseView.setIsRunningPDThread(false);
				iStudentDetialView.pulltoRefreshOver();
				List studyList = msg.obj == null ? null : (List)msg.obj;
				if (studyList == null) {
					return;
				}
				iStudentDetialView.initStudyListView(studyList);
				break;
			// study categories loaded; an empty result skips checkRunning
			case 976:
			    // loadData is the only shown caller of the category request, and this case does
			    // not call pulltoRefreshOver.
			    iBaseView.setIsRunningPDThread(false);
			    List categoryList = msg.obj == null ? null : (List)msg.obj;
			    if (categoryList == null) {
					return;
				}
			    iStudentDetialView.initStudyCategory(categoryList);
				break;
			// error message from the server
			case 2000:
				// Errors are shown only when obj has text other than "null"; otherwise nothing is
				// cleared, and checkRunning below still runs.
				errorMessage = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(errorMessage) && !errorMessage.equals("null")) {
					iBaseView.setIsRunningPD(false);
					iBaseView.showMessage(errorMessage);
					iStudentDetialView.pulltoRefreshOver();
				}
				break;
			// token rejected, log in again
			case 3021:
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
			default:
				break;
			}
			iBaseView.checkRunning();
		}
		
	}
}
