package com.evneno.skwyteacher.schedule.view;

import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.basedata.Evaluation;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.my.MyStudyListInfo;

import java.util.List;

/**
 * 学生详情界面接口
 *
 */
public interface IStudentDetialView {
	/**
	 * 初始化学习历史列表
	 */
	void initStudyListView(List<Evaluation> list);
	
	/**
	 * 初始化课程列表
	 * @param courses
	 */
	void initCourseListView(List<CourseInfo> courses);
	
	/**
	 * 初始化个人回顾图标
	 * @param list
	 */
	void initStudyCategory(List<MyStudyListInfo> list);
	
	/**
	 * 获取学生id
	 * @return
	 */
	long getStudentId();
	
	/**
	 * 获取课程id
	 * @return
	 */
	long getLessonId();
	
	/**
	 * 结束刷新 
	 */
	void pulltoRefreshOver();
	
	/**
	 * 获取课程分页信息
	 * @return
	 */
	PageInfo getCoursePageInfo();
	
	/**
	 * 获取学习历史分页信息
	 * @return
	 */
	PageInfo getStudyHistoryPageInfo();
}
