/*
 * A single callback that hands a loaded Order to the detail screen.
 */
package com.evneno.skwyteacher.my.view;

import com.evneno.skwyteacher.basedata.Order;

/**
 * 订单详情页面
 */
public interface IOrderDetialView {
	void initOrder(Order order);
}
