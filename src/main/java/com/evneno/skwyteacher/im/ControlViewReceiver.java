/*
 * Broadcast receiver that, for any intent it receives, asks the ImMessageEvent singleton to
 * refresh the system-message indicator, the IM-message indicator and the combined indicator, in
 * that order.
 */
package com.evneno.skwyteacher.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evneno.skwyteacher.im.listener.ImMessageEvent;

/**
 * Imp模块自定义广播接收者
 *
 */
public class ControlViewReceiver extends BroadcastReceiver {

	public static String Action = "android.intent.action.ControlView";

	/**
	 * 收到广播后刷新消息提示的显示
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		ImMessageEvent.getInstance(context).setVisableSysMsg();
		ImMessageEvent.getInstance(context).setVisableImMsg();
		ImMessageEvent.getInstance(context).setVisableAll();
	}

}
