package com.evneno.skwyteacher.main;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的Activity管理，BaseActivity创建时加入、销毁时移除
 */
public class ActivityTaskManager {
	private static ActivityTaskManager activityTaskManager;
	/**
	 * An activity stays listed from BaseActivity.onCreate until its onDestroy.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	public static synchronized ActivityTaskManager getInstance() {
		if (activityTaskManager == null) {
			activityTaskManager = new ActivityTaskManager();
		}
		return activityTaskManager;
	}

	public void putActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public boolean isEmpty() {
		return activityList.isEmpty();
	}

	/**
	 * 关闭除指定类名外的所有Activity
	 */
	public void closeAllActivityExceptOne(String className) {
		// Iterates a copy so the list can change during the loop. className must be the fully
		// qualified name, and every instance of that class is kept.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.getClass().getName().equals(className)) {
				activity.finish();
			}
		}
	}
}
