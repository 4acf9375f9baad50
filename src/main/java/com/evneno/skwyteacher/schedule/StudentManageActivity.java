/*
 * Shows a paged list of students (ClassTimeInfo entries) loaded by a presenter, with
 * pull-to-refresh and scroll-to-load-more. Both gestures change the shared PageInfo, either reset
 * to the first page or advanced to the next, and then call the presenter's loadData. The presenter
 * reads the page through getPageInfo, delivers rows to initList and signals completion with
 * pulltoRefreshOver. Tapping a student opens StudentDetialActivity with that entry under the key
 * it reads.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTimeInfo;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.view.RefreshHeadView;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.schedule.presenter.StudentMangePresenter;
import com.evneno.skwyteacher.schedule.view.IStudentManageView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class StudentManageActivity extends BaseActivity implements
		IStudentManageView {
	private Context ctx;
	private ImageView imgReturn;

	private PtrFrameLayout mPtrFrame;
	private ListView studentListView;
	private StuTimeListViewAdapter myScheduleAdapter;
	private LoadMoreListViewContainer loadMoreListViewContainer;

	// 保存分页信息
	private PageInfo pageInfo = new PageInfo();

	// 创建presenter
	private StudentMangePresenter studentMangePresenter = new StudentMangePresenter(
			this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studentcoursetime);
		ctx = this;
		// Views and handlers are set up before the first load, because the presenter's callbacks
		// use them.
		init();
		this.studentMangePresenter.loadData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		studentListView = (ListView) findViewById(R.id.studentListView);
		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);

		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);

		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting before loadData makes the presenter fetch page one; load-more below
				// advances the same PageInfo instead.
				pageInfo.firstPage();
				studentMangePresenter.loadData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Only the real list's scroll position is checked, so a pull while scrolled down
				// scrolls rather than refreshing.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						studentListView, header);
			}
		});

		// header
		final RefreshHeadView mh = new RefreshHeadView(ctx);
		mPtrFrame.setHeaderView(mh);
		mPtrFrame.addPtrUIHandler(mh);

		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				pageInfo.next();
				studentMangePresenter.loadData();
			}
		});

		// 点击事件
		studentListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent = new Intent(ctx, StudentDetialActivity.class);
				intent.putExtra("classTimeInfo",
						myScheduleAdapter.getItem(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void initList(List<ClassTimeInfo> list) {
		// Once an adapter is set, this code expects the ListView to return it wrapped in a
		// HeaderViewListAdapter, which ListView does when it has header or footer views. The first
		// load creates the adapter; later loads unwrap it and pass the rows with the page info to
		// refreshAdapter.
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) studentListView
				.getAdapter();
		if (headerViewListAdapter == null) {
			myScheduleAdapter = new StuTimeListViewAdapter(list, ctx);
			studentListView.setAdapter(myScheduleAdapter);
		} else {
			myScheduleAdapter = (StuTimeListViewAdapter) headerViewListAdapter
					.getWrappedAdapter();
			myScheduleAdapter.refreshAdapter(list, pageInfo);
		}
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	public void pulltoRefreshOver() {
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (loadMoreListViewContainer != null) {
			// Arguments are (empty, hasMore): load-more stays enabled until the PageInfo reports
			// the last page.
			loadMoreListViewContainer.loadMoreFinish(false,
					!pageInfo.isLast());
		}
	}

	private class MyOnclickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
