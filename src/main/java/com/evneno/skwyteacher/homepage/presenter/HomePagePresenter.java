/*
 * Drives the home page from the cached login state in UserInfo. It picks one of three paths: the
 * anonymous home page, a fresh login, or the logged-in page with its audit status. It also starts
 * the IM connection for customer-service chat. Every asynchronous result from HomePageBiz,
 * TeacherFactory or the IM callbacks comes back as a Message to the single MyHandler. Its
 * handleMessage updates IHomePageView and IBaseView and then calls checkRunning, which reads the
 * progress flags that IBaseView keeps.
 */
package com.evneno.skwyteacher.homepage.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evneno.skwyteacher.basedata.Banner;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.factory.TeacherFactory;
import com.evneno.skwyteacher.homepage.biz.HomePageBiz;
import com.evneno.skwyteacher.homepage.view.IHomePageView;
import com.evneno.skwyteacher.im.ImCollation;
import com.evneno.skwyteacher.im.listener.LinkListener;
import com.evneno.skwyteacher.main.MyApplication;
import com.evneno.skwyteacher.main.view.IBaseView;
import com.evneno.skwyteacher.net.facade.HomePageFacade;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class HomePagePresenter {
	private HomePageBiz homePageBiz = new HomePageBiz();
	private IHomePageView iHomePageView;
	private IBaseView iBaseView;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates the presenter. Messages posted to it, including IM errors sent from callbacks,
	 * are handled on that thread.
	 */
	private MyHandler myHandler = new MyHandler();

	/**
	 * 构造函数，
	 * 
	 * @param iHomePageView
	 * @param iBaseView
	 */
	public HomePagePresenter(IHomePageView iHomePageView, IBaseView iBaseView) {
		this.iHomePageView = iHomePageView;
		this.iBaseView = iBaseView;
	}

	/**
	 * 判断老师的状态，若teacher存在（通过缓存登陆），则登陆状态；
	 * 若teacher不存在，缓存中也没有phone，password，则为非登陆状态； 若teacher不存在，缓存中有phone，password，则登陆下。
	 */
	public void initStatus() {
		// The branches are checked in order. When the teacher is null but both phone and password
		// are cached, login() fetches the teacher, and case 1001 of MyHandler later finishes the
		// logged-in setup.
		if (UserInfo.getInstance().getTeacher() == null
				&& (UserInfo.getInstance().getPhone() == null || UserInfo
						.getInstance().getPassword() == null)) {
			homePageBiz.getUnLoginHomepageInfo(myHandler);
			iHomePageView.initData(true);
		} else if (UserInfo.getInstance().getTeacher() == null
				&& UserInfo.getInstance().getPhone() != null
				&& UserInfo.getInstance().getPassword() != null) {
			login();
		} else if (UserInfo.getInstance().getTeacher() != null) {
			setTeacherStatus();
			iHomePageView.initData(false);
		}
	}

	/**
	 * 下拉刷新
	 */
	public void refresh() {
		if (UserInfo.getInstance().getTeacher() == null
				&& (UserInfo.getInstance().getPhone() == null || UserInfo
						.getInstance().getPassword() == null)) {
			homePageBiz.getUnLoginHomepageInfo(myHandler);
			iHomePageView.initData(true);
		} else if (UserInfo.getInstance().getPhone() != null
				&& UserInfo.getInstance().getPassword() != null) {
			// Unlike initStatus, this branch also runs when a teacher is already loaded, as long
			// as phone and password are cached, so pull-to-refresh reloads the teacher. The else
			// branch is reached only with a teacher present but incomplete credentials.
			login();
		} else {
			setTeacherStatus();
			iHomePageView.initData(false);
		}
	}

	/**
	 * 根据老师审核状态，设定老师的状态
	 */
	private void setTeacherStatus() {
		// Needs a loaded teacher, because getTeacher() is dereferenced without a null check. The
		// home page request is asynchronous, so auditPass or auditUnPass runs before its data
		// arrives. Any overall status other than PASSED counts as not passed.
		homePageBiz.getLoginHomepageInfo(myHandler);
		Teacher teacher = UserInfo.getInstance().getTeacher();
		if (!teacher.getOperationInfo().getOverallStatus()
				.equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
			iHomePageView.auditUnPass();
		} else {
			iHomePageView.auditPass();
		}
	}

	/** 登陆，获取老师信息 */
	public void login() {
		TeacherFactory.getInstance().getTeacherInfo(myHandler);
	}

	/** 简单获取下首页信息 */
	public void loadBanner() {
		homePageBiz.getUnLoginHomepageInfo(myHandler);
	}

	/**
	 * 建立连接
	 */
	public void loginHuanxin(final String group) {
		// Two requests run in parallel: the IM login and the customer-service lookup. Each success
		// clears the thread flag and calls openChatView only if isRunningPD is false after
		// checkRunning. Each failure posts code 2000 with its message to myHandler instead of
		// showing it from the callback.
		iBaseView.setIsRunningPDThread(true);
		Context context = MyApplication.getContextObject();

		ImCollation.getInstance(context).loginIm(new LinkListener() {
			@Override
			public void onSuccess() {
				iBaseView.setIsRunningPDThread(false);
				iBaseView.checkRunning();
				if (!iBaseView.isRunningPD()) {
					iHomePageView.openChatView();
				}
			}

			@Override
			public void onError(String msg) {
				myHandler.sendMessage(myHandler.obtainMessage(
						2000, msg));
				iBaseView.setIsRunningPD(false);
				iBaseView.checkRunning();
			}
		});

		// getCity() must be non-null here. Its code and the group form the customer-service query
		// that ImCollation.getCustomerServer builds.
		iBaseView.setIsRunningPDThread(true);
		ImCollation.getInstance(context).getCustomerServer(
				UserInfo.getInstance().getCity().getCode(), group,
				new LinkListener() {

					@Override
					public void onSuccess() {
						iBaseView.setIsRunningPDThread(false);
						iBaseView.checkRunning();
						if (!iBaseView.isRunningPD()) {
							iHomePageView.openChatView();
						}
					}

					@Override
					public void onError(String msg) {
						myHandler.sendMessage(myHandler.obtainMessage(
								2000, msg));
						iBaseView.setIsRunningPD(false);
						iBaseView.checkRunning();
					}
				});
	}

	private class MyHandler extends Handler {

		public MyHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each handled case except the ignored 2000 payloads ends pull-to-refresh. Codes not
			// listed here reach only checkRunning.
			switch (msg.what) {
			case 997:
				// Code 997 carries a HomePageFacade, which may be null; a null facade also gives a
				// null banner list.
				HomePageFacade homePageFacade = msg.obj == null ? null
						: (HomePageFacade) msg.obj;
				iHomePageView.initHomepageFacade(homePageFacade);
				iHomePageView.initBanner(homePageFacade == null ? null
						: homePageFacade.getBanner());
				iHomePageView.pulltorefreshOver();
				break;

			case 986:
				iBaseView.setIsRunningPD(false);
				// Code 986 carries only a banner list, possibly null, and also clears the progress
				// flag.
				List<Banner> banner = msg.obj == null ? null
						: (List<Banner>) msg.obj;
				iHomePageView.initBanner(banner);
				iHomePageView.pulltorefreshOver();
				break;

			// Code 1001 follows login(). The teacher is now cached, so the logged-in page and its
			// audit state are set up.
			case 1001:
				iBaseView.setIsRunningPD(false);
				setTeacherStatus();
				iHomePageView.initData(false);
				iHomePageView.pulltorefreshOver();
				break;

			case 3021:
				iBaseView.setIsRunningPD(false);
				// Code 3021 hands control to the view's automatic login.
				iBaseView.startAutoLogin();
				iHomePageView.pulltorefreshOver();
				break;

			case 2000:
				// A null payload returns early and skips checkRunning. An empty string or the
				// literal text "null" is ignored, so the progress flag stays as it was.
				if (msg.obj != null) {
					String strHint = msg.obj.toString();
					if (!StringUtils.isEmpty(strHint)
							&& !strHint.equals("null")) {
						iBaseView.setIsRunningPD(false);
						iBaseView.showMessage(strHint);
						iHomePageView.pulltorefreshOver();
					}
				} else {
					return;
				}
				break;
			}
			iBaseView.checkRunning();
		}
	}
}
