package com.evneno.skwyteacher.my.view;

import com.evneno.skwyteacher.basedata.Order;
import com.evneno.skwyteacher.basedata.PageInfo;

import java.util.List;

/**
 * 我的订单页面
 */
public interface IMyOrderListView {
	/**
	 * 初始化订单列表
	 * @param list
	 */
	void initList(List<Order> list);

	/**
	 * 刷新完成
	 */
	void pulltoRefreshOver();

	/**
	 * 获取分页信息
	 * @return
	 */
	PageInfo getPageInfo();
}
