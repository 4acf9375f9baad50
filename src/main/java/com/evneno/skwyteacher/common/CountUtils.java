/*
 * Records statistic events as info-level log lines under tag CountUtils. The value, when given,
 * follows the event id after a colon, so event share with value 1 logs share:1.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件，记录到日志(tag "CountUtils")
 */
public class CountUtils {

	private static final String TAG = "CountUtils";

	public static void onEvent(Context ctx, String eventId) {
		Log.i(TAG, eventId);
	}

	public static void onEvent(Context ctx, String eventId, String value) {
		Log.i(TAG, eventId + ":" + value);
	}
}
