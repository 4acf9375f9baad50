/*
 * Asks the server to make the given withdraw way the teacher's default. On a reply with status 0
 * it updates the account held in UserInfo and builds a hint naming the card's last four digits.
 * Success sends no message of its own, so the UI learns the result only from the 2000 hint that
 * finally sends; when sign-in is needed, 3021 comes first.
 */
package com.evneno.skwyteacher.net.threads;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.WithdrawWay;
import com.evneno.skwyteacher.exception.AutoLoginException;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class SetDefaultWithdrawWayThread extends ThreadPoolTask {
	private Handler handler;
	private String strHint;
	private WithdrawWay selectItem;
	
	public SetDefaultWithdrawWayThread(Handler handler, WithdrawWay item) {
		this.handler = handler;
		this.selectItem = item;
	}
	@Override
	public synchronized void run() {
		try {
			// The id goes straight into the path, so a null selectItem throws here and ends in the
			// generic catch.
			String urlPath = HttpUtil.Host + "/api/v1/teacher/account/set_default_withdrawWay/" + selectItem.getId();
			String strResult = HttpUtil.postRequest(urlPath, new JSONObject());
			if (strResult != null) {
				strHint = null;
				JSONObject jsonObject = new JSONObject(strResult);
				int status = jsonObject.getInt("status");
				if (status == 0) {
					// For a card number ending in 6789, the hint reads 设置尾号6789为默认银行卡.
					strHint = "设置尾号" + selectItem.getCardNumber().substring(selectItem.getCardNumber().length() - 4) + "为默认银行卡";
					UserInfo.getInstance().getTeacher().getAccount().setDefaultWithdrawWay(selectItem);
				} else {
					strHint = "添加失败";
				}
			} else {
				return;
			}
		} catch (AutoLoginException e) {
			strHint = "请先登录";
			// ask the UI to go to the sign-in screen
			handler.sendMessage(handler.obtainMessage(3021, null));
			return;
		} catch (ConnectTimeoutException e) {
			strHint = "当前网络不可用，请检查您的网络设置";
			e.printStackTrace();
			return;
		} catch (Exception e) {
			strHint = "请求超时，请稍后重试";
			e.printStackTrace();
			return;
		} finally {
			// always hand the hint (null when there is none) to the UI
			handler.sendMessage(handler.obtainMessage(2000, strHint));
		}
	}
}
