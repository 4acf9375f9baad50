/*
 * Computes one side of an image from the other so it keeps the drawable's aspect ratio, using the
 * drawable's minimum width and height.
 */
package com.evneno.skwyteacher.utils;

import android.graphics.drawable.Drawable;

public class ImageUtils {
	public static int adjustImageHeight(int expectImageWidth,
			Drawable imageSource) {
		// For example, width 300 with a 200×100 drawable gives 300*100/200 = 150; the float result
		// is truncated toward zero.
		int expectImageHeight = (int) ((float) expectImageWidth
				* (float) imageSource.getMinimumHeight() / (float) imageSource
				.getMinimumWidth());
		return expectImageHeight;
	}

	public static int adjustImageWidth(int expectImageHeight,
			Drawable imageSource) {
		int expectImageWidth = (int) ((float) expectImageHeight
				* (float) imageSource.getMinimumWidth() / (float) imageSource
				.getMinimumHeight());
		return expectImageWidth;
	}
}
