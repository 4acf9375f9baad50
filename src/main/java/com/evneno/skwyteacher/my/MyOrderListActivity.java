/*
 * Shows the teacher's orders with pull-to-refresh and paged load-more, leaves fetching to a
 * presenter, and opens a detail screen when an order is tapped. The activity owns one PageInfo:
 * refresh rewinds it to the first page, load-more advances it, and getPageInfo exposes it to other
 * code. Results come back through initList, and pulltoRefreshOver ends both loading indicators.
 * The first initList call creates the adapter; later calls give the new list and the page state to
 * the existing adapter.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Order;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.view.RefreshHeadView;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.adapter.MyOrderListAdapter;
import com.evneno.skwyteacher.my.presenter.MyOrderListPresenter;
import com.evneno.skwyteacher.my.view.IMyOrderListView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MyOrderListActivity extends BaseActivity implements IMyOrderListView {
	private Context ctx;
	private ImageView imgReturn;
	private ListView orderListView;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private PtrFrameLayout mPtrFrame;
	private PageInfo pageInfo = new PageInfo();
	/**
	 * Built in the field initializer, before onCreate runs; loadData is first called only after
	 * init has bound the views.
	 */
	private MyOrderListPresenter myOrderListPresenter = new MyOrderListPresenter(this, this);
	private MyOrderListAdapter myOrderListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorderlist);
		ctx = this;
		init();
		myOrderListPresenter.loadData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		orderListView = (ListView) findViewById(R.id.orderListView);
		loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		mPtrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);

		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh may start only when orderListView itself is scrolled to the top; the
				// content view passed in is not the one checked.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, orderListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The page state is reset before loadData, so the request that follows sees the
				// first page.
				pageInfo.firstPage();
				myOrderListPresenter.loadData();

			}
		});

		RefreshHeadView refreshHeadView = new RefreshHeadView(ctx);

		mPtrFrame.setHeaderView(refreshHeadView);
		// The same head view is set as the header and registered as a UI handler, so it receives
		// the frame's pull progress.
		mPtrFrame.addPtrUIHandler(refreshHeadView);

		loadMoreListViewContainer.useDefaultHeader();
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Advances the shared page before loading; the next batch arrives through
				// initList, which passes pageInfo to the adapter.
				pageInfo.next();
				myOrderListPresenter.loadData();
			}
		});

		orderListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(ctx, OrderDetialActivity.class);
				intent.putExtra("order", myOrderListAdapter.getItem(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化列表
	 * 
	 * @param orderList
	 */
	public void initList(List<Order> orderList) {
		// getAdapter returns null until the first setAdapter. After that, the cast expects the
		// list to have wrapped the adapter in a HeaderViewListAdapter, as ListView does when it
		// has header or footer views.
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) orderListView.getAdapter();
		if (headerViewListAdapter == null) {
			myOrderListAdapter = new MyOrderListAdapter(orderList, ctx);
			orderListView.setAdapter(myOrderListAdapter);
		} else {
			myOrderListAdapter = (MyOrderListAdapter) headerViewListAdapter.getWrappedAdapter();
			myOrderListAdapter.refreshAdapter(orderList, pageInfo);
		}
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void pulltoRefreshOver() {
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (loadMoreListViewContainer != null) {
			// Closes load-more as not empty, and keeps it enabled only while pageInfo reports that
			// the current page is not the last.
			loadMoreListViewContainer.loadMoreFinish(false, !pageInfo.isLast());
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
