/*
 * Presenter for the order list. loadData asks OrderBiz for the page that the view reports, and
 * MyHandler turns the reply codes into calls on the list view and the base view. Login expiry,
 * shown hints and list results all end pull-to-refresh.
 */
package com.evneno.skwyteacher.my.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwyteacher.basedata.Order;
import com.evneno.skwyteacher.main.view.IBaseView;
import com.evneno.skwyteacher.my.biz.OrderBiz;
import com.evneno.skwyteacher.my.view.IMyOrderListView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

public class MyOrderListPresenter {
	private IMyOrderListView iMyOrderListView;
	private IBaseView iBaseView;
	private OrderBiz orderBiz = new OrderBiz();
	private MyHandler myHandler = new MyHandler();
	
	public MyOrderListPresenter(IMyOrderListView iMyOrderListView, IBaseView iBaseView) {
		this.iMyOrderListView = iMyOrderListView;
		this.iBaseView = iBaseView;
	}

	public void loadData() {
		// Page info is read from the view at call time, so the view decides which page is fetched;
		// no progress dialog is started here.
		orderBiz.getMyOrderList(myHandler, iMyOrderListView.getPageInfo());
	}
	
	private class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3021: // login expired
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
				iMyOrderListView.pulltoRefreshOver();
				break;
			case 2000: // hint message
				String strHint = msg.obj == null ? null : msg.obj.toString();
				// An empty hint or the literal text null is skipped, leaving the dialog and
				// refresh state unchanged.
				if (StringUtils.isEmpty(strHint) || strHint.equals("null")) {
				} else {
					iBaseView.setIsRunningPD(false);
					iBaseView.showMessage(strHint);
					iMyOrderListView.pulltoRefreshOver();
				}
				break;
			case 984: // order list
				iBaseView.setIsRunningPD(false);
				List<Order> orders = msg.obj == null ? null : (List<Order>)msg.obj;
				// A null result is passed on as null for the view to handle.
				iMyOrderListView.initList(orders);
				iMyOrderListView.pulltoRefreshOver();
				break;
			default:
				break;
			}
			// Runs after every code, including unknown ones.
			iBaseView.checkRunning();
		}
	}
}
