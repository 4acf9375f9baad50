// Stand-in for the Mob SMS SDK's SMSSDK; codes go through the app's own server, so no SDK event is ever raised for the handlers.
package cn.smssdk;

import android.content.Context;

public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
	}

	public static void unregisterAllEventHandler() {
	}
}
