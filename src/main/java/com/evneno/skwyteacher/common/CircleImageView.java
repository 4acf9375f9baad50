/*
 * SimpleDraweeView drawn clipped to the largest circle that fits its bounds. When a border width
 * is set, a ring is stroked over that circle's edge. The border width and color are read once, in
 * the constructor, from the CircleImageView styleable.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.evneno.skwyteacher.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 圆形头像，可带边框(border_width, border_color)；也是 SimpleDraweeView，与学生详情页共用布局
 */
public class CircleImageView extends SimpleDraweeView {

	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path clipPath = new Path();
	private int borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// Defaults to 0, which turns the ring off in onDraw. The color defaults to black.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the smaller side, so a 100x60 view gets a circle of radius 30 centred
		// at (50, 30).
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// Saving before the clip and restoring after the image limits the clip to the image, so
		// the canvas is left unclipped afterwards.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke is centred on its path, so drawing at the radius minus half the width keeps
			// the whole ring inside the circle. With radius 30 and width 4, the ring spans 26 to
			// 30.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
