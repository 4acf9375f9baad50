// Stand-in for Fresco's ScalingUtils.
package com.facebook.drawee.drawable;

public class ScalingUtils {
	/** Each value is named as the ImageView scale type it maps to. */
	public enum ScaleType { CENTER_CROP }
}
