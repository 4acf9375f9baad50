/*
 * Loads the teacher's student course list: loadData asks StudentManageBiz for the page the view
 * reports, and MyHandler passes results, errors or a login restart to IStudentManageView and
 * IBaseView. Unlike the other schedule presenters it never calls setIsRunningPDThread, and none of
 * its cases returns early, so checkRunning runs after every message.
 */
package com.evneno.skwyteacher.schedule.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwyteacher.main.view.IBaseView;
import com.evneno.skwyteacher.schedule.biz.StudentManageBiz;
import com.evneno.skwyteacher.schedule.view.IStudentManageView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class StudentMangePresenter {
	private StudentManageBiz studentManageBiz;
	private MyHandler myHandler = new MyHandler();
	private IStudentManageView iStudentManageView;
	private IBaseView iBaseView;
	
	public StudentMangePresenter(IStudentManageView iStudentManageView, IBaseView iBaseView){
		studentManageBiz = new StudentManageBiz();
		this.iStudentManageView = iStudentManageView;
		this.iBaseView = iBaseView;
	}
	
	public void loadData(){
		studentManageBiz.getStudentCourse(myHandler, iStudentManageView.getPageInfo());
	}
	
	private class MyHandler extends Handler{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// student courses loaded
			case 985:
				iBaseView.setIsRunningPD(false);
				// A null obj is passed on to initList as null, so the view receives a null list in
				// that case.
				List courseList = msg.obj == null ? null : (List)msg.obj;
				iStudentManageView.initList(courseList);
				iStudentManageView.pulltoRefreshOver();
				break;
			// error message from the server
			case 2000:
				String errorMessage = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(errorMessage) && !errorMessage.equals("null")) {
					iBaseView.setIsRunningPD(false);
					iBaseView.showMessage(errorMessage);
					iStudentManageView.pulltoRefreshOver();
				}
				break;
			// token rejected, log in again
			case 3021:
				// Here pulltoRefreshOver is also called before falling through to default.
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
				iStudentManageView.pulltoRefreshOver();
			default:
				break;
			}
			iBaseView.checkRunning();
		}
		
	}
}
