package com.evneno.skwyteacher.homepage.biz;

import android.os.Handler;

/**
 * Home-page data loading; results are delivered through the given handler.
 */
public interface IHomePageBiz
{
	/**
	 * 获取未登录的首页信息
	 * @param handler
	 */
	public void getUnLoginHomepageInfo(Handler handler);
	
	/**
	 * 获取登录成功的首页信息
	 * @param handler
	 */
	public void getLoginHomepageInfo(Handler handler);
}
