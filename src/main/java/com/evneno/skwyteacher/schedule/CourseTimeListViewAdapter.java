/*
 * Binds each CourseInfo to a listview_coursetime row showing the lesson name, rank stars, location
 * type and remaining balance, with a star icon only when some balance is left. Each row's child
 * views are looked up once, kept in a ViewHolder stored as the row's tag, and reused when the
 * ListView recycles that row. The adapter reads the list it was given by reference, so the owner
 * can change that list and call notifyDataSetChanged.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.common.ViewStar;

import java.util.ArrayList;

public class CourseTimeListViewAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<CourseInfo> classTableList;
	private LayoutInflater listContainer;

	public CourseTimeListViewAdapter(Context ctx, ArrayList<CourseInfo> classTableList) {
		this.ctx = ctx;
		this.classTableList = classTableList;
		listContainer = LayoutInflater.from(ctx);
	}

	/**
	 * Swaps the reference without notifying, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setList(ArrayList<CourseInfo> classTableList) {
		this.classTableList = classTableList;
	}

	@Override
	public int getCount() {
		return classTableList.size();
	}

	@Override
	public CourseInfo getItem(int position) {
		return classTableList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart. Callers go by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.listview_coursetime, null);
			viewHolder = new ViewHolder();
			viewHolder.txtLessonName = (TextView) convertView.findViewById(R.id.txtLessonName);
			viewHolder.starBar = (ViewStar) convertView.findViewById(R.id.starBar);
			viewHolder.txtLocationType = (TextView) convertView.findViewById(R.id.txtLocationType);
			viewHolder.txtNumLeft = (TextView) convertView.findViewById(R.id.txtNumLeft);
			viewHolder.imgStarCourse= (ImageView) convertView.findViewById(R.id.imgStarCourse);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// If position is past the end of the list, the row is returned unbound and keeps whatever
		// a recycled view last showed.
		if (classTableList.size() > position) {
			CourseInfo courseInfo = classTableList.get(position);
			// Concatenating "" turns a null lesson name into the text "null" instead of throwing.
			viewHolder.txtLessonName.setText(courseInfo.getLessonName() + "");
			// Rank must be integer text, for example "4" gives a score of 4. Empty or non-numeric
			// text throws NumberFormatException.
			viewHolder.starBar.setScore(Integer.parseInt(courseInfo.getRank()));
			viewHolder.txtNumLeft.setText(courseInfo.getRemainBalance()+"");
			viewHolder.txtLocationType.setText(courseInfo.getLocationType().getDisplayName() + "");
			// Both branches set visibility, so a recycled row never keeps a star from its earlier
			// course.
			if (courseInfo.getRemainBalance()!=0) {
				viewHolder.imgStarCourse.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imgStarCourse.setVisibility(View.GONE);	
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtLessonName;
		ViewStar starBar;
		TextView txtLocationType;
		TextView txtNumLeft;
		ImageView imgStarCourse;
	}
}
