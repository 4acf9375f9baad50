/*
 * A BaseAdapter that fills student rows with an avatar, name, course count, and remaining over
 * total balance from a list of ClassTimeInfo. refreshAdapter handles paged loading, clearing the
 * list on the first page and appending after that, then notifies the view. setList swaps in a new
 * list without notifying. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTimeInfo;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.common.CircleImageView;
import com.evneno.skwyteacher.net.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StuTimeListViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer; 
	private List<ClassTimeInfo> classTableList;
	private Context ctx;

	/**
	 * The given list is held by reference, so refreshAdapter clears and extends the caller's own
	 * list in place.
	 */
	public StuTimeListViewAdapter(List<ClassTimeInfo> data,Context ctx) {
		this.ctx = ctx;
		this.classTableList = data;
		listContainer = LayoutInflater.from(ctx); 
	}
	/**
	 * 刷新数据
	 * 
	 * @param list
	 * @param pageInfo
	 */
	public void refreshAdapter(List<ClassTimeInfo> list, PageInfo pageInfo) {
		// pageInfo must be non-null; a first page replaces the rows, any later page appends to
		// them.
		if (pageInfo.isFirstPage()) {
			classTableList.clear();
		}
		classTableList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setList(List<ClassTimeInfo> list) {
		classTableList = list;
	}

	@Override
	public int getCount() {
		return classTableList == null ? 0 : classTableList.size(); // ListView Item数量
	}

	@Override
	public ClassTimeInfo getItem(int position) {
		return classTableList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 获取列表项布局文件的视图
			convertView = listContainer.inflate(R.layout.listview_stutime, null);
			holder = new ViewHolder();
			/** 获取控件对象 */
			holder.imgHead = (CircleImageView) convertView
					.findViewById(R.id.imgHead);
			holder.txtName= (TextView) convertView
					.findViewById(R.id.txtName);
			holder.txtNumLesson = (TextView) convertView
					.findViewById(R.id.txtNumLesson);
			holder.txtNumLeft = (TextView) convertView
					.findViewById(R.id.txtNumLeft);
			holder.txtNumAll = (TextView) convertView
					.findViewById(R.id.txtNumAll);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A position past the list end leaves the recycled view showing its previous content.
		if (classTableList.size() > position) {
			ClassTimeInfo item = classTableList.get(position);
			// A non-empty image URL is loaded through the image loader with the "-s_avatar_160"
			// suffix; otherwise the gender "男" picks the boy portrait, and any other value,
			// including null, picks the girl portrait.
			if (!TextUtils.isEmpty(item.getImageUrl())) {
				ImageLoader.getInstance().displayImage(
						HttpUtil.getImageUrl(item.getImageUrl(),
								"-s_avatar_160"), holder.imgHead);
			} else {
				if(item.getGender() != null && item.getGender().equals("男")){
					holder.imgHead.setImageResource(R.drawable.head_portrait_boy);
				}else{
					holder.imgHead.setImageResource(R.drawable.head_portrait_girl);
				}
			}
			holder.txtName.setText(""+item.getName());
			// Concatenation turns the numeric counts into display text; the total is prefixed with
			// "/" so it reads after the remaining balance.
			holder.txtNumLesson.setText("课程 ："+item.getCourseCount());
			holder.txtNumLeft.setText(""+item.getSumOfBalance());
			holder.txtNumAll.setText("/"+item.getSumOfTotalBalance());
		}
		return convertView;
	}

	class ViewHolder {
		CircleImageView imgHead;
		TextView txtName;
		TextView txtNumLesson;
		TextView txtNumLeft;
		TextView txtNumAll;
	}

}
