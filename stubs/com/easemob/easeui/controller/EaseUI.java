// Stand-in for EaseUI's EaseUI controller: holds the app's user-profile provider.
package com.easemob.easeui.controller;

import com.easemob.easeui.domain.EaseUser;

public class EaseUI {
	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	private static final EaseUI INSTANCE = new EaseUI();
	private EaseUserProfileProvider userProvider;

	public static EaseUI getInstance() {
		return INSTANCE;
	}

	public void setUserProfileProvider(EaseUserProfileProvider provider) {
		userProvider = provider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}
}
