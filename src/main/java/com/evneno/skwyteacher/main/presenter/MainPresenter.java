package com.evneno.skwyteacher.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evneno.skwyteacher.basedata.factory.TeacherFactory;
import com.evneno.skwyteacher.main.view.IBaseView;
import com.evneno.skwyteacher.main.view.IMainView;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * 主页面：首次启动引导，切换到需要登录的标签前获取老师信息
 */
public class MainPresenter {
	private IMainView iMainView;
	private IBaseView iBaseView;
	private MyHandler myHandler = new MyHandler();
	private int rdoBtnId;
	/**
	 * Start of the request, used to push the repeated tab click past the 500 ms guard.
	 */
	private long clickTime;

	public MainPresenter(IMainView iMainView, IBaseView iBaseView) {
		this.iMainView = iMainView;
		this.iBaseView = iBaseView;
	}

	/**
	 * 仅首次启动时显示引导页
	 */
	public void guide() {
		SharedPreferences sp = iMainView.getContext().getSharedPreferences("guide", Context.MODE_PRIVATE);
		if (sp.getBoolean("isFirst", true)) {
			iMainView.initGuide();
			// commit writes synchronously, so the flag is saved before guide returns.
			sp.edit().putBoolean("isFirst", false).commit();
		}
	}

	/**
	 * 获取老师信息，成功后选中该标签
	 * 
	 * @param rdoBtnId
	 */
	public void getTeacherInfo(int rdoBtnId) {
		// Only the latest tab is kept; a second call before the reply replaces it.
		this.rdoBtnId = rdoBtnId;
		clickTime = System.currentTimeMillis();
		iBaseView.setIsRunningPD(true);
		TeacherFactory.getInstance().getTeacherInfo(myHandler);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001: // teacher info, now cached in UserInfo: the tab's own click shows it, once the
				// 500 ms guard against repeated clicks (ToolUtils.isFastDoubleClick) lets it through
				iBaseView.setIsRunningPD(false);
				iMainView.checkRadioButton(rdoBtnId, true);
				final View tab = ((Activity) iMainView.getContext()).findViewById(rdoBtnId);
				tab.postDelayed(new Runnable() {
					@Override
					public void run() {
						tab.performClick();
					}
				}, Math.max(0, clickTime + 500 - System.currentTimeMillis()));
				break;
			case 3021: // login expired
				iBaseView.setIsRunningPD(false);
				// Unchecks the tab and opens login.
				iMainView.checkRadioButton(rdoBtnId, false);
				iBaseView.startAutoLogin();
				break;
			case 2000: // hint message
				String strHint = msg.obj == null ? null : msg.obj.toString();
				// Only a non-empty hint clears the running flag and unchecks the tab. An empty
				// hint leaves the dialog up.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					iBaseView.setIsRunningPD(false);
					iMainView.checkRadioButton(rdoBtnId, false);
					iBaseView.showMessage(strHint);
				}
				break;
			default:
				break;
			}
			iBaseView.checkRunning();
		}
	}
}
