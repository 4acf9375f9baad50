/*
 * Feeds a grid of album thumbnails in which cell 0 is a fixed add-picture tile and every later
 * cell shows the ImageItem at position minus one. The adapter keeps an edit flag and a list of
 * marked item indexes, and getView reads the marks to show or hide each cell's delete badge.
 * setIsEdit(false) clears the marks.
 */
package com.evneno.skwyteacher.my.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.utils.DimenUtils;
import com.evneno.skwyteacher.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumAdapter extends BaseAdapter {

	private List<ImageItem> imageItemList;

	private Context ctx;
	
	private int imageWidth;
	private boolean isEdit = false;

	/**
	 * Holds indexes into imageItemList, not grid positions, so grid position 3 is stored as 2.
	 */
	private List<Integer> deleteIndex = new ArrayList<>();
	public void addDelete(Integer intdex){
		deleteIndex.add(intdex);
	}
	/**
	 * The Integer parameter makes List.remove(Object) run, so it removes the matching value, not
	 * the element at that index.
	 */
	public void removeDelete(Integer intdex){
		deleteIndex.remove(intdex);
	}
	
	public void setIsEdit(boolean isEdit){
		this.isEdit = isEdit;
		if (!isEdit) {
			deleteIndex.clear();
		}
		notifyDataSetChanged();
	}
	
	public MyAlbumAdapter(List<ImageItem> imageItemList, Context ctx) {
		this.imageItemList = imageItemList;
		this.ctx = ctx;
		int width = UserInfo.getInstance().getScreenWidth();
		// Four square cells per row around three 1 dp gaps: on a 1080 px screen where 1 dp is 3
		// px, (1080 - 9) / 4 = 267 px after integer division.
		imageWidth = (width - DimenUtils.dip2px(ctx, 1) * 3) / 4;
	}

	@Override
	public int getCount() {
		// One extra cell holds the add tile, so a null or empty list still yields one cell.
		return imageItemList == null ? 1 : imageItemList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(ctx,
				R.layout.gridview_myalbum, position, convertView, parent);

		SimpleDraweeView imgIcon = holder.getView(R.id.imgIcon);
		ImageView imgDelete = holder.getView(R.id.imgDelete);
		imgIcon.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth,
				imageWidth));
		if (position == 0) {
			imgIcon.setImageURI(Uri.parse("res:///" + R.drawable.icon_addpic_focused));
			imgDelete.setVisibility(View.GONE);
		} else {
			ImageItem imageItem = imageItemList.get(position - 1);

			if (!TextUtils.isEmpty(imageItem.getMediaUrl())) {//url不为空
				imgIcon.setImageURI(Uri.parse(HttpUtil.getImageUrl(imageItem.getMediaUrl(),
						"-s_album_160")));
			} else {
				imgIcon.setImageURI(Uri.parse("file://"+ imageItem.getImagePath()));
			}
			
			if (deleteIndex.contains(position-1)) {
				imgDelete.setVisibility(View.VISIBLE);
			}else {
				imgDelete.setVisibility(View.GONE);
			}
		}

		return holder.getConvertView();
	}

}
