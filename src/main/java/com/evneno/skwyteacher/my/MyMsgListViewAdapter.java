/*
 * Lists Message rows with their text and an unread dot. getView refills both views on every call,
 * because ListView hands back recycled rows.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Message;

import java.util.ArrayList;

/**
 * 我的消息列表适配器，未读消息显示红点
 */
public class MyMsgListViewAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<Message> messageList;

	public MyMsgListViewAdapter(Context ctx, ArrayList<Message> messageList) {
		this.ctx = ctx;
		this.messageList = messageList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return messageList == null ? 0 : messageList.size();
	}

	@Override
	public Message getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.listview_mymsg, null);
		}
		TextView txtMsg = (TextView) convertView.findViewById(R.id.txtMsg);
		ImageView imgMsgPoint = (ImageView) convertView.findViewById(R.id.imgMsgPoint);
		Message message = getItem(position);
		txtMsg.setText(message.getC());
		// Visibility is set in both branches, so a recycled row taken from an unread message loses
		// its dot when it shows a viewed one.
		imgMsgPoint.setVisibility(message.isViewed() ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
