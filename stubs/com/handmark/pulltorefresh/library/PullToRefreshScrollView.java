// Stand-in for the app's fork of Android-PullToRefresh's PullToRefreshScrollView, which reports reaching the top and the bottom.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
	public interface OnBorderListener {
		void onBottom();

		void onTop();
	}

	private OnBorderListener borderListener;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBorderListener(OnBorderListener listener) {
		borderListener = listener;
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (borderListener == null || getChildCount() == 0)
					return;
				if (t + getHeight() >= getChildAt(0).getMeasuredHeight())
					borderListener.onBottom();
				else if (t == 0)
					borderListener.onTop();
			}
		};
	}
}
