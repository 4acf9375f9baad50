/*
 * Caches the views of one list row. The holder inflates the row, stores itself in the row's tag,
 * and is taken back from that tag whenever the adapter is handed the recycled row. Child views are
 * looked up by id once and then served from a SparseArray.
 */
package com.evneno.skwyteacher.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用的列表行holder：行视图首次创建时保存在tag中，复用时取回；子视图按id缓存
 */
public class ViewHolder {

	private SparseArray<View> views = new SparseArray<View>();
	private View convertView;

	private ViewHolder(Context context, int layoutId, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is what lets getViewHolder recover this holder when the row is recycled.
		convertView.setTag(this);
	}

	public static ViewHolder getViewHolder(Context context, int layoutId, int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			return new ViewHolder(context, layoutId, parent);
		}
		// Expects convertView to have been made by this class; any other view in that place gives
		// a tag that is not a ViewHolder.
		return (ViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// Only the first lookup of an id walks the view tree; later ones read the cache.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return convertView;
	}

	public void setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
	}
}
