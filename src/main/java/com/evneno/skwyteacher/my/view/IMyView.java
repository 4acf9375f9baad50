/*
 * Callbacks for the teacher's own page: profile, background image address, two kinds of share
 * info, and the end of pull-to-refresh.
 */
package com.evneno.skwyteacher.my.view;

import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.basedata.Teacher;

/**
 * 我的页面
 */
public interface IMyView {
	void initMyView(Teacher teacher);

	/** 背景图 */
	void initBgImage(String strBgUrl);

	/** 老师主页分享信息 */
	void initShareInfo(ShareInfo shareInfo);

	/** 邀请码分享信息 */
	void initInvitationCode(ShareInfo shareInfo);

	void pulltorefreshOver();
}
