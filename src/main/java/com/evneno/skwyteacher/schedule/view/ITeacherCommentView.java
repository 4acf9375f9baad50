package com.evneno.skwyteacher.schedule.view;

import com.evneno.skwyteacher.basedata.Comment;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.basedata.ShareInfo;

import java.util.List;

/**
 * 经典评论界面接口
 *
 */
public interface ITeacherCommentView {
	/**
	 * 初始化分享信息
	 */
	void initShareInfo( ShareInfo info);
	
	/**
	 * 初始化经典评论
	 * @param list
	 */
	void initClassicReview(List<Comment> list);
	
	/**
	 * 初始化页面最新评论的数量
	 * @param number
	 */
	void initReviewNum(int number);
	
	/**
	 * 初始化全部评论
	 * @param list
	 */
	void initAllReview(List<Comment> list);
	
	/**
	 * 下拉刷新完成
	 */
	void pulltoRefreshOver();
	
	/**
	 * 获取全部评论分页信息
	 * @return
	 */
	PageInfo getAllCommentPageInfo();
	
	/**
	 * 获取经典评论的分页信息
	 * @return
	 */
	PageInfo getClassicPageInfo();
}
