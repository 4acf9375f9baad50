package com.evneno.skwyteacher.schedule.view;

import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.basedata.PageInfo;

import java.util.List;

/**
 * 我的排课view接口
 *
 */
public interface IMyScheduleView {
	/**
	 * 初始化待上课页面
	 * @param classTableInfos
	 */
	void initLecturingListView(List<ClassTableInfo> classTableInfos);
	
	/**
	 * 初始化已上课页面
	 * @param classTableInfos
	 */
	void initLecturedListView(List<ClassTableInfo> classTableInfos);
	
	/**
	 * 下拉刷新完成
	 */
	void pulltoRefreshOver();
	
	/**
	 * 待上课分页信息
	 * @return
	 */
	PageInfo getLecturingPageInfo();
	
	/**
	 * 已上课分页信息
	 * @return
	 */
	PageInfo getLecturedPageInfo();
}
