/*
 * Shows a list of ClassTable entries with each entry's date slot, time slot and status text,
 * building or reusing rows through ViewHolder.getViewHolder with the listview_historyclasstable
 * layout.
 */
package com.evneno.skwyteacher.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTable;
import com.evneno.skwyteacher.utils.ViewHolder;

import java.util.List;

public class HistoryClassTableAdapter extends BaseAdapter{

	private List<ClassTable> classTables;
	
	private Context context;
	
	public HistoryClassTableAdapter(List<ClassTable> classTables,Context context) {
		super();
		this.classTables = classTables;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return classTables==null ? 0 : classTables.size();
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
		ViewHolder holder = ViewHolder.getViewHolder(context, R.layout.listview_historyclasstable, position, convertView, parent);
		ClassTable classTable = classTables.get(position);
		holder.setText(R.id.txtDate, classTable.getDateSlot());
		holder.setText(R.id.txtTime, classTable.getTimeSlot());
		TextView txtStatus = holder.getView(R.id.txtStatus);
		txtStatus.setText(classTable.getStatus().getDisplayName());
		// FINISHED rows get grey status text and every other status gets yellow; both branches set
		// a colour, so a reused row never keeps the previous row's colour.
		if (classTable.getStatus().equals(ClassTable.ClassTableStatus.FINISHED)) {
			txtStatus.setTextColor(Color.parseColor("#8e8e8e"));
		}else {
			txtStatus.setTextColor(Color.parseColor("#fbc511"));
		}
		return holder.getConvertView();
	}
	
}
