/*
 * Feeds a grid of lesson names. Each cell reuses its view through ViewHolder and shows the name of
 * the Lesson at its position, and one flag given at construction marks every cell as selected or
 * every cell as not selected.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 课程名称格子；isSelected为true时所有格子显示为选中
 */
public class ClassGridViewAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<Lesson> lessonList;
	/**
	 * Applies to the whole grid; no cell can be selected on its own.
	 */
	private boolean isSelected;

	public ClassGridViewAdapter(Context ctx, ArrayList<Lesson> lessonList, boolean isSelected) {
		this.ctx = ctx;
		this.lessonList = lessonList;
		this.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return lessonList == null ? 0 : lessonList.size();
	}

	@Override
	public Object getItem(int position) {
		return lessonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates gridview_class only when there is no recycled view; otherwise it takes back the
		// holder stored in the view's tag.
		ViewHolder holder = ViewHolder.getViewHolder(ctx, R.layout.gridview_class, position, convertView, parent);
		TextView txtLessonName = holder.getView(R.id.txtLessonName);
		txtLessonName.setText(lessonList.get(position).getName());
		// The selected state switches any state-list colours or drawables on the text view, so
		// both looks come from the layout resources.
		txtLessonName.setSelected(isSelected);
		return holder.getConvertView();
	}
}
