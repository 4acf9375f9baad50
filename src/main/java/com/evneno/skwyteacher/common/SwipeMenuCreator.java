/*
 * Callback through which a caller fills a SwipeMenu passed to create.
 */
package com.evneno.skwyteacher.common;

/**
 * 侧滑菜单创建接口
 */
public interface SwipeMenuCreator
{

    void create(SwipeMenu menu);
}
