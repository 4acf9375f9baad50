package com.evneno.skwyteacher.common.view.viewpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwyteacher.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 轮播图。循环时views的首尾是补位页：[末张, 全部..., 首张]，滑到补位页后跳回对应的真实页
 */
public class CycleViewPager extends FrameLayout {

	/**
	 * Click callback. info is the infos element and position its index; filler pages report the
	 * real page they stand for.
	 */
	public interface ImageCycleViewListener {
		void onImageClick(Object info, int position, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> indicators = new ArrayList<ImageView>();
	private List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();
	private List<?> infos;
	private ImageCycleViewListener listener;
	private PtrFrameLayout nestParent;
	private CycleViewPagerHandler handler;
	/**
	 * isDragging pauses auto-advance while a finger is moving the pager.
	 */
	private boolean isCycle, isWheel, isDragging;
	private int time = 5000;

	/**
	 * Advances one page every time ms. It reschedules itself whenever isWheel is set, even when a
	 * step is skipped for a single view or a drag, so the loop keeps going. Clearing isWheel ends
	 * it after the next run.
	 */
	private Runnable wheelRunnable = new Runnable() {
		@Override
		public void run() {
			if (isWheel && views.size() > 1 && !isDragging) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
			if (isWheel) {
				handler.postDelayed(this, time);
			}
		}
	};

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new CycleViewPagerHandler(context);
		LayoutInflater.from(context).inflate(R.layout.view_cycle_viewpager_contet, this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) findViewById(R.id.layout_viewpager_indicator);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * 拖动轮播图时禁用外层的下拉刷新
	 */
	public void setNestParent(PtrFrameLayout nestParent) {
		this.nestParent = nestParent;
	}

	/**
	 * Must be set before setData, which reads isCycle for the start page and for each view's click
	 * index.
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/**
	 * 是否自动轮播
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
	}

	/**
	 * 自动轮播间隔(毫秒)
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * When cycling, views must hold infos.size() + 2 entries with the fillers first and last;
	 * otherwise it holds one view per info. One indicator is made per info.
	 */
	public void setData(List<SimpleDraweeView> views, List<?> infos, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = infos;
		this.listener = listener;
		indicatorLayout.removeAllViews();
		indicators.clear();
		for (int i = 0; i < infos.size(); i++) {
			ImageView indicator = (ImageView) LayoutInflater.from(getContext())
					.inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicatorLayout.addView(indicator);
			indicators.add(indicator);
		}
		for (int i = 0; i < views.size(); i++) {
			// Fixed per view at this call. Example: 3 infos and 5 views map page 0 to 2 and page 4
			// to 0.
			final int index = toInfoIndex(i);
			views.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CycleViewPager.this.listener != null) {
						CycleViewPager.this.listener.onImageClick(CycleViewPager.this.infos.get(index), index, v);
					}
				}
			});
		}
		viewPager.setAdapter(new ViewAdapter());
		// Starts on the first real page, which is page 1 when cycling because page 0 is the
		// filler.
		viewPager.setCurrentItem(isCycle ? 1 : 0, false);
		setIndicator(0);
		// Cancels any earlier loop so repeated setData calls do not stack several timers.
		handler.removeCallbacks(wheelRunnable);
		if (isWheel) {
			handler.postDelayed(wheelRunnable, time);
		}
	}

	/**
	 * 页位置转成数据下标(循环时去掉补位页)
	 */
	private int toInfoIndex(int page) {
		if (!isCycle) {
			return page;
		}
		// n is the real page count. It must be above zero, so cycling needs at least three views;
		// with n of zero the modulo throws ArithmeticException.
		int n = views.size() - 2;
		// The added n keeps the result non-negative. With n = 3, page 0 gives ((-1) % 3 + 3) % 3 =
		// 2, and page 4 gives 0.
		return ((page - 1) % n + n) % n;
	}

	private void setIndicator(int index) {
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(i).setImageResource(
					i == index ? R.drawable.banner_lunbo_selected : R.drawable.banner_lunbo_default);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops auto-advance once off screen. Only setData starts it again; reattaching does not.
		handler.removeCallbacks(wheelRunnable);
		super.onDetachedFromWindow();
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			setIndicator(toInfoIndex(position));
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Only DRAGGING pauses auto-advance; SETTLING counts as not dragging.
			isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
			if (nestParent != null) {
				// The outer pull-to-refresh works again only when the pager is idle.
				nestParent.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
			}
			int last = views.size() - 1;
			int current = viewPager.getCurrentItem();
			// 停在补位页时跳到对应的真实页
			if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && (current == 0 || current == last)) {
				// With 5 views (last = 4), page 0 jumps to 3 and page 4 jumps to 1. The jump is
				// not animated, so it is not seen.
				viewPager.setCurrentItem(current == 0 ? last - 1 : 1, false);
			}
		}
	}

	/**
	 * The pages are the given views themselves. instantiateItem returns the view, so
	 * isViewFromObject compares identity.
	 */
	private class ViewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
