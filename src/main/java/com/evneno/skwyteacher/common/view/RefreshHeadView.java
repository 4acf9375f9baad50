/*
 * Header view for a pull-to-refresh frame that shows a spinning frame animation while a refresh
 * runs. It inflates its layout and installs the animation as the placeholder of a Fresco drawee.
 * The refresh callbacks then drive that animation: begin starts it, and complete and reset stop
 * it. The prepare and position-change callbacks do nothing.
 */
package com.evneno.skwyteacher.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evneno.skwyteacher.R;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头
 *
 */
public class RefreshHeadView extends FrameLayout implements PtrUIHandler {

	private AnimationDrawable animationDrawable;// 转圈动画
	private SimpleDraweeView mSimpleDraweeView;

	public RefreshHeadView(Context context) {
		super(context);
		initViews();
	}

	public RefreshHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public RefreshHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * All three constructors call this, so every instance builds the same view tree.
	 */
	protected void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_refreshhead, this);
		mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.imgLoading);
		// The progress_round resource must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.progress_round);
		GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
		hierarchy.setPlaceholderImage(animationDrawable);
		// With a null URI no image is loaded over the placeholder, so the animation drawable stays
		// visible.
		mSimpleDraweeView.setImageURI(null);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		// The null checks guard against a callback arriving before initViews has set the drawable.
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {

	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
	}

}
