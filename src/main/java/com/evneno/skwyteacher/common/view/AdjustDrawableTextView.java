/*
 * Resizes the compound drawables once, in the constructor, by giving each non-null one new bounds
 * and setting them back. Drawables set later in code are not resized by this class.
 */
package com.evneno.skwyteacher.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evneno.skwyteacher.R;

/**
 * TextView whose compound drawables (android:drawableLeft/Top/Right/Bottom) are drawn at
 * drawableWidth x drawableHieght; a size left out keeps the drawable's own.
 */
public class AdjustDrawableTextView extends TextView {

	public AdjustDrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdjustDrawableTextView);
		// -1 marks an attribute as absent, so 0 is a real size. A width of 20 with no height gives
		// bounds of 20 by the drawable's intrinsic height.
		int width = a.getDimensionPixelSize(R.styleable.AdjustDrawableTextView_drawableWidth, -1);
		int height = a.getDimensionPixelSize(R.styleable.AdjustDrawableTextView_drawableHieght, -1);
		a.recycle();
		// The array order is left, top, right, bottom, which matches the setCompoundDrawables
		// arguments below.
		Drawable[] drawables = getCompoundDrawables();
		for (Drawable drawable : drawables) {
			if (drawable != null) {
				drawable.setBounds(0, 0, width < 0 ? drawable.getIntrinsicWidth() : width,
						height < 0 ? drawable.getIntrinsicHeight() : height);
			}
		}
		// Setting the drawables again makes the TextView take up the new bounds and lay out its
		// text around them.
		setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}
}
