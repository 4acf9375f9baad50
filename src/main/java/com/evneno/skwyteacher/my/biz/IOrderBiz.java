/*
 * Contract for paged order-list and single-order requests, each given a Handler.
 */
package com.evneno.skwyteacher.my.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.PageInfo;

public interface IOrderBiz {
	void getMyOrderList(Handler handler, PageInfo pageInfo);
	void getOrderInfo(Handler handler, String orderId);
}
