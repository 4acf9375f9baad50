/*
 * Presenter for one order's detail page. loadData shows the progress dialog and asks OrderBiz for
 * the order, and MyHandler clears the dialog on login expiry, on a shown hint or on the order
 * result. checkRunning is called after every message.
 */
package com.evneno.skwyteacher.my.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwyteacher.basedata.Order;
import com.evneno.skwyteacher.main.view.IBaseView;
import com.evneno.skwyteacher.my.biz.OrderBiz;
import com.evneno.skwyteacher.my.view.IOrderDetialView;
import com.ta.utdid2.android.utils.StringUtils;

public class OrderDetialPresenter {
	private OrderBiz orderBiz = new OrderBiz();
	private MyHandler myHandler = new MyHandler();
	private IOrderDetialView iOrderDetialView;
	private IBaseView iBaseView;
	
	public OrderDetialPresenter(IOrderDetialView iOrderDetialView, IBaseView iBaseView) {
		this.iOrderDetialView = iOrderDetialView;
		this.iBaseView = iBaseView;
	}
	
	public void loadData(String orderId) {
		iBaseView.setIsRunningPD(true);
		orderBiz.getOrderInfo(myHandler, orderId);
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3021: // login expired
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
				break;
			case 2000: // hint message
				String strHint = msg.obj == null ? null : msg.obj.toString();
				// Empty hints or the literal text null leave the dialog running; only a real hint
				// hides it and is shown.
				if (StringUtils.isEmpty(strHint) || strHint.equals("null")) {
				} else {
					iBaseView.setIsRunningPD(false);
					iBaseView.showMessage(strHint);
				}
				break;
			case 983: // order info
				iBaseView.setIsRunningPD(false);
				Order order = msg.obj == null ? null : (Order)msg.obj;
				// A null order is passed on unchanged for the view to handle.
				iOrderDetialView.initOrder(order);
				break;
			default:
				break;
			}
			iBaseView.checkRunning();
		}
	}
}
