/*
 * Base click listener that passes a click to noFastOnClick only when ToolUtils.isFastDoubleClick
 * says it is not a rapid repeat.
 */
package com.evneno.skwyteacher.common;

import android.view.View;

import com.evneno.skwyteacher.utils.ToolUtils;

public abstract class NoFastOnClickListener implements View.OnClickListener
{

    public abstract void noFastOnClick(View v);

    @Override
    public void onClick(View v)
    {
        // 忽略过快的重复点击
        if (!ToolUtils.isFastDoubleClick())
        {
            noFastOnClick(v);
        }
    }
}
