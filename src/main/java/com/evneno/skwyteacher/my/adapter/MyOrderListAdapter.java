/*
 * Lists orders with, for each row, the teacher avatar, a star image for the rank, badges for
 * trial, video and course orders, the lesson and teacher names, the formatted amount, the status
 * and the lesson count. refreshAdapter is the paging entry point: it replaces the contents when
 * the first page arrives, appends later pages to the same list, then redraws.
 */
package com.evneno.skwyteacher.my.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ImageModel;
import com.evneno.skwyteacher.basedata.Order;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.evneno.skwyteacher.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {

	private List<Order> orderList;

	private Context ctx;

	public MyOrderListAdapter(List<Order> orderList, Context ctx) {
		this.orderList = orderList;
		this.ctx = ctx;
	}

	/**
	 * Mutates the list passed to the constructor, so that list must be non-null, and pageInfo must
	 * be non-null too.
	 */
	public void refreshAdapter(List<Order> orderList, PageInfo pageInfo) {
		if (pageInfo.isFirstPage()) {
			this.orderList.clear();
		}
		this.orderList.addAll(orderList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Order getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(ctx,
				R.layout.listview_myorder, position, convertView, parent);
		Order order = orderList.get(position);
		ImageView imgStar = holder.getView(R.id.imgStar);
		ImageView imgOneByOne = holder.getView(R.id.imgOneByOne);
		ImageView imgTryLesson = holder.getView(R.id.imgTryLesson);
		ImageView imgVideo = holder.getView(R.id.imgVideo);
		SimpleDraweeView imgTeacher = holder.getView(R.id.imgTeacher);
		TextView txtStatus = holder.getView(R.id.txtStatus);

		imgTeacher.setImageURI(Uri.parse(HttpUtil.getImageUrl(
				order.getImageUrl(), ImageModel.s_avatar_160)));

		// Ranks are compared as strings; only "3", "4" and "5" choose an image, and any other
		// value sets none here.
		if (order.getRank().equals("3")) {
			imgStar.setImageResource(R.drawable.icon_three_star);
		} else if (order.getRank().equals("4")) {
			imgStar.setImageResource(R.drawable.icon_four_star);
		} else if (order.getRank().equals("5")) {
			imgStar.setImageResource(R.drawable.icon_five_star);
		}

		// Each badge is set both ways, so a reused row never keeps a badge from the order it
		// showed before.
		if (order.isTrial()) {
			imgTryLesson.setVisibility(View.VISIBLE);
		} else {
			imgTryLesson.setVisibility(View.GONE);
		}
		if (order.isVideo()) {
			imgVideo.setVisibility(View.VISIBLE);
		} else {
			imgVideo.setVisibility(View.GONE);
		}
		// The one-by-one badge shows only for COURSE_ORDER; every other type hides it.
		if (order.getType().equals(Order.OrderType.COURSE_ORDER)) {
			imgOneByOne.setVisibility(View.VISIBLE);
		} else {
			imgOneByOne.setVisibility(View.GONE);
		}

		holder.setText(R.id.txtClassName, order.getLessonName());
		holder.setText(R.id.txtTeatherName, order.getTeacherName());
		holder.setText(R.id.txtAmount, ToolUtils.format(order.getTotalAmount()));// 格式化金额
		// Unpaid orders take the general button colour to stand out, and all other statuses use
		// the assist text colour.
		if (order.getStatus().equals(Order.OrderStatus.UNPAID)) {
			txtStatus.setTextColor(ctx.getResources().getColor(
					R.color.btn_bg_general));
		} else {
			txtStatus.setTextColor(ctx.getResources().getColor(
					R.color.textColor_general_assist));
		}
		txtStatus.setText(order.getStatus().getDisplayName());
		// The quantity is shown followed by the unit 课时, for example 12 课时.
		holder.setText(R.id.txtLessonNum, order.getQuantity() + " 课时");
		return holder.getConvertView();
	}
}
