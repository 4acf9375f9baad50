package com.evneno.skwyteacher.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.evneno.skwyteacher.basedata.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局Context，初始化图片加载
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// getContextObject returns null until this line has run.
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		// 读取UserInfo.setUserInfo保存的登录账号，供自动登录
		SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Both values are null when nothing has been saved.
		UserInfo.getInstance().setPhone(sp.getString("phone", null));
		UserInfo.getInstance().setPassword(sp.getString("password", null));
	}

	public static Context getContextObject() {
		return context;
	}
}
