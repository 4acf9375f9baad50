/*
 * ViewPager that records where each touch goes down. Any later move whose horizontal distance from
 * that point exceeds the vertical one asks the parent to stop intercepting for the rest of the
 * gesture.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌套在可滚动的父视图中的ViewPager：左右滑动时不让父视图拦截，交给自己；上下滑动仍归父视图
 */
public class ScrollViewPager extends ViewPager {
	private float downX, downY;

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			// No touch-slop threshold applies, so a move of 2 pixels across and 1 down already
			// counts as horizontal.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The event always still goes to ViewPager's own handling.
		return super.dispatchTouchEvent(ev);
	}
}
