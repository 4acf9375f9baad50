/*
 * Lists a user's uploaded videos, each with a screenshot, introduction, formatted duration, review
 * status and play and delete icons. Edit mode is held in a static flag that setIsEdited changes,
 * and the next redraw shows or hides every row's delete icon. Tapping a delete icon hands that
 * row's UserMedia to the StatusCallBack given to the constructor. The caller can then call
 * removeItem to drop the item from the list and redraw.
 */
package com.evneno.skwyteacher.my.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	private List<UserMedia> list; // 数据源
	private Context context;

	private static boolean isEdit = false;

	private StatusCallBack statusCallBack;

	/**
	 * Receives the UserMedia whose delete icon was tapped; the adapter itself does not remove it.
	 */
	public interface StatusCallBack {
		void buttonOnClick(UserMedia userMedia);
	}

	public VideoListAdapter(Context context, List<UserMedia> list,
			StatusCallBack statusCallBack) {
		this.list = list;
		this.context = context;
		this.statusCallBack = statusCallBack;
	}

	/**
	 * Removes the item by equals from the list given to the constructor; a null list is ignored.
	 */
	public void removeItem(UserMedia userMedia) {
		if (list != null) {
			list.remove(userMedia);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public UserMedia getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserMedia info = list.get(position);
		ViewHolder holder = ViewHolder.getViewHolder(context,
				R.layout.listview_video, position, convertView, parent);

		SimpleDraweeView imgVideo = holder.getView(R.id.imgVideo);
		ImageView imgPlay = holder.getView(R.id.imgPlay);
		ImageView imgDelete = holder.getView(R.id.imgDelete);
		TextView txtState = holder.getView(R.id.txtState);
		TextView txtIntroduction = holder.getView(R.id.txtIntroduction);
		TextView txtTime = holder.getView(R.id.txtTime);

		// With no screenshot URL the image is left unset.
		if (!TextUtils.isEmpty(info.getScreenshotUrl())) {
			imgVideo.setImageURI(Uri.parse(HttpUtil.getImageUrl(
					info.getScreenshotUrl(), null)));
		}

		txtIntroduction.setText(info.getIntroduction());

		int time = info.getDuration();
		System.out.println("time" + time);
		Calendar cal = Calendar.getInstance();
		// The duration is treated as seconds and put into the seconds field, and the lenient
		// calendar carries the overflow into minutes and hours: 3725 shows as 01:02:05, and HH
		// restarts after 23 hours.
		cal.set(0, 0, 0, 0, 0, time);
		cal.getTimeInMillis();
		DateFormat df = new SimpleDateFormat("HH:mm:ss");
		txtTime.setText(df.format(cal.getTimeInMillis()));
		
		// 设置状态

		txtState.setText(info.getStatus().getDisplayName());
		// Only rows that are waiting for review or have failed show the status text; other
		// statuses hide it.
		if (info.getStatus().equals(UserMedia.TeacherAuditStatusValues.WAIT) || info.getStatus().equals(UserMedia.TeacherAuditStatusValues.FAILED)) {
			txtState.setVisibility(View.VISIBLE);
		} else {
			txtState.setVisibility(View.GONE);
		}

		if (isEdit) {
			imgDelete.setVisibility(View.VISIBLE);
		} else {
			imgDelete.setVisibility(View.GONE);
		}
		// The play icon shows only when the media has a URL to play.
		if (!TextUtils.isEmpty(info.getMediaUrl())) {
			imgPlay.setVisibility(View.VISIBLE);
		} else {
			imgPlay.setVisibility(View.GONE);
		}

		/** 自定义事件监听类 */
		MyOnclickListener myOnclickListener = new MyOnclickListener(
				list.get(position));

		/** 点击事件 */
		imgDelete.setOnClickListener(myOnclickListener);
		return holder.getConvertView();

	}

	/** 自定义事件监听类 */
	class MyOnclickListener extends NoFastOnClickListener {

		private UserMedia userMedia;

		public MyOnclickListener(UserMedia userMedia) {
			this.userMedia = userMedia;
		}

		@Override
		public void noFastOnClick(View v) {
			// 删除
			statusCallBack.buttonOnClick(userMedia);
		}
	}

	public void setIsEdited(boolean isEdit) {
		this.isEdit = isEdit;
	}

}
