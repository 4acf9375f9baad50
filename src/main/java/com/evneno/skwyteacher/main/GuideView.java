/*
 * Shows a four-page swipeable guide with a page indicator and a start button, inflated from
 * view_guide into this RelativeLayout. The pages are SimpleDraweeViews created once and filled by
 * Fresco from drawable resources when the pager instantiates them. The owner registers a
 * RunCallback through setViewCallBack. It fires when the start button is tapped or when the user
 * drags past the last page.
 */
package com.evneno.skwyteacher.main;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.view.ViewPageIndexPointView;
import com.evneno.skwyteacher.main.biz.RunCallback;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class GuideView extends RelativeLayout {
	private Context ctx;
	private ViewPager guidePage;
	private ViewPageIndexPointView imgPointLayout;
	private Button btnStart;
	private ArrayList<ImageView> views;
	private RunCallback runCallback;
	/**
	 * Drawables for the pages in order; the array's length sets both the page count and the
	 * indicator size.
	 */
	private int[] guidesId = { R.drawable.guide_bg_one, R.drawable.guide_bg_two, R.drawable.guide_bg_three , R.drawable.guide_bg_four};
	/**
	 * False while a drag is under way that has not reached settling; checked when scrolling goes
	 * idle to detect a drag past the last page.
	 */
	private boolean misScrolled = true;

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx =  context;
		init();
	}
	public GuideView(Context context) {
		super(context);
		ctx =  context;
		init();
	}
	public void setViewCallBack(RunCallback runCallback) {
		this.runCallback = runCallback;
	}
	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_guide, this);
		guidePage = (ViewPager) findViewById(R.id.guidePage);
		imgPointLayout = (ViewPageIndexPointView) findViewById(R.id.imgPointLayout);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new NoFastOnClickListener(){
			@Override
			public void noFastOnClick(View v) {
				if (runCallback != null) {
					runCallback.callBack();
				}
			}
		});
		initGuide();
	}

	/**
	 * Creates one view per drawable up front; the adapter reuses these same instances instead of
	 * building new ones.
	 */
	private void initGuide() {
		views = new ArrayList<ImageView>();
		for (int i = 0; i < guidesId.length; i++) {
			SimpleDraweeView mSimpleDraweeView = new SimpleDraweeView(ctx);
			views.add(mSimpleDraweeView);
		}
		imgPointLayout.setSize(guidesId.length);
		MyAdapter myAdapter = new MyAdapter();
		guidePage.setAdapter(myAdapter);
		guidePage.setOnPageChangeListener(new ImagePageChangeListener());
	}

	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views == null ? 0 : views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SimpleDraweeView simpleDraweeView = (SimpleDraweeView)views.get(position);
			Uri uri = Uri.parse("res:///" + guidesId[position]);
			simpleDraweeView.setImageURI(uri);
			container.addView(simpleDraweeView);
			// The view itself is the page key, which matches the identity test in
			// isViewFromObject.
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}

	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// The states are ViewPager's: 1 dragging, 2 settling, 0 idle. On the last page (index
			// 3 of 4), a drag toward a next page goes from 1 straight to 0 because there is
			// nothing to settle to, so misScrolled is still false and the callback runs. A drag
			// that changes pages passes through 2, which resets the flag.
			switch (state) {
			case 1:
				misScrolled = false;
				break;
			case 2:
				misScrolled = true;
				break;
			case 0:
				// Swiping past the last page finishes the guide
				if (guidePage.getCurrentItem() == guidePage.getAdapter().getCount() - 1 && !misScrolled && runCallback != null) {
					runCallback.callBack();
				}
				misScrolled = true;
				break;
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// The modulo keeps the index within the indicator's size; with four pages, positions 0
			// to 3 map to themselves.
			imgPointLayout.setIndicator(arg0 % guidesId.length);
		}
	}
}
