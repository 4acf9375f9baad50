/*
 * Implements IOrderBiz by queuing a GetOrderListThread or GetOrderInfoThread with
 * ThreadPoolManager.addAsyncTask and returning at once. The caller's Handler and the page info or
 * order id go into the task unchanged, and no state is kept here.
 */
package com.evneno.skwyteacher.my.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetOrderInfoThread;
import com.evneno.skwyteacher.net.threads.GetOrderListThread;

public class OrderBiz implements IOrderBiz {

	@Override
	public void getMyOrderList(Handler handler, PageInfo pageInfo) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetOrderListThread(handler, pageInfo));
	}

	@Override
	public void getOrderInfo(Handler handler, String orderId) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetOrderInfoThread(handler, orderId));
	}

}
