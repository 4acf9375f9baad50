/*
 * Shows a teacher's review summary and two paged comment lists, one of all reviews and one of
 * classic reviews, with tabs to switch between them. onCreate wires the views and handlers, asks
 * TeacherCommentPresenter to load data, and fills the score header from the TeacherStatistics held
 * by the UserInfo singleton. The handlers change the same two PageInfo objects that the presenter
 * reads through the getters: pulling down resets a list to its first page, pulling up advances it,
 * and both then ask the presenter for that list. Results come back through the ITeacherCommentView
 * methods, which fill or refresh the list adapters, pick the visible tab, store share info and end
 * the refresh indicators.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Comment;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.basedata.TeacherStatistics;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.RoundProgressBar;
import com.evneno.skwyteacher.common.ViewStar;
import com.evneno.skwyteacher.common.view.RefreshHeadView;
import com.evneno.skwyteacher.common.view.ShareView;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.schedule.adapter.TeacherReviewAdapter;
import com.evneno.skwyteacher.schedule.presenter.TeacherCommentPresenter;
import com.evneno.skwyteacher.schedule.view.ITeacherCommentView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.util.List;

public class TeacherCommentActivity extends BaseActivity  implements ITeacherCommentView{
	private ImageView imgReturn;
	private TextView txtClassic, txtAll, txtInvite, txtServiceScore, txtProfessionScore, txtTimingScore;
	private Button btnInvite;
	private ViewStar serviceStar, professionStar, timingStar;
	private LinearLayout layoutTeacherComment, layoutNoData;
	private ShareView shareView;
	/**
	 * Paging state for the all-reviews list; getAllCommentPageInfo returns this same instance, so
	 * the presenter sees whatever the refresh and load-more handlers have changed.
	 */
	private PageInfo allPageInfo = new PageInfo();
	private PageInfo classicPageInfo = new PageInfo();
	private ListView allListView;
	private ListView classicListView;
	private PtrFrameLayout mPtrFrameAllComment;
	private PtrFrameLayout mPtrFrameClassicComment;
	private LoadMoreListViewContainer loadMoreListViewContainerAllComment;
	private LoadMoreListViewContainer loadMoreListViewContainerClassicComment;
	private Context ctx;
	private RoundProgressBar roundPB;
	private TeacherStatistics teacherStatistics;
	/**
	 * Built in a field initializer, before onCreate runs, with this activity passed as both
	 * arguments; its callbacks touch views, which exist only after init has run.
	 */
	private TeacherCommentPresenter teacherCommentPresenter = new TeacherCommentPresenter(this,this);
	private ShareInfo shareInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teachercomment);
		ctx = this;
		// init must run before loadData so the views and handlers exist when the presenter reports
		// results; the statistics header is filled afterwards and does not depend on that load.
		init();
		teacherStatistics = UserInfo.getInstance().getTeacher().getTeacherStatistics();
		teacherCommentPresenter.loadData();
		initData();
	}

	private void init()
	{
		shareView = (ShareView) findViewById(R.id.shareView);
    	loadMoreListViewContainerAllComment = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container_all);
    	loadMoreListViewContainerClassicComment = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container_classic);
    	mPtrFrameAllComment = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_all);
    	mPtrFrameClassicComment = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_classic);
    	allListView = (ListView) findViewById(R.id.allListView);
    	classicListView = (ListView) findViewById(R.id.classicListView);
    	layoutTeacherComment = (LinearLayout) findViewById(R.id.layoutTeacherComment);
    	layoutNoData = (LinearLayout) findViewById(R.id.layoutNoData);
		txtServiceScore = (TextView) findViewById(R.id.txtServiceScore);
		btnInvite = (Button) findViewById(R.id.btnInvite);
		txtInvite = (TextView) findViewById(R.id.txtInvite);
		txtAll = (TextView) findViewById(R.id.txtAll);
		txtClassic = (TextView) findViewById(R.id.txtClassic);
		serviceStar = (ViewStar) findViewById(R.id.serviceStar);
		txtProfessionScore = (TextView) findViewById(R.id.txtProfessionScore);
		professionStar = (ViewStar) findViewById(R.id.professionStar);
		txtTimingScore = (TextView) findViewById(R.id.txtTimingScore);
		timingStar = (ViewStar) findViewById(R.id.timingStar);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		roundPB = (RoundProgressBar) findViewById(R.id.roundPB);
		MyOnClickListener listener = new MyOnClickListener();
		imgReturn.setOnClickListener(listener);
		txtClassic.setOnClickListener(listener);
		txtAll.setOnClickListener(listener);
		txtInvite.setOnClickListener(listener);
		btnInvite.setOnClickListener(listener);
		mPtrFrameAllComment.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down is allowed only when the all-reviews list is scrolled to its top; the
				// check uses the list itself, not the content view argument.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, allListView, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting to the first page before loading makes a refresh start the list over
				// rather than continue after the last page loaded.
				allPageInfo.firstPage();
				teacherCommentPresenter.loadAllComment();
			}
		});
		// the following are default settings
		RefreshHeadView mh = new RefreshHeadView(ctx);
		mPtrFrameAllComment.setHeaderView(mh);
		mPtrFrameAllComment.addPtrUIHandler(mh);
		mPtrFrameClassicComment.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Same top-of-list check as the all tab, made against the classic list.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, classicListView, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				classicPageInfo.firstPage();
				teacherCommentPresenter.loadClassicComment();
			}
		});
		RefreshHeadView mh1 = new RefreshHeadView(ctx);
		mPtrFrameClassicComment.setHeaderView(mh1);
		mPtrFrameClassicComment.addPtrUIHandler(mh1);
		/*
		 * 上拉刷新监听器加载更多
		 * loadMoreListViewContainerAllComment
		 * 设置加载更多监听器
		 */
		loadMoreListViewContainerAllComment.useDefaultHeader();
		loadMoreListViewContainerAllComment.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Advancing the shared page info before loading makes the presenter request the
				// following page of all reviews.
				allPageInfo.next();
				teacherCommentPresenter.loadAllComment();
			}
		});
		/**
		 * 上拉刷新监听器加载更多
		 * loadMoreListViewContainerClassicComment
		 * 设置加载更多监听器
		 */
		loadMoreListViewContainerClassicComment.useDefaultHeader();
		loadMoreListViewContainerClassicComment.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// As with the all list, step the classic paging forward and then load.
				classicPageInfo.next();
				teacherCommentPresenter.loadClassicComment();
			}
		});
	}

	private void initData()
	{
		// Without statistics the header keeps whatever its layout defines.
		if (teacherStatistics!=null) {
			// One decimal place with at least one integer digit, so 4.56 shows as 4.6 and 0.5
			// shows as 0.5.
			DecimalFormat df = new DecimalFormat("#0.0");
			roundPB.setProgress(teacherStatistics.getOverallScore());
			roundPB.setNum(teacherStatistics.getTotalReview());
			
			txtServiceScore.setText(""+df.format(teacherStatistics.getServiceScore()));
			// The stars get only the truncated whole part: a score of 4.6 shows as 4.6 in the text
			// but as 4 stars.
			serviceStar.setScore(teacherStatistics.getServiceScore().intValue());
			
			txtProfessionScore.setText(""+df.format(teacherStatistics.getProfessionScore()));
			professionStar.setScore(teacherStatistics.getProfessionScore().intValue());
			
			txtTimingScore.setText(""+df.format(teacherStatistics.getTimingScore()));
			timingStar.setScore(teacherStatistics.getTimingScore().intValue());
		}
	}

	/**
	 * Switches tabs through the click handling so the visibility logic stays in one place. It
	 * calls noFastOnClick directly, so the repeat-click guard can't drop it.
	 */
	private void initSelected(boolean is){
		if (is) {
			new MyOnClickListener().noFastOnClick(txtClassic);
		}else {
			new MyOnClickListener().noFastOnClick(txtAll);
		}
	}

	@Override
	public void initReviewNum(int num) {
		// Replaces the review count that initData took from the statistics with the number the
		// presenter reports.
		roundPB.setNum(num);
	}

	@Override
	public void pulltoRefreshOver() {
		// Ends every refresh and load-more indicator, whichever list started the request.
		if(mPtrFrameAllComment != null){
			mPtrFrameAllComment.refreshComplete();
		}
		if(mPtrFrameClassicComment != null){
			mPtrFrameClassicComment.refreshComplete();
		}
		if(loadMoreListViewContainerAllComment != null){
			// Reports a non-empty result and keeps load-more on only while the page info is not on
			// its last page; once isLast is true, the container stops offering more.
			loadMoreListViewContainerAllComment.loadMoreFinish(false, allPageInfo.isLast() ? false:true);
		}
		if(loadMoreListViewContainerClassicComment != null){
			loadMoreListViewContainerClassicComment.loadMoreFinish(false, classicPageInfo.isLast() ? false:true);
		}
	}

	private class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			// The two tab cases show one list, with its refresh frame and load-more container, and
			// hide the other tab's; the selected flags mark which tab is current.
			switch (v.getId()) {
				case R.id.imgReturn:
					finish();
					break;
					
				case R.id.txtAll:
					txtAll.setSelected(true);
					txtClassic.setSelected(false);
					allListView.setVisibility(View.VISIBLE);
					classicListView.setVisibility(View.GONE);
					mPtrFrameAllComment.setVisibility(View.VISIBLE);
					mPtrFrameClassicComment.setVisibility(View.GONE);
					loadMoreListViewContainerAllComment.setVisibility(View.VISIBLE);
					loadMoreListViewContainerClassicComment.setVisibility(View.GONE);
					break;
					
				case R.id.txtInvite: 	
						// Sharing opens only after initShareInfo has stored data; until then, taps
						// on either invite view do nothing.
						if(shareInfo!=null) {
						shareView.setShareInfo(shareInfo);
						shareView.setVisibility(View.VISIBLE);
						}
					break;
					
				case R.id.btnInvite: 
						if(shareInfo!=null) {
							shareView.setShareInfo(shareInfo);
							shareView.setVisibility(View.VISIBLE);
						}
					break;
					
				case R.id.txtClassic:
					txtAll.setSelected(false);
					txtClassic.setSelected(true);
					allListView.setVisibility(View.GONE);
					classicListView.setVisibility(View.VISIBLE);
					mPtrFrameAllComment.setVisibility(View.GONE);
					mPtrFrameClassicComment.setVisibility(View.VISIBLE);
					loadMoreListViewContainerAllComment.setVisibility(View.GONE);
					loadMoreListViewContainerClassicComment.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void initShareInfo(ShareInfo shareInfo) {
		// Kept for the invite handlers, which read it on each tap.
		this.shareInfo=shareInfo;
	}

	@Override
	public PageInfo getClassicPageInfo() {
		// Returns the live object rather than a copy, so the presenter and the handlers share one
		// paging state for each list.
		return classicPageInfo;
	}

	@Override
	public PageInfo getAllCommentPageInfo() {
		return allPageInfo;
	}
	@Override
	public void initAllReview(List<Comment> allCommentList) {
		// A null or empty page changes nothing: the no-data layout stays as it was and any
		// existing adapter keeps its rows.
		if (allCommentList==null||allCommentList.size()==0) {
			return;
		}
		layoutNoData.setVisibility(View.GONE);
		layoutTeacherComment.setVisibility(View.VISIBLE);
		// The cast relies on ListView returning its adapter wrapped in a HeaderViewListAdapter
		// once header or footer views are present; a null result means no adapter has been set
		// yet, so the first non-empty page builds one.
		HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) allListView.getAdapter();
		if (headerAdapter == null) {
			//创建出来显示的适配器
			TeacherReviewAdapter imaReviewAdapter = new TeacherReviewAdapter(allCommentList, ctx);
			allListView.setAdapter(imaReviewAdapter);
		} else {
			TeacherReviewAdapter imgAdapter = (TeacherReviewAdapter) headerAdapter.getWrappedAdapter();
			// Later pages go to the existing adapter together with the paging state for this list.
			imgAdapter.refreshAdapter(allCommentList, allPageInfo);
		}
	}
	@Override
	public void initClassicReview(List<Comment> classicCommentList) {
		// With no classic reviews, the all tab is shown instead.
		if (classicCommentList==null||classicCommentList.size()==0) {
			initSelected(false);
			return;
		}
		// Every non-empty classic page, including pages from load-more, switches the screen to the
		// classic tab.
		initSelected(true);
		layoutNoData.setVisibility(View.GONE);
		layoutTeacherComment.setVisibility(View.VISIBLE);
		HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) classicListView.getAdapter();
		if (headerAdapter == null) {
			// 创建出来显示的适配器
			TeacherReviewAdapter imaReviewAdapter = new TeacherReviewAdapter(classicCommentList, ctx);
			classicListView.setAdapter(imaReviewAdapter);
		} else {
			// Reuses the adapter in the same way as the all list, with the classic paging state.
			TeacherReviewAdapter imgAdapter = (TeacherReviewAdapter) headerAdapter.getWrappedAdapter();
			imgAdapter.refreshAdapter(classicCommentList, classicPageInfo);
		}
	}

}
