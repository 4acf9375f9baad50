/*
 * Grid adapter that shows each MediaModel as a square video thumbnail with its URL as the caption.
 * getView inflates gridview_videos only when no recycled view is given, and caches the image and
 * text views in a ViewHolder tag. It sizes each thumbnail from the screen width and decodes the
 * frame synchronously while binding.
 */
package com.evneno.skwyteacher.my.myvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;

import java.util.ArrayList;

public class MyVideoAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<MediaModel> items;
	private int mWidth;
	private LayoutInflater listContainer;

	public MyVideoAdapter(Context context, ArrayList<MediaModel> items) {
		this.ctx = context;
		this.items = items;
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// mWidth is read only in this branch, but a recycled view exists only after one
			// inflation, so it is set before the sizing below uses it.
			mWidth = ctx.getResources().getDisplayMetrics().widthPixels;

			convertView = listContainer.inflate(R.layout.gridview_videos, null);
			holder = new ViewHolder();
			holder.imgVideo = (ImageView) convertView.findViewById(R.id.imgVideo);
			holder.txtVideoName = (TextView) convertView.findViewById(R.id.txtVideoName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MediaModel info = items.get(position);
		holder.txtVideoName.setText(info.getUrl());
		// The cast requires imgVideo's parent in gridview_videos to be a FrameLayout; with a 1080
		// px wide screen each cell becomes 540 × 540.
		FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) holder.imgVideo.getLayoutParams();
		para.width = mWidth / 2;
		para.height = mWidth / 2;
		holder.imgVideo.setLayoutParams(para);
		try {
            // Kind 1 is MediaStore.Images.Thumbnails.MINI_KIND. A null result, returned when
            // decoding fails, clears the image, and any exception is only logged so one bad file
            // can't break the grid.
            Bitmap bit = ThumbnailUtils.createVideoThumbnail(items.get(position).getUrl(), 1);
            holder.imgVideo.setImageBitmap(bit);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return convertView;

	}

	class ViewHolder {

		ImageView imgVideo;
		TextView txtVideoName;

	}

}
