/*
 * Cover-flow adapter that loads each image address through ImageLoader and can mark one item with
 * a check. The caller turns marking on with setSelected and picks the item with setPosition.
 * Neither setter redraws anything; the mark changes the next time getCoverFlowItem builds that
 * item. Every item gets a fixed 120 x 90 dp size.
 */
package com.evneno.skwyteacher.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.utils.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 视频截图（封面选择）适配器，选中的截图显示选中标记
 */
public class FancyCoverImageListAdapter extends FancyCoverFlowAdapter {
	private List<String> imageList;
	private LayoutInflater listContainer;
	private Context ctx;
	private boolean isSelected = false;
	/**
	 * -1 matches no index, so nothing is marked until setPosition is called.
	 */
	private int position = -1;

	public FancyCoverImageListAdapter(Context ctx, List<String> imageList) {
		this.ctx = ctx;
		this.imageList = imageList;
		listContainer = LayoutInflater.from(ctx);
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getCount() {
		// imageList must be non-null; unlike the list adapters there is no null check.
		return imageList.size();
	}

	@Override
	public String getItem(int i) {
		return imageList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getCoverFlowItem(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.listview_videoimage, null);
		}
		ImageView imgVideo = (ImageView) convertView.findViewById(R.id.imgVideo);
		ImageView imgChoose = (ImageView) convertView.findViewById(R.id.imgChoose);
		ImageLoader.getInstance().displayImage(imageList.get(i), imgVideo);
		// Both conditions are needed: with isSelected true and position 2, only item 2 shows the
		// check, and with isSelected false no item does, whatever position holds.
		imgChoose.setVisibility(isSelected && i == position ? View.VISIBLE : View.GONE);
		// The dp sizes are turned into pixels on each call, so the cell size follows the screen
		// density of ctx.
		convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(DimenUtils.dip2px(ctx, 120), DimenUtils.dip2px(ctx, 90)));
		return convertView;
	}
}
