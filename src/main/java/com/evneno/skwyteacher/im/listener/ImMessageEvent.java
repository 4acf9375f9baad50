package com.evneno.skwyteacher.im.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.evneno.skwyteacher.im.ControlViewReceiver;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetSysMsgIsReadThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息提示：保存IM消息和系统消息的未读状态，控制登记的红点视图(全部/IM/系统)的显示。
 * 状态改变时发ControlViewReceiver广播，由它在主线程刷新红点。
 */
public class ImMessageEvent {

	private static ImMessageEvent instance;

	private Context ctx;
	private boolean isUnReadImMsg, isUnReadSysMsg;
	private List<ImageView> allMsgViews = new ArrayList<ImageView>();
	private List<ImageView> imMsgViews = new ArrayList<ImageView>();
	private List<ImageView> sysMsgViews = new ArrayList<ImageView>();

	private ImMessageEvent(Context ctx) {
		// Keeps the application context so the singleton holds no Activity.
		this.ctx = ctx.getApplicationContext();
	}

	public static synchronized ImMessageEvent getInstance(Context ctx) {
		if (instance == null) {
			instance = new ImMessageEvent(ctx);
		}
		return instance;
	}

	/**
	 * IM登录成功后调用：查询第一页系统消息是否有未读
	 */
	public void init() {
		// Asks only for page 1. On error the unread state stays as it was.
		ThreadPoolManager.getInstance().addAsyncTask(new GetSysMsgIsReadThread(1, new MsgReadListener() {
			@Override
			public void onSuccess(boolean isUnRead) {
				setIsUnReadSysMsg(isUnRead);
			}

			@Override
			public void onError(String msg) {
			}
		}));
	}

	/**
	 * The setters only broadcast. The dots change when the receiver calls a setVisable method.
	 */
	public void setIsUnReadImMsg(boolean isUnReadImMsg) {
		this.isUnReadImMsg = isUnReadImMsg;
		refreshViews();
	}

	public void setIsUnReadSysMsg(boolean isUnReadSysMsg) {
		this.isUnReadSysMsg = isUnReadSysMsg;
		refreshViews();
	}

	private void refreshViews() {
		// setPackage limits the broadcast to this app.
		ctx.sendBroadcast(new Intent(ControlViewReceiver.Action).setPackage(ctx.getPackageName()));
	}

	public void setVisableSysMsg() {
		setVisible(sysMsgViews, isUnReadSysMsg);
	}

	public void setVisableImMsg() {
		setVisible(imMsgViews, isUnReadImMsg);
	}

	public void setVisableAll() {
		// The combined dot shows when either kind is unread.
		setVisible(allMsgViews, isUnReadImMsg || isUnReadSysMsg);
	}

	private void setVisible(List<ImageView> views, boolean visible) {
		for (ImageView view : views) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * A view shows the current state as soon as it is added. It stays in the list until removed
	 * with the matching remove method, and adding it twice stores it twice.
	 */
	public void putAllMsgView(ImageView view) {
		allMsgViews.add(view);
		setVisableAll();
	}

	public void removeAllMsgView(ImageView view) {
		allMsgViews.remove(view);
	}

	public void putImMsgView(ImageView view) {
		imMsgViews.add(view);
		setVisableImMsg();
	}

	public void removeImMsgView(ImageView view) {
		imMsgViews.remove(view);
	}

	public void putSysMsgView(ImageView view) {
		sysMsgViews.add(view);
		setVisableSysMsg();
	}

	public void removeSysMsgView(ImageView view) {
		sysMsgViews.remove(view);
	}
}
