package com.evneno.skwyteacher.information;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.NewsFeed;
import com.evneno.skwyteacher.net.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 资讯列表适配器
 */
public class InformationListViewAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<NewsFeed> newsFeedList;

	public InformationListViewAdapter(Context ctx, ArrayList<NewsFeed> newsFeedList) {
		this.ctx = ctx;
		this.newsFeedList = newsFeedList;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so getItem is never called on it.
		return newsFeedList == null ? 0 : newsFeedList.size();
	}

	@Override
	public NewsFeed getItem(int position) {
		return newsFeedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows store their views in a ViewHolder on the tag; recycled rows reuse it.
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.listview_information, null);
			holder = new ViewHolder();
			holder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsFeed newsFeed = getItem(position);
		holder.txtTitle.setText(newsFeed.getTitle());
		holder.txtContent.setText(newsFeed.getShortDesc());
		// getImageUrl is relative and is prefixed with HttpUtil.imgHost.
		ImageLoader.getInstance().displayImage(HttpUtil.imgHost + newsFeed.getImageUrl(), holder.imgPic);
		return convertView;
	}

	class ViewHolder {
		ImageView imgPic;
		TextView txtTitle;
		TextView txtContent;
	}
}
