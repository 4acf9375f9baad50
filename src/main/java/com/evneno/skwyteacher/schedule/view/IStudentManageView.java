package com.evneno.skwyteacher.schedule.view;

import com.evneno.skwyteacher.basedata.ClassTimeInfo;
import com.evneno.skwyteacher.basedata.PageInfo;

import java.util.List;

/**
 * 学生管理页面
 *
 */
public interface IStudentManageView {
	/**
	 * 初始化学生列表
	 * @param list
	 */
	void initList(List<ClassTimeInfo> list);
	
	/**
	 * 刷新完成
	 */
	void pulltoRefreshOver();
	
	/**
	 * 获取分页信息
	 * @return
	 */
	PageInfo getPageInfo();
}
