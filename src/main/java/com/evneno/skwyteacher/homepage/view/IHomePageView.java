package com.evneno.skwyteacher.homepage.view;

import com.evneno.skwyteacher.basedata.Banner;
import com.evneno.skwyteacher.net.facade.HomePageFacade;

import java.util.List;

/**
 * 首页视图接口
 * 
 */
public interface IHomePageView {

	/**
	 * 首页初始化数据
	 */

	public void initData(boolean isUnLoginStatus);

	/**
	 * 下拉刷新结束
	 */
	public void pulltorefreshOver();
	
	
	/**
	 * 打开聊天页面
	 */
	public void openChatView();

	/**
	 * 初始化首页信息
	 */
	public void initHomepageFacade(HomePageFacade homepageFacade);

	/**
	 * 初始化banner信息
	 */
	public void initBanner(List<Banner> bannerList);

	/**
	 * 审核通过
	 */
	public void auditPass();

	/**
	 * 审核未通过
	 */
	public void auditUnPass();
}
