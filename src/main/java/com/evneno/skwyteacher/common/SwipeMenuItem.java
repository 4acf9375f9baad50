/*
 * One swipe button's background and icon, loaded from resource ids through the stored Context,
 * plus its width in pixels. SwipeMenuListView uses that width for the button and adds it to the
 * menu's width.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单按钮：背景、图标(资源id)和宽度(px)
 */
public class SwipeMenuItem
{

    private Context context;
    private Drawable background;
    private Drawable icon;
    /**
     * Defaults to 0, which gives a button no width and adds nothing to the menu width.
     */
    private int width;

    public SwipeMenuItem(Context context)
    {
        this.context = context;
    }

    public void setBackground(int resId)
    {
        // Loads the drawable at once, so the Context must be able to resolve the resource when
        // this is called.
        background = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground()
    {
        return background;
    }

    public void setIcon(int resId)
    {
        icon = context.getResources().getDrawable(resId);
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getWidth()
    {
        return width;
    }
}
