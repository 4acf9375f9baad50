/*
 * Holds what the home screen shows: to-do class table groups, an order count, an unread message
 * count and a banner list. Each field has a plain getter and setter. The lists are stored and
 * returned as the same references. The counts start at 0 and the lists at null until they are set.
 */
package com.evneno.skwyteacher.net.facade;

import com.evneno.skwyteacher.basedata.Banner;
import com.evneno.skwyteacher.basedata.ClassTableGroup;

import java.util.List;

/*
 * 首页界面实体
 */
public class HomePageFacade {
    private List<ClassTableGroup> todo;    //待办事物
    private int order_count;    //订单数量
    private int unread_message_count;   //未读消息数量
    private List<Banner> banner;  //首页Banner列表

    public List<ClassTableGroup> getTodo() {
        return todo;
    }

    public void setTodo(List<ClassTableGroup> todo) {
        this.todo = todo;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getUnread_message_count() {
        return unread_message_count;
    }

    public void setUnread_message_count(int unread_message_count) {
        this.unread_message_count = unread_message_count;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }
}
