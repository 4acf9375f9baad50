/*
 * Shows two paged class-schedule lists, "lecturing" and "lectured", with two tab texts that switch
 * which list is visible. onCreateView builds a MySchedulePresenter around this fragment and starts
 * loading. The presenter reports back through initLecturingListView, initLecturedListView and
 * pulltoRefreshOver. Pull-down and pull-up handlers change a per-list PageInfo before asking the
 * presenter to reload, and the view interface exposes those PageInfo objects through the two
 * getters. Row taps and adapter button callbacks open ClassDetailActivity or
 * CommentClassTableActivity.
 */
package com.evneno.skwyteacher.schedule;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.view.AdjustDrawableTextView;
import com.evneno.skwyteacher.common.view.RefreshHeadView;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.schedule.presenter.MySchedulePresenter;
import com.evneno.skwyteacher.schedule.view.IMyScheduleView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ScheduleFragment extends Fragment implements IMyScheduleView {

	private Context ctx;
	private ListView lecturingListView;
	private ListView lecturedListView;
	private AdjustDrawableTextView txtLecturing;
	private AdjustDrawableTextView txtLectured;
	private View view = null;

	private LoadMoreListViewContainer loadMoreListViewContainerLecturing;
	private LoadMoreListViewContainer loadMoreListViewContainerLectured;

	private PtrFrameLayout mPtrFrameLecturing;
	private PtrFrameLayout mPtrFrameLectured;

	/**
	 * Paging state for each list: refresh resets it with firstPage, load-more advances it with
	 * next, and isLast decides whether load-more stays enabled in pulltoRefreshOver.
	 */
	private PageInfo lecturingPageInfo = new PageInfo();
	private PageInfo lecturedPageInfo = new PageInfo();

	private MySchedulePresenter mySchedulePresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		view = inflater.inflate(R.layout.fragment_schedule_new, container,
				false);

		ctx = getActivity();
		// The host activity must be a MainActivity, or this cast throws ClassCastException.
		mySchedulePresenter = new MySchedulePresenter(this,
				((MainActivity) ctx));

		// init must run before initView and loadData, because both use the views it looks up and
		// the presenter's callbacks touch the list views.
		init();
		initView();

		mySchedulePresenter.loadData();
		return view;
	}

	private void initView() {
		// After 500 ms, a simulated tab click goes through MyOnClickListener, which selects the
		// lecturing tab and shows only its list and containers.
		txtLecturing.postDelayed(new Runnable() {
			@Override
			public void run() {
				txtLecturing.performClick();
			}
		}, 500);
	}

	private void init() {
		txtLecturing = (AdjustDrawableTextView) view
				.findViewById(R.id.txtLecturing);
		txtLectured = (AdjustDrawableTextView) view
				.findViewById(R.id.txtLectured);

		lecturingListView = (ListView) view
				.findViewById(R.id.lecturingListView);
		lecturedListView= (ListView) view
				.findViewById(R.id.lecturedListView);

		loadMoreListViewContainerLecturing = (LoadMoreListViewContainer) view
				.findViewById(R.id.load_more_list_view_container_lecturing);
		loadMoreListViewContainerLectured = (LoadMoreListViewContainer) view
				.findViewById(R.id.load_more_list_view_container_lectured);

		mPtrFrameLecturing = (PtrFrameLayout) view
				.findViewById(R.id.store_house_ptr_frame_lecturing);
		mPtrFrameLectured = (PtrFrameLayout) view
				.findViewById(R.id.store_house_ptr_frame_lectured);

		// down refresh
		mPtrFrameLecturing.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Checks the lecturing list rather than the content argument, so pull-to-refresh
				// starts only when that list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						lecturingListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resets paging before the request, so the reload begins again from the first
				// page.
				lecturingPageInfo.firstPage();
				mySchedulePresenter.pulltoRefreshLecturingList();
			}
		});

		// down refresh
		mPtrFrameLectured.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						lecturedListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				lecturedPageInfo.firstPage();
				mySchedulePresenter.pulltoRefreshLecturedList();
			}
		});

		// pull up loadmore
		loadMoreListViewContainerLecturing.useDefaultHeader();
		loadMoreListViewContainerLecturing
				.setLoadMoreHandler(new LoadMoreHandler() {

					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						// Advances the page before the request; pulltoRefreshOver later reports
						// whether more pages remain.
						lecturingPageInfo.next();
						mySchedulePresenter.pulltoRefreshLecturingList();
					}
				});

		// pull up loadmore
		loadMoreListViewContainerLectured.useDefaultHeader();
		loadMoreListViewContainerLectured
				.setLoadMoreHandler(new LoadMoreHandler() {

					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						lecturedPageInfo.next();
						mySchedulePresenter.pulltoRefreshLecturedList();
					}
				});

		// Each frame gets its own RefreshHeadView, because one view cannot be the header of two
		// parents. It is also registered as a UI handler so it can follow the pull state.
		RefreshHeadView mh = new RefreshHeadView(ctx);
		mPtrFrameLecturing.setHeaderView(mh);
		mPtrFrameLecturing.addPtrUIHandler(mh);

		mh = new RefreshHeadView(ctx);
		mPtrFrameLectured.setHeaderView(mh);
		mPtrFrameLectured.addPtrUIHandler(mh);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		txtLecturing.setOnClickListener(myOnClickListener);
		txtLectured.setOnClickListener(myOnClickListener);

		lecturingListView
				.setOnItemClickListener(new NoFastOnItemClickListener() {

					@Override
					public void noFastOnItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// The cast assumes ListView has wrapped the adapter in a
						// HeaderViewListAdapter. A null adapter means no data has arrived yet, so
						// the tap is ignored. arg2 is used directly as the index into the wrapped
						// adapter.
						@SuppressWarnings("deprecation")
						HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) lecturingListView
								.getAdapter();

						if (headerViewListAdapter != null) {
							AllLessonListViewAdapter myScheduleAdapter = (AllLessonListViewAdapter) headerViewListAdapter
									.getWrappedAdapter();
							Intent intent = new Intent();
							intent.setClass(ctx, ClassDetailActivity.class);
							// Only the class table id is sent here, unlike MyStatusCallBack, which
							// sends the whole ClassTableInfo.
							intent.putExtra("classTableId",
									myScheduleAdapter.getItem(arg2).getId());
							startActivity(intent);
						}
					}
				});

		lecturedListView
				.setOnItemClickListener(new NoFastOnItemClickListener() {

					@Override
					public void noFastOnItemClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						@SuppressWarnings("deprecation")
						HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) lecturedListView
								.getAdapter();

						if (headerViewListAdapter != null) {
							AllLessonListViewAdapter myScheduleAdapter = (AllLessonListViewAdapter) headerViewListAdapter
									.getWrappedAdapter();
							Intent intent = new Intent();
							intent.setClass(ctx, ClassDetailActivity.class);
							intent.putExtra("classTableId",
									myScheduleAdapter.getItem(arg2).getId());
							startActivity(intent);
						}
					}
				});

	}

	/**
	 * Shows one tab's list, pull frame and load-more container, hides the other tab's three views
	 * with GONE, and marks only the clicked tab as selected. Clicks from other view ids change
	 * nothing.
	 */
	private class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.txtLecturing:
				txtLecturing.setSelected(true);
				txtLectured.setSelected(false);
				lecturingListView.setVisibility(View.VISIBLE);
				lecturedListView.setVisibility(View.GONE);

				mPtrFrameLecturing.setVisibility(View.VISIBLE);
				mPtrFrameLectured.setVisibility(View.GONE);

				loadMoreListViewContainerLecturing.setVisibility(View.VISIBLE);
				loadMoreListViewContainerLectured.setVisibility(View.GONE);
				break;
			case R.id.txtLectured:
				txtLecturing.setSelected(false);
				txtLectured.setSelected(true);
				lecturingListView.setVisibility(View.GONE);
				lecturedListView.setVisibility(View.VISIBLE);

				mPtrFrameLecturing.setVisibility(View.GONE);
				mPtrFrameLectured.setVisibility(View.VISIBLE);

				loadMoreListViewContainerLecturing.setVisibility(View.GONE);
				loadMoreListViewContainerLectured.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Runs after a load of either list, yet it completes both pull frames and both load-more
	 * containers. The first argument false reports a non-empty result, and the second enables more
	 * loading only while that list's PageInfo is not on its last page.
	 */
	@Override
	public void pulltoRefreshOver() {
		if (mPtrFrameLectured != null) {
			mPtrFrameLectured.refreshComplete();
		}
		if (mPtrFrameLecturing != null) {
			mPtrFrameLecturing.refreshComplete();
		}
		if (loadMoreListViewContainerLecturing != null) {
			loadMoreListViewContainerLecturing.loadMoreFinish(false,
					!lecturingPageInfo.isLast());
		}
		if (loadMoreListViewContainerLectured != null) {
			loadMoreListViewContainerLectured.loadMoreFinish(false,
					!lecturedPageInfo.isLast());
		}
	}

	@Override
	public void initLecturingListView(List<ClassTableInfo> lecturingList) {
		@SuppressWarnings("deprecation")
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) lecturingListView
				.getAdapter();
		// The first data delivery creates the adapter. Later deliveries reuse the wrapped adapter
		// and pass the list together with the current PageInfo to refreshAdapter.
		if (headerViewListAdapter == null) {
			AllLessonListViewAdapter myScheduleAdapter = new AllLessonListViewAdapter(
					lecturingList, ctx, new MyStatusCallBack());
			lecturingListView.setAdapter(myScheduleAdapter);
		} else {
			AllLessonListViewAdapter myScheduleAdapter = (AllLessonListViewAdapter) headerViewListAdapter
					.getWrappedAdapter();
			myScheduleAdapter.refreshAdapter(lecturingList, lecturingPageInfo);
		}
	}

	@Override
	public void initLecturedListView(List<ClassTableInfo> lecturedList) {
		@SuppressWarnings("deprecation")
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) lecturedListView
				.getAdapter();
		// Same create-or-refresh logic as the lecturing list, using the lectured PageInfo.
		if (headerViewListAdapter == null) {
			AllLessonListViewAdapter myScheduleAdapter = new AllLessonListViewAdapter(
					lecturedList, ctx, new MyStatusCallBack());
			lecturedListView.setAdapter(myScheduleAdapter);
		} else {
			AllLessonListViewAdapter myScheduleAdapter = (AllLessonListViewAdapter) headerViewListAdapter
					.getWrappedAdapter();
			myScheduleAdapter.refreshAdapter(lecturedList, lecturedPageInfo);
		}
	}

	/**
	 * Chooses the screen from the class status. APPOINTED, CONFIRMED and ATTENDING open
	 * ClassDetailActivity, while ATTENDED and REVIEWED open CommentClassTableActivity. Every
	 * branch uses request code 3001, and any other status starts nothing. A null status throws
	 * NullPointerException at the first equals call.
	 */
	private class MyStatusCallBack implements AllLessonListViewAdapter.StatusCallBack {

		@Override
		public void buttonOnClick(ClassTableInfo classTable) {
			Intent intent = new Intent();
			intent.putExtra("classTable", classTable);
			
			if (classTable.getStatus().equals(ClassTableInfo.ClassTableStatus.APPOINTED)) {
				intent.setClass(ctx, ClassDetailActivity.class);
				startActivityForResult(intent, 3001);
			} else if (classTable.getStatus().equals(ClassTableInfo.ClassTableStatus.CONFIRMED)) {
				intent.setClass(ctx, ClassDetailActivity.class);
				startActivityForResult(intent, 3001);
			} else if (classTable.getStatus().equals(ClassTableInfo.ClassTableStatus.ATTENDING)) {
				intent.setClass(ctx, ClassDetailActivity.class);
				startActivityForResult(intent, 3001);
			} else if (classTable.getStatus().equals(ClassTableInfo.ClassTableStatus.ATTENDED)) {
				intent.setClass(ctx, CommentClassTableActivity.class);
				startActivityForResult(intent, 3001);
			} else if (classTable.getStatus().equals(ClassTableInfo.ClassTableStatus.REVIEWED)) {

				intent.setClass(ctx, CommentClassTableActivity.class);
				startActivityForResult(intent, 3001);
			}
		}

	}

	/**
	 * Returns the same PageInfo instances that the refresh and load-more handlers change, not
	 * copies.
	 */
	@Override
	public PageInfo getLecturedPageInfo() {
		return lecturedPageInfo;
	}

	@Override
	public PageInfo getLecturingPageInfo() {
		return lecturingPageInfo;
	}
}
