/*
 * Lists the lesson name of each MyStudyListInfo as one row, inflating listview_myclass only when
 * the ListView offers no recycled row. Every call to getView sets the text again, so a reused row
 * never shows an old lesson.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwyteacher.R;

import java.util.ArrayList;

/**
 * 学生的课程列表适配器
 */
public class MyClassListViewAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<MyStudyListInfo> list;

	public MyClassListViewAdapter(Context ctx, ArrayList<MyStudyListInfo> list) {
		this.ctx = ctx;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never called for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public MyStudyListInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.listview_myclass, null);
		}
		TextView txtLessonName = (TextView) convertView.findViewById(R.id.txtLessonName);
		txtLessonName.setText(getItem(position).getLesson().getName());
		return convertView;
	}
}
