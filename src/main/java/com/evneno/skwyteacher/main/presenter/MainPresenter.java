package com.evneno.skwyteacher.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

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
			sp.edit().putBoolean("isFirst", false).commit();
		}
	}

	/**
	 * 获取老师信息，成功后选中该标签
	 * 
	 * @param rdoBtnId
	 */
	public void getTeacherInfo(int rdoBtnId) {
		this.rdoBtnId = rdoBtnId;
		iBaseView.setIsRunningPD(true);
		TeacherFactory.getInstance().getTeacherInfo(myHandler);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001: // teacher info, now cached in UserInfo: the tab's own click shows it
				iBaseView.setIsRunningPD(false);
				iMainView.checkRadioButton(rdoBtnId, true);
				((Activity) iMainView.getContext()).findViewById(rdoBtnId).performClick();
				break;
			case 3021: // login expired
				iBaseView.setIsRunningPD(false);
				iMainView.checkRadioButton(rdoBtnId, false);
				iBaseView.startAutoLogin();
				break;
			case 2000: // hint message
				String strHint = msg.obj == null ? null : msg.obj.toString();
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
