/*
 * Item click listener that calls noFastOnItemClick only when ToolUtils.isFastDoubleClick does not
 * flag the click. Subclasses implement that method instead of onItemClick.
 */
package com.evneno.skwyteacher.common;

import android.view.View;
import android.widget.AdapterView;

import com.evneno.skwyteacher.utils.ToolUtils;

public abstract class NoFastOnItemClickListener implements AdapterView.OnItemClickListener
{

    public abstract void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 忽略过快的重复点击
        if (!ToolUtils.isFastDoubleClick())
        {
            noFastOnItemClick(parent, view, position, id);
        }
    }
}
