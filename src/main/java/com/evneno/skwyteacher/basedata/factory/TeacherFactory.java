/*
 * Starts four background requests for teacher data. Each method wraps the caller's Handler in a
 * new task object and queues it on the shared ThreadPoolManager. The method then returns without
 * waiting.
 */
package com.evneno.skwyteacher.basedata.factory;

import android.os.Handler;

import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetTeacherHomepageThread;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;
import com.evneno.skwyteacher.net.threads.GetUserOtherInfoThread;
import com.evneno.skwyteacher.net.threads.InvitationCodeThread;

public class TeacherFactory {
/**
 * Created on the first getInstance call and reused by every later call; the class keeps no other
 * state.
 */
private static TeacherFactory teacherFactory;
	
	public static TeacherFactory getInstance() {
		if(teacherFactory == null){
			teacherFactory = new TeacherFactory();
		}
		
		return teacherFactory;
	}
	/**
	 * 获取导师基本信息
	 * 
	 * @param handler
	 */
	public void getTeacherInfo(Handler handler) {
		// Each call queues a new task object, so calling twice runs the request twice.
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetUserInfoThread(handler));

	}
	/**
	 * 获取导师其他信息
	 * 
	 * @param handler
	 */
	public void getTeacherOtherInfo(Handler handler) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetUserOtherInfoThread(handler));

	}
	/**
	 * 获取导师分享信息
	 * 
	 * @param handler
	 */
	public void getTeacherShareInfo(Handler handler) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetTeacherHomepageThread(handler));

	}
	/**
	 * 获取导师邀请码
	 * 
	 * @param handler
	 */
	public void getInvitationCode(Handler handler) {
		ThreadPoolManager.getInstance().addAsyncTask(
				new InvitationCodeThread(handler));

	}
}
