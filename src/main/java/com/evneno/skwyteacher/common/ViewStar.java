/*
 * Read-only StarBar. Returning true from onInterceptTouchEvent sends every touch to this view
 * itself instead of to its child views.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只读的五星评分(setScore)，星星不响应点击
 */
public class ViewStar extends StarBar
{

    public ViewStar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return true;
    }
}
