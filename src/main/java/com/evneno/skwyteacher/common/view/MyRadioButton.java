/*
 * RadioButton that reads four drawables and one size from its own styleable, not from android
 * attributes. It bounds each drawable that is present to a size-by-size square and sets them as
 * compound drawables.
 */
package com.evneno.skwyteacher.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.evneno.skwyteacher.R;

/**
 * Tab button whose drawableLeft/Top/Right/Bottom (app attributes) are drawn drawableSize square.
 */
public class MyRadioButton extends RadioButton {

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
		// A missing size defaults to 0, which gives empty bounds, so the drawables take no space
		// and show nothing.
		int size = a.getDimensionPixelSize(R.styleable.MyRadioButton_drawableSize, 0);
		Drawable left = a.getDrawable(R.styleable.MyRadioButton_drawableLeft);
		Drawable top = a.getDrawable(R.styleable.MyRadioButton_drawableTop);
		Drawable right = a.getDrawable(R.styleable.MyRadioButton_drawableRight);
		Drawable bottom = a.getDrawable(R.styleable.MyRadioButton_drawableBottom);
		a.recycle();
		for (Drawable drawable : new Drawable[] { left, top, right, bottom }) {
			if (drawable != null) {
				drawable.setBounds(0, 0, size, size);
			}
		}
		// All four sides are replaced, so a null leaves that side empty even if the layout set an
		// android drawable there.
		setCompoundDrawables(left, top, right, bottom);
	}
}
