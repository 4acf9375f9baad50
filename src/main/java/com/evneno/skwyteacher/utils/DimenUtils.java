/*
 * Converts dp to pixels with rounding: 3 dp at density 1.5 gives 4.5 + 0.5, which truncates to 5.
 */
package com.evneno.skwyteacher.utils;

import android.content.Context;

public class DimenUtils {

	/**
	 * dp转px(四舍五入)
	 */
	public static int dip2px(Context context, int dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
