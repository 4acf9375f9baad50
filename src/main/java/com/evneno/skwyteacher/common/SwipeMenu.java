/*
 * Ordered list of items for one row's swipe menu. SwipeMenuListView lays out the buttons in the
 * order the items were added.
 */
package com.evneno.skwyteacher.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：一行左滑后露出的按钮
 */
public class SwipeMenu
{

    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item)
    {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems()
    {
        // Returns the field itself, so changes made by the caller change this menu.
        return menuItems;
    }
}
