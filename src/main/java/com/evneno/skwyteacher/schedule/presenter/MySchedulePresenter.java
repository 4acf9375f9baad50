/*
 * Drives the lesson schedule screen: loadData and the refresh methods ask MyScheduleBiz for a page
 * of past or upcoming lessons, and the private MyHandler pushes the results into IMyScheduleView.
 * Page info is read from the view on every call, so the view holds the paging state. The handler
 * is created in a field initializer and binds to the Looper of the thread that builds the
 * presenter, so view calls run on that thread.
 */
package com.evneno.skwyteacher.schedule.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwyteacher.main.view.IBaseView;
import com.evneno.skwyteacher.schedule.biz.MyScheduleBiz;
import com.evneno.skwyteacher.schedule.view.IMyScheduleView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class MySchedulePresenter {
	private MyScheduleBiz myScheduleBiz;
	private MyHandler myHandler = new MyHandler();
	private IMyScheduleView iMyScheduleView;
	private IBaseView iBaseView;
	
	public MySchedulePresenter(IMyScheduleView iMyScheduleView, IBaseView iBaseView){
		this.iBaseView = iBaseView;
		this.iMyScheduleView = iMyScheduleView;
		myScheduleBiz = new MyScheduleBiz();
	}
	
	/**
	 * Marks a running request before each of the two fetches; each result case in MyHandler later
	 * clears one with setIsRunningPDThread(false).
	 */
	public void loadData(){
		iBaseView.setIsRunningPDThread(true);
		myScheduleBiz.getLecturedList(myHandler, iMyScheduleView.getLecturedPageInfo());
		iBaseView.setIsRunningPDThread(true);
		myScheduleBiz.getLecturingList(myHandler, iMyScheduleView.getLecturingPageInfo());
	}
	
	/**
	 * Unlike loadData, the refresh methods do not call setIsRunningPDThread(true) before fetching.
	 */
	public void pulltoRefreshLecturedList(){
		myScheduleBiz.getLecturedList(myHandler, iMyScheduleView.getLecturedPageInfo());
	}

	public void pulltoRefreshLecturingList(){
		myScheduleBiz.getLecturingList(myHandler, iMyScheduleView.getLecturingPageInfo());
	}
	
	private class MyHandler extends Handler{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String errorMessage;
			switch (msg.what) {
			// lesson history loaded; an empty result skips checkRunning
			case 1015:
				iBaseView.setIsRunningPDThread(false);
				iMyScheduleView.pulltoRefreshOver();
				List historyList = msg.obj == null ? null : (List)msg.obj;
				if (historyList == null){
					return;
				}
				iMyScheduleView.initLecturedListView(historyList);
				break;
			// upcoming lessons loaded; an empty result skips checkRunning
			case 1014:
				iBaseView.setIsRunningPDThread(false);
				iMyScheduleView.pulltoRefreshOver();
				List lecturingList = msg.obj == null ? null : (List)msg.obj;
				if (lecturingList == null){
					return;
				}
				iMyScheduleView.initLecturingListView(lecturingList);
				break;
			// error message from the server
			case 2000:
				// A null obj gives a null message, and the literal text "null" is ignored too, so
				// only real text clears setIsRunningPD and is shown.
				errorMessage = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(errorMessage) && !errorMessage.equals("null")) {
					iBaseView.setIsRunningPD(false);
					iBaseView.showMessage(errorMessage);
					iMyScheduleView.pulltoRefreshOver();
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
