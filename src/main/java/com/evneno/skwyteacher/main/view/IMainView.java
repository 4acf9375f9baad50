package com.evneno.skwyteacher.main.view;

import android.content.Context;

/**
 * 主页面
 */
public interface IMainView {
	/**
	 * Checks or unchecks the tab button with this id.
	 */
	void checkRadioButton(int rdoBtnId, boolean isCheck);

	Context getContext();

	/** 显示引导页 */
	void initGuide();
}
