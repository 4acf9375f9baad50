/*
 * Row of indicator dots for a paged view, built as one ImageView per dot inside a horizontal
 * LinearLayout. init creates size dots, shows the selected drawable on the first and the default
 * drawable on the rest. setIndicator resets every dot to the default drawable, then marks one.
 * Each dot gets the fixed height, and its width comes from ImageUtils.adjustImageWidth for that
 * height and the drawable it shows. setSize rebuilds the whole row.
 */
package com.evneno.skwyteacher.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.utils.ImageUtils;

/**
 * 导航指示布局
 * @ClassName:com.evneno.skwyteacher.common.view.ViewPageIndexPointView
 */
public class ViewPageIndexPointView extends LinearLayout{
	
	/**
	 * Holds one entry per dot from the last init; setIndicator uses its length as the dot count.
	 */
	private ImageView [] tips;
	//默认个数
	private int DEFAULT_SIZE = 0;
	//默认大小
	private int size = DEFAULT_SIZE;
	/**
	 * Pixel fallbacks used when the layout attributes leave margin or diameter unset.
	 */
	private int DEFAULT_MARGIN = 3;
	private int margin = DEFAULT_MARGIN;
	private int DEFAULT_DIAMETER = 10;
	private int height = DEFAULT_DIAMETER;
	private int selectDrawable = R.drawable.default_indexpoint_drawable;
	private int defaultDrawable = R.drawable.banner_lunbonew_default;
	public ViewPageIndexPointView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read by position in the styleable: 0 size, 1 margin, 2 height, 3 selected
		// drawable, 4 default drawable.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ViewPageIndexPointView, defStyle, 0);
		size = a.getDimensionPixelSize(0, DEFAULT_SIZE);
		margin = a.getDimensionPixelSize(1, DEFAULT_MARGIN);
		height = a.getDimensionPixelSize(2, DEFAULT_DIAMETER);
		defaultDrawable = a.getResourceId(4, R.drawable.banner_lunbonew_default);
		selectDrawable = a.getResourceId(3, R.drawable.default_indexpoint_drawable);
		a.recycle();
		init();
	}

	public ViewPageIndexPointView(Context context) {
		this(context, null, 0);
	}
	
	public ViewPageIndexPointView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Existing dots are removed first, so calling init again through setSize replaces the row
	 * instead of appending to it.
	 */
	private void init(){
		if (getChildCount() > 0) {
			this.removeAllViews();
		}
		tips = new ImageView[size];
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			tips[i] = imageView;
			imageView.setImageResource(defaultDrawable);
			int width =  ImageUtils.adjustImageWidth(height, getResources().getDrawable(defaultDrawable));
			// The first dot starts selected and is sized for the selected drawable, which may give
			// it a different width.
			if (i == 0) {
				imageView.setImageResource(selectDrawable);
				width =  ImageUtils.adjustImageWidth(height, getResources().getDrawable(selectDrawable));
			}
		
			LinearLayout.LayoutParams linerLayoutParames = new LinearLayout.LayoutParams(width,height);
			linerLayoutParames.leftMargin = margin;
			linerLayoutParames.rightMargin = margin;

			addView(imageView, linerLayoutParames);
		}
	}
	
	/**
	 * 设置指示标示 
	 * @param selectItemsIndex 被选中图标的唯一坐标
	 */
	public void setIndicator(int selectItemsIndex) {
		// This loop reads children by index, so it expects the child count to match tips.length as
		// set up by init.
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = (ImageView) getChildAt(i);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.height = height;
			lp.width = ImageUtils.adjustImageWidth(lp.height, getResources().getDrawable(defaultDrawable));
			imageView.setLayoutParams(lp);
			imageView.setImageResource( defaultDrawable);	
		}
		// An index at or past the dot count leaves every dot unselected; for example, with 3 dots,
		// index 3 only resets all three.
		if (tips.length > selectItemsIndex) {	
			ImageView imageView = (ImageView) getChildAt(selectItemsIndex);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.height = height;
			lp.width = ImageUtils.adjustImageWidth(lp.height, getResources().getDrawable(selectDrawable));
			imageView.setLayoutParams(lp);
			imageView.setImageResource(selectDrawable);
		}
	}

	public int getSize() {
		return size;
	}

	/**
	 * Rebuilding returns the selection to the first dot.
	 */
	public void setSize(int size) {
		this.size = size;
		init();
	}

}
