/*
 * Shows a news screen: a banner carousel above a paged news list, inside a pull-to-refresh scroll
 * view. Requests run on a thread pool and report back through MyHandler, which merges the results
 * into newsFeedList and bannerList, rebuilds the banner pager and refreshes the list adapter. The
 * page counter and isLast are shared between the refresh listeners and the handler. Pull-down
 * resets page to 1, so the next first-page reply replaces both lists; pull-up increments page, and
 * its reply is appended. A Timer posts PAGE every five seconds to advance the carousel, and
 * onDestroy cancels it.
 */
package com.evneno.skwyteacher.information;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Banner;
import com.evneno.skwyteacher.basedata.NewsFeed;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.AdjustableImageView;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.ScrollListView;
import com.evneno.skwyteacher.common.ScrollViewPager;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetNewsFeedFirstThread;
import com.evneno.skwyteacher.net.threads.GetNewsFeedForPageThread;
import com.evneno.skwyteacher.utils.DimenUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 信息
 * 
 */
public class InformationFragment extends Fragment {
	/**
	 * Used both as the message code that advances the carousel and as nothing else; its value only
	 * needs to differ from the other codes handled in MyHandler.
	 */
	protected static final int PAGE = 3000;
	private View view = null;

	private ScrollViewPager viewPager;
	private ImageView imgBanner;
	private ImageView[] tips;
	private ScrollListView informationListView;
	private InformationListViewAdapter informationListViewAdapter;
	private ArrayList<NewsFeed> newsFeedList;
	private ArrayList<Banner> bannerList;
	private PullToRefreshScrollView refreshScroll;
	private Context ctx;
	private Timer mTimer;
	private boolean isLast = false;
	/**
	 * Page number of the last news page requested; starts at 1, is reset to 1 by pull-down and is
	 * stepped back by one when a request reports a hint.
	 */
	private int page = 1;
	/**
	 * RGB_565 uses less memory per pixel than ARGB_8888. Images are cached in memory and on disc,
	 * and the default banner drawable is shown while loading and for an empty URI.
	 */
	private DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).
			cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY)
			.showStubImage(R.drawable.img_banner_default).showImageForEmptyUri(R.drawable.img_banner_default)
			.cacheInMemory().cacheOnDisc().build();
	private String strHint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_information, container, false);
		ctx = getActivity();
		// The handler must exist before init() and loadData(), because the refresh listeners and
		// the first request both hand it to the request threads. It is created on the main thread,
		// so its replies run there.
		myHandler = new MyHandler();
		init();
		loadData();
		return view;
	}

	private void init() {
		viewPager =(ScrollViewPager) view.findViewById(R.id.vwpImage);
		imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
		informationListView = (ScrollListView) view.findViewById(R.id.informationListView);
		refreshScroll = (PullToRefreshScrollView) view.findViewById(R.id.refreshScroll);
		refreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Setting page back to 1 makes the LOAD_FINISH1 reply clear the lists instead of
				// appending to them.
				page = 1;
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetNewsFeedFirstThread(myHandler, UserInfo.getInstance().getCity().getCode()));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Once a reply has set isLast, no request is made; the IS_LAST message only ends
				// the refresh and shows a toast.
				if (isLast) {
					myHandler.sendMessage(myHandler.obtainMessage(IS_LAST, null));
				} else {
					page += 1;
					ThreadPoolManager.getInstance().addAsyncTask(
							new GetNewsFeedForPageThread(myHandler, UserInfo.getInstance().getCity().getCode(), page));
				}
			}
		});
		refreshScroll.setOnBorderListener(new PullToRefreshScrollView.OnBorderListener() {
			@Override
			public void onBottom() {
				// reaching the bottom starts loading the next page
				if (!isLast) {
					// Ends any refresh still showing before switching to bottom mode and showing
					// the refreshing state again.
					refreshScroll.onRefreshComplete();
					refreshScroll.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
					refreshScroll.setRefreshing(true);
				}
			}

			@Override
			public void onTop() {
			}
		});
		refreshScroll.setFocusable(true);
		refreshScroll.setFocusableInTouchMode(true);
		refreshScroll.requestFocus();
	}

	private void loadData() {
		ThreadPoolManager.getInstance()
				.addAsyncTask(new GetNewsFeedFirstThread(myHandler, UserInfo.getInstance().getCity().getCode()));
	}

	private void initListView() {
		// The adapter is given the newsFeedList instance itself, so later addAll calls on that
		// list appear after notifyDataSetChanged.
		informationListViewAdapter = new InformationListViewAdapter(ctx, newsFeedList);
		informationListView.setAdapter(informationListViewAdapter);
		informationListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				CountUtils.onEvent(ctx, "news_detail");
				NewsFeed newsFeed = newsFeedList.get(position);
				
				Intent intent = new Intent(ctx, InformationDetialActivity.class);
				intent.putExtra("url", newsFeed.getUrl());
				intent.putExtra("img", newsFeed.getImageUrl());
				// Falls back to a fixed default text when the item has no short description; the
				// same fallback is used for banners.
				intent.putExtra("description", TextUtils.isEmpty(newsFeed.getShortDesc()) ? "尚课无忧":newsFeed.getShortDesc());
				intent.putExtra("title", newsFeed.getTitle()  );
				startActivity(intent);
				
			}
		});
	}

	private void initViewPager() {
		// Detaching the old adapter first clears the previous banner pages; with no banners the
		// pager is left empty.
		viewPager.setAdapter(null);
		if (bannerList==null||bannerList.size()==0) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels  ; 
		
		// Number of real banners; the adapter and the page listener map virtual pager positions
		// onto 0..length-1 with this value.
		length = bannerList.size();
		ViewGroup group = (ViewGroup) view.findViewById(R.id.imgPointLayout);
		group.removeAllViews();
		tips = new ImageView[length];
		// A single banner is shown as a plain image with no dots, no pager pages and no timer.
		if (length == 1) {
			group.setVisibility(View.GONE);
			imgBanner.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = imgBanner.getLayoutParams();
			lp.width = screenWidth;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			imgBanner.setLayoutParams(lp);
			imgBanner.setMaxWidth(screenWidth);
			// Width is capped at the screen width and height at twice that, with height left to
			// wrap the loaded image.
			imgBanner.setMaxHeight(screenWidth*2);
			ImageLoader.getInstance().displayImage(
						HttpUtil.getImageUrl( bannerList.get(0).getImageUrl(),null),
						imgBanner, bannerOptions);
			imgBanner.setOnClickListener(new NoFastOnClickListener(){
				@Override
				public void noFastOnClick(View v) {
					CountUtils.onEvent(ctx, "news_banner");
					Intent intent = new Intent(ctx, InformationDetialActivity.class);
					intent.putExtra("url", bannerList.get(0).getUrl());
					intent.putExtra("img", bannerList.get(0).getImageUrl());
					intent.putExtra("title", bannerList.get(0).getTitle()); intent.putExtra("description", TextUtils.isEmpty(bannerList.get(0).getShortDesc()) ? "尚课无忧" : bannerList
							.get(0).getShortDesc());
					startActivity(intent);
				}
			});
		} else {
			group.setVisibility(View.VISIBLE);
			imgBanner.setVisibility(View.GONE);
			for (int i = 0; i < tips.length; i++) {
				ImageView imageView = new ImageView(ctx);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout linerLayout=new LinearLayout(ctx);
				// Each dot is a 10dp square, weighted 1 in its own LinearLayout, with 5px margins
				// on either side.
				LinearLayout.LayoutParams linerLayoutParames=new LinearLayout.LayoutParams
						(DimenUtils.dip2px(ctx, 10),DimenUtils.dip2px(ctx, 10),1);
				linerLayoutParames.leftMargin=5;
				linerLayoutParames.rightMargin=5;
				linerLayout.addView(imageView, linerLayoutParames);
				tips[i] = imageView;
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.banner_lunbo_selected);
				} else {
					tips[i].setBackgroundResource(R.drawable.banner_lunbo_default);
				}
				
				
				group.addView(linerLayout);
			}
			// Two copies of every banner view are built, so neighbouring pager pages that map to
			// the same banner get distinct view instances, since a view can have only one parent.
			// With length 2, positions 1, 2 and 3 map to row 0 index 1, row 1 index 0 and row 1
			// index 1, so positions 1 and 3 share index 1 but not a view.
			mViews = new View[2][];
			mViews[0] = new View[length];
			mViews[1] = new View[length];
			
			for (int i = 0; i < mViews.length; i++) {
				for (int j = 0; j < mViews[i].length; j++) {
					View view =null;
					view = LayoutInflater.from(ctx).inflate(R.layout.view_information, null);
					AdjustableImageView imageView = (AdjustableImageView) view.findViewById(R.id.imgTitle);
					
						ImageLoader.getInstance().displayImage(
								HttpUtil.imgHost + bannerList.get(j).getImageUrl(),
								imageView, bannerOptions);
					mViews[i][j] = view;
				}
			}
			myAdapter = new MyAdapter();
			viewPager.setAdapter(myAdapter);
			viewPager.setOnPageChangeListener(new ImagePageChangeListener());
			
			// The null check keeps a reload from scheduling a second timer. The TimerTask runs off
			// the main thread, so it only posts PAGE and the handler moves the pager.
			if (mTimer == null) {
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						myHandler.sendEmptyMessage(PAGE);
					}
				}, 5000, 5000);
			}
		}
	}
	@Override
	public void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		
		super.onDestroy();
	}
	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Reduces the virtual position to a banner index; with 3 banners, position 7 selects
			// dot 1.
			setImageBackground(arg0 % length);
		}
	}

	private void setImageBackground(int selectItemsIndex) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItemsIndex) {
				tips[i].setBackgroundResource(R.drawable.banner_lunbo_selected);
			} else {
				tips[i].setBackgroundResource(R.drawable.banner_lunbo_default);
			}
		}
	}

	private View[][] mViews;
	private MyAdapter myAdapter;
	private int length;

	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A huge count lets the pager, and the timer's +1 steps, keep moving forward while
			// positions are folded back onto the banners by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Uses the same row and index formula as instantiateItem, so the view removed is the
			// one that was added for this position.
			if (length == 1) {
				((ViewPager) container).removeView(mViews[position / length % 2][0]);
			} else {
				((ViewPager) container).removeView(mViews[position / length % 2][position % length]);
			}
		}

		/**
		 * 对ViewPager页号求模取出View列表中要显示的项
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Row is position / length % 2 and index is position % length; for example, with
			// length 3, position 4 uses row 1, index 1.
			View view = new View(ctx);
			if (length == 1) {
				view = mViews[position / length % 2][0];
				view.setOnClickListener(new MyOnClickListener(position / length % 2));
			} else {
				((ViewPager) container).addView(mViews[position / length % 2][position % length], 0);
				view = mViews[position / length % 2][position % length];
				// The listener gets the banner index rather than the virtual position, so
				// bannerList.get stays in range.
				view.setOnClickListener(new MyOnClickListener(position % length));
			}
			return view;
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {
		private int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}
		@Override
		public void noFastOnClick(View v) {
			CountUtils.onEvent(ctx, "news_banner");
			Banner banner = bannerList.get(position);
			// A missing URL or the literal text "null" makes the click do nothing beyond counting
			// the event.
			if (TextUtils.isEmpty(banner.getUrl())||banner.getUrl().equals("null")) {
				return;
			}
			Intent intent = new Intent(ctx, InformationDetialActivity.class);
			intent.putExtra("url", banner.getUrl());
			intent.putExtra("img", banner.getImageUrl());
			intent.putExtra("description", TextUtils.isEmpty(banner.getShortDesc()) ? "尚课无忧":banner.getShortDesc());
			intent.putExtra("title", banner.getTitle());
			startActivity(intent);
		}
	}

	private static final int LOAD_FINISH1 = 1004;
	private static final int IS_LAST = 1027;
	private static final int LOAD_FINISH2 = 1028;
	private static final int HINT=2000;
	/**
	 * Handed to every request thread and to the timer; all list, adapter and pager updates go
	 * through its handleMessage on the main thread.
	 */
	MyHandler myHandler;

	@SuppressWarnings("unchecked")
	class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HINT:
				// A null object, an empty text or the literal "null" produces no toast, leaves
				// page unchanged and leaves the refresh running.
				strHint =  msg.obj ==null?null:msg.obj.toString();
				if (!TextUtils.isEmpty(strHint)&&!strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					// A hint means the request failed: the failed page is asked for again next time.
					if (page > 1) {
						page -= 1;
					}
					if (refreshScroll.isRefreshing()) {
						refreshScroll.onRefreshComplete();
					}
				}
				break;
			// 第一次请求
			case LOAD_FINISH1:
				// The reply map carries the keys newsFeedList, bannerList and isLast; a null
				// object drops the reply and leaves any refresh showing.
				HashMap<String, Object> map1 = msg.obj == null?null : (HashMap<String, Object>) msg.obj;
				if (map1 == null) {
					return;
				}
				ArrayList<NewsFeed> newsFeedLists = (ArrayList<NewsFeed>) map1.get("newsFeedList");
				ArrayList<Banner> bannerLists = (ArrayList<Banner>) map1.get("bannerList");
				// Kept for the pull-up listener, which skips the request when this is true.
				isLast = (Boolean) (map1.get("isLast"));

				if (newsFeedList == null) {
					newsFeedList = new ArrayList<NewsFeed>();
				}
				// The lists are cleared only when page is 1, as after pull-down; otherwise this
				// reply is appended.
				if (page == 1) {
					newsFeedList.clear();
				}
				newsFeedList.addAll(newsFeedLists);

				if (bannerList == null) {
					bannerList = new ArrayList<Banner>();
				}
				if (page == 1) {
					bannerList.clear();
				}
				bannerList.addAll(bannerLists);

				// Every successful load rebuilds the banner views. The list adapter is built once
				// and later only notified, as it keeps the same list instance.
				initViewPager();

				if (informationListViewAdapter == null) {
					initListView();
				} else {
					informationListViewAdapter.notifyDataSetChanged();
				}

				if (refreshScroll.isRefreshing()) {
					refreshScroll.onRefreshComplete();
				}
				break;
			case IS_LAST:
				if (refreshScroll.isRefreshing()) {
					refreshScroll.onRefreshComplete();
					Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
				}
				break;
			// 不是第一次请求
			case LOAD_FINISH2:
				HashMap<String, Object> map2 = msg.obj == null?null : (HashMap<String, Object>) msg.obj;
				if (map2 == null) {
					return;
				}
				// Next-page replies append news only; banners and the pager are not touched here.
				isLast = (Boolean) (map2.get("isLast"));
				ArrayList<NewsFeed> newsFeedList2 = (ArrayList<NewsFeed>) map2.get("newsFeedList");
				if (newsFeedList == null) {
					newsFeedList = new ArrayList<NewsFeed>();
				}
				newsFeedList.addAll(newsFeedList2);

				if (informationListViewAdapter == null) {
					initListView();
				} else {
					informationListViewAdapter.notifyDataSetChanged();
				}

				if (refreshScroll.isRefreshing()) {
					refreshScroll.onRefreshComplete();
				}
				break;
			// 自动轮播到下一张
			case PAGE:
				int index = viewPager.getCurrentItem();
				// Moves one virtual page forward without animation; onPageSelected then updates
				// the dots.
				viewPager.setCurrentItem(index + 1   ,false);
				break;
			default:
				break;
			}
		}
	}
}
