package com.evneno.skwyteacher.main.view;

/**
 * 页面公共回调：提示、加载框、登录失效
 */
public interface IBaseView {
	/** 登录失效，重新登录 */
	void startAutoLogin();

	/**
	 * Shows a short text hint.
	 */
	void showMessage(String strHint);

	/** 标记请求是否在进行（显示加载框） */
	void setIsRunningPD(boolean isRunning);

	/** 同上，用于并行的请求：每个开始时true、结束时false，全部结束才算不在进行 */
	void setIsRunningPDThread(boolean isRunning);

	/**
	 * True while a single request or any parallel request is unfinished.
	 */
	boolean isRunningPD();

	/** 没有请求在进行时关闭加载框 */
	void checkRunning();
}
