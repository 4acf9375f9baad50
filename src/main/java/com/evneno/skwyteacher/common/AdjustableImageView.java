/*
 * ImageView that fills the width it is offered and takes its height from
 * ImageUtils.adjustImageHeight for the current drawable.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evneno.skwyteacher.utils.ImageUtils;

/**
 * 宽度铺满，高度按图片宽高比调整
 */
public class AdjustableImageView extends ImageView {

	public AdjustableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		// Without a drawable, or with no positive minimum width, there is nothing to scale by, so
		// normal ImageView measuring is used.
		if (drawable == null || drawable.getMinimumWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// Takes the spec's size whatever its mode, so the view always takes the full width it is
		// offered.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, ImageUtils.adjustImageHeight(width, drawable));
	}
}
