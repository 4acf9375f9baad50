/*
 * Starts home-page data fetches by queuing a background thread on the shared ThreadPoolManager,
 * either a logged-out or a logged-in variant, each reporting back through the given Handler.
 */
package com.evneno.skwyteacher.homepage.biz;

import android.os.Handler;

import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetHomePageInfoThread;
import com.evneno.skwyteacher.net.threads.GetHomePageInfoUnLoginThread;

public class HomePageBiz implements IHomePageBiz
{

	/**
	 * 获取未登录的首页信息
	 * @param handler
	 */
	@Override
	public void getUnLoginHomepageInfo(Handler handler)
	{
		ThreadPoolManager.getInstance().addAsyncTask(new GetHomePageInfoUnLoginThread(handler));
	}
	
	/**
	 * 获取登录成功的首页信息
	 * @param handler
	 */
	@Override
	public void getLoginHomepageInfo(Handler handler)
	{
		ThreadPoolManager.getInstance().addAsyncTask(new GetHomePageInfoThread(handler));
	}

}
