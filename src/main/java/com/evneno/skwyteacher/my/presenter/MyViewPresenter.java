/*
 * Presenter for the teacher's own profile screen. It draws the cached teacher from UserInfo when
 * one exists and always asks TeacherFactory for the other info and the invitation code, reporting
 * through MyHandler. Unlike the other presenters here, it never sets the progress dialog and never
 * calls checkRunning.
 */
package com.evneno.skwyteacher.my.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.factory.TeacherFactory;
import com.evneno.skwyteacher.main.view.IBaseView;
import com.evneno.skwyteacher.my.view.IMyView;
import com.ta.utdid2.android.utils.StringUtils;

public class MyViewPresenter {
	private IMyView iMyView;
	private IBaseView iBaseView;
	private MyHandler myHandler = new MyHandler();
	
	public MyViewPresenter(IMyView iMyView, IBaseView iBaseView) {
		this.iMyView = iMyView;
		this.iBaseView = iBaseView;
	}
	
	/**
	 * The cached teacher is drawn at once and the teacher info is fetched only when no cached copy
	 * exists; the other two requests are sent every time.
	 */
	public void loadMyInfo() {
		if (UserInfo.getInstance().getTeacher() != null) {
			iMyView.initMyView(UserInfo.getInstance().getTeacher());
		} else {
			TeacherFactory.getInstance().getTeacherInfo(myHandler);
		}
		TeacherFactory.getInstance().getTeacherOtherInfo(myHandler);
		TeacherFactory.getInstance().getInvitationCode(myHandler);
	}
	
	/**
	 * Unlike loadMyInfo, this always refetches the teacher info, ignoring any cached copy.
	 */
	public void refreshMyInfo() {
		TeacherFactory.getInstance().getTeacherInfo(myHandler);
		TeacherFactory.getInstance().getTeacherOtherInfo(myHandler);
		TeacherFactory.getInstance().getInvitationCode(myHandler);
	}
	
	public void getTeacherShareInfo() {
		TeacherFactory.getInstance().getTeacherShareInfo(myHandler);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3021: // login expired
				iMyView.pulltorefreshOver();
				iBaseView.startAutoLogin();
				break;
			case 2000: // hint message
				String strHint = msg.obj == null ? null : msg.obj.toString();
				// Empty hints or the literal text null are ignored, so pull-to-refresh stays
				// active for those.
				if (StringUtils.isEmpty(strHint) || strHint.equals("null")) {
					
				} else {
					iBaseView.showMessage(strHint);
					iMyView.pulltorefreshOver();
				}
				break;
			case 1001: // teacher info
				// Refresh ends before drawing, and a null teacher is still passed to initMyView.
				iMyView.pulltorefreshOver();
				Teacher teacher = msg.obj == null ? null : (Teacher)msg.obj;
				iMyView.initMyView(teacher);
				break;
			case 978: // background image
				String backGroundImgPath = msg.obj == null ? null : msg.obj.toString();
				// Only a non-null path reaches the view, so a missing background keeps the current
				// image.
				if (backGroundImgPath != null) {
					iMyView.initBgImage(backGroundImgPath);
				}
				break;
			case 972: // share info
				ShareInfo shares = msg.obj == null ? null : (ShareInfo)msg.obj;
				iMyView.initShareInfo(shares);
				break;
			case 977: // invitation code
				ShareInfo shareInfo = msg.obj == null ? null : (ShareInfo) msg.obj;
				// The invitation code arrives as a ShareInfo, the same type as the share info in
				// code 972.
				iMyView.initInvitationCode(shareInfo);
				break;
			default:
				break;
			}
		}
	}

}
