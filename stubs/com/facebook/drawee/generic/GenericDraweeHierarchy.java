// Stand-in for Fresco's GenericDraweeHierarchy: the placeholder and the scale type of one image view.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
	private final ImageView view;
	private Drawable placeholder;

	public GenericDraweeHierarchy(ImageView view) {
		this.view = view;
	}

	public void setPlaceholderImage(int resId) {
		setPlaceholderImage(view.getResources().getDrawable(resId));
	}

	/** Shown at once and again whenever a new image starts loading. */
	public void setPlaceholderImage(Drawable drawable) {
		placeholder = drawable;
		view.setImageDrawable(drawable);
	}

	public Drawable getPlaceholderImage() {
		return placeholder;
	}

	public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
		view.setScaleType(ImageView.ScaleType.valueOf(scaleType.name()));
	}
}
