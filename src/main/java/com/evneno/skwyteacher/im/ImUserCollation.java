/*
 * Caches the IM account used for chat in two slots, one for the logged-in user and one for
 * anonymous use. The slot is chosen by whether UserInfo holds both a phone and a password.
 * getImUserInfo calls back at once when the current slot is filled, and otherwise fetches it on
 * the thread pool.
 */
package com.evneno.skwyteacher.im;

import android.content.Context;

import com.evneno.skwyteacher.basedata.ImUserFacade;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.im.listener.LinkListener;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetImInfoThread;

/**
 * 管理Im用户信息工具类
 * 
 */
public class ImUserCollation {

	private static ImUserCollation imUserCollation;
	/** 登陆成功赋值 */
	private ImUserFacade imUserFacade;
	/** 匿名赋值 */
	private ImUserFacade anonymousImUserFacade;

	public static ImUserCollation getInstance() {
		if (imUserCollation == null)
			imUserCollation = new ImUserCollation();

		return imUserCollation;
	}

	/** 设定IM用户信息 */
	public void setImUserFacade(ImUserFacade imUserFacade) {
		// 匿名状态（未登陆）用户名、密码为空
		if (UserInfo.getInstance().getPhone() != null
				&& UserInfo.getInstance().getPassword() != null)
			this.imUserFacade = imUserFacade;
		else
			this.anonymousImUserFacade = imUserFacade;
	}

	/** 获取IM用户信息 */
	public ImUserFacade getImUserFacade() {
		// The slot is chosen again on each call, so changing the cached credentials switches which
		// account is returned without clearing either one.
		if (UserInfo.getInstance().getPhone() != null
				&& UserInfo.getInstance().getPassword() != null)
		return imUserFacade;
		else
			return anonymousImUserFacade;
	}

	
	/** 组织参数调用facade层,确保一定获取到IM用户信息*/
	public void getImUserInfo(Context ctx,LinkListener imlinkListener) {
		if(getImUserFacade() != null){
			imlinkListener.onSuccess();
		}else{
			GetImInfoThread getImInfoThread = new GetImInfoThread(imlinkListener);
			ThreadPoolManager.getInstance().addAsyncTask(getImInfoThread);
		}
		
	}

	/** 清空 */
	public void clearImUserFacade() {
		// anonymousImUserFacade is left intact.
		this.imUserFacade = null;
	}

}
