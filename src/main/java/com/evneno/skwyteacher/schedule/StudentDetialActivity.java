/*
 * Shows one student's profile and two switchable tabs, a course list and a lesson-history list,
 * for the ClassTimeInfo passed in under the key "classTimeInfo". Each tab has its own PageInfo,
 * pull-to-refresh frame and load-more container. Refresh resets that PageInfo to the first page,
 * load-more advances it, and then the presenter is asked to reload. The presenter reads the pages,
 * student id and selected lesson through the getters and pushes results back through the
 * init...ListView, initStudyCategory and pulltoRefreshOver callbacks. The history list is filtered
 * by a lesson chosen from a row of category tabs built at runtime.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTimeInfo;
import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.basedata.Evaluation;
import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.view.RefreshHeadView;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.MyStudyListInfo;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.schedule.adapter.StudentCourseAdapter;
import com.evneno.skwyteacher.schedule.adapter.StudyListAdapter;
import com.evneno.skwyteacher.schedule.presenter.StudentDetialPresenter;
import com.evneno.skwyteacher.schedule.view.IStudentDetialView;
import com.evneno.skwyteacher.utils.DimenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class StudentDetialActivity extends BaseActivity implements IStudentDetialView {
	private Context ctx;
	private ImageView imgReturn;
	private ImageView imgContact;
	private SimpleDraweeView imgHead;
	private TextView txtTitle;
	private TextView txtGender;
	private TextView txtAge;
	private TextView txtCounty;
	
	private TextView txtCourse;
	private TextView txtStudyHistory;
	private LinearLayout categoryLayout;

	private LinearLayout courseLayout;
	private ListView courseListView;
	private PageInfo coursePageInfo = new PageInfo();
	private LoadMoreListViewContainer loadMoreListViewContainerCourse;
	private PtrFrameLayout mPtrFrameCourse;
	private StudentCourseAdapter studentCourseAdapter;

	private LinearLayout studyHistoryLayout;
	private ListView studyHistoryListView;
	private PageInfo studyHistoryPageInfo = new PageInfo();
	private LoadMoreListViewContainer loadMoreListViewContainerStudyHistory;
	private PtrFrameLayout mPtrFrameStudyHistory;
	private StudyListAdapter studyListAdapter;

	/** 传进来的数据 */
	private ClassTimeInfo classTimeInfo;
	// 创建presenter
	private StudentDetialPresenter studentDetialPresenter = new StudentDetialPresenter(this, this);
	
	
	/**
	 * The category tab currently marked selected and the lesson it stands for; getLessonId reads
	 * selectLesson when the presenter loads history.
	 */
	private View selectView;
	private Lesson selectLesson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursetimelist);
		ctx = this;
		
		Intent intent = getIntent();
		// A restored state takes priority over the launching intent; onSaveInstanceState stores
		// the same object under the same key.
		if (savedInstanceState != null) {
			classTimeInfo = (ClassTimeInfo) savedInstanceState
					.getSerializable("classTimeInfo");
		} else {
			classTimeInfo = (ClassTimeInfo) intent
					.getSerializableExtra("classTimeInfo");
		}

		// Views must be found and listeners attached before the presenter loads, because its
		// callbacks write straight into these views.
		init();
		initView();
		initData();
		
		this.studentDetialPresenter.loadData();
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("classTimeInfo", classTimeInfo);
		super.onSaveInstanceState(outState);
	}


	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgContact = (ImageView) findViewById(R.id.imgContact);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgHead = (SimpleDraweeView) findViewById(R.id.imgHead);
		txtGender = (TextView) findViewById(R.id.txtGender);
		txtAge = (TextView) findViewById(R.id.txtAge);
		txtCounty = (TextView) findViewById(R.id.txtCounty);

		txtCourse = (TextView) findViewById(R.id.txtCourse);
		txtStudyHistory = (TextView) findViewById(R.id.txtStudyHistory);

		courseLayout = (LinearLayout) findViewById(R.id.courseLayout);
		studyHistoryLayout = (LinearLayout) findViewById(R.id.studyHistoryLayout);
		categoryLayout = (LinearLayout) findViewById(R.id.categoryLayout);
		
		courseListView = (ListView) findViewById(R.id.courseListView);
		studyHistoryListView = (ListView) findViewById(R.id.studyHistoryListView);
		loadMoreListViewContainerCourse = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container_course);
		loadMoreListViewContainerStudyHistory = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container_studyHistory);
		mPtrFrameCourse = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_course);
		mPtrFrameStudyHistory = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_studyHistory);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		imgContact.setOnClickListener(myOnClickListener);
		txtCourse.setOnClickListener(myOnClickListener);
		txtStudyHistory.setOnClickListener(myOnClickListener);

		// 课程列表
		mPtrFrameCourse.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Tests courseListView rather than the passed content view, so a pull only starts
				// a refresh when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						courseListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The page is reset before the reload so that the presenter, reading
				// getCoursePageInfo, fetches page one.
				coursePageInfo.firstPage();
				studentDetialPresenter.pulltoRefreshCourseList();
			}
		});
		RefreshHeadView mh = new RefreshHeadView(ctx);
		mPtrFrameCourse.setHeaderView(mh);
		mPtrFrameCourse.addPtrUIHandler(mh);

		// 听课记录
		mPtrFrameStudyHistory.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						studyHistoryListView, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				studyHistoryPageInfo.firstPage();
				studentDetialPresenter.pulltoRefreshStudyList();
			}
		});
		RefreshHeadView mh1 = new RefreshHeadView(ctx);
		mPtrFrameStudyHistory.setHeaderView(mh1);
		mPtrFrameStudyHistory.addPtrUIHandler(mh1);

		// 课程列表
		loadMoreListViewContainerCourse.useDefaultHeader();
		loadMoreListViewContainerCourse
				.setLoadMoreHandler(new LoadMoreHandler() {
					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						// Advances the page first; the presenter then fetches the next page and
						// initCourseListView hands it to the adapter.
						coursePageInfo.next();
						studentDetialPresenter.pulltoRefreshCourseList();
					}
				});

		// 听课记录
		loadMoreListViewContainerStudyHistory.useDefaultHeader();
		loadMoreListViewContainerStudyHistory
				.setLoadMoreHandler(new LoadMoreHandler() {
					@Override
					public void onLoadMore(LoadMoreContainer loadMoreContainer) {
						// Reads the field on each call, so it picks up the fresh PageInfo that a
						// category click assigns.
						studyHistoryPageInfo.next();
						studentDetialPresenter.pulltoRefreshStudyList();
					}
				});

		//监听列表点击事件
		courseListView
				.setOnItemClickListener(new NoFastOnItemClickListener() {
					@Override
					public void noFastOnItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Intent intent = new Intent(ctx,
								CourseTimeDetailActivity.class);
						// The chosen course plus the student's picture, gender, county and name go
						// to the lesson-detail screen, which has no other source for the student's
						// data.
						intent.putExtra("courseInfo",
								studentCourseAdapter.getItem(position));
						intent.putExtra("img",
								classTimeInfo.getImageUrl());
						intent.putExtra("gender", classTimeInfo.getGender());
						intent.putExtra("county", classTimeInfo.getCounty());
						intent.putExtra("name", classTimeInfo.getName());
						startActivity(intent);
					}
				});

	}

	private void initView() {
		// 默认显示课程列表
		txtCourse.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				txtCourse.performClick() ;
			}
		}, 500);
		courseLayout.setVisibility(View.VISIBLE);
		studyHistoryLayout.setVisibility(View.GONE);
	}

	private void initData() {
		// With no ClassTimeInfo, the header stays as the layout defines it.
		if (classTimeInfo != null) {
			imgHead.setImageURI(Uri.parse(HttpUtil.getImageUrl(
					classTimeInfo.getImageUrl(), null)));
			txtTitle.setText(classTimeInfo.getName());
			txtGender.setText(classTimeInfo.getGender());
			// Concatenating with "" turns the numeric age into text; passing an int to setText
			// would be read as a string resource id.
			txtAge.setText("" + classTimeInfo.getAge());
			txtCounty.setText(classTimeInfo.getCounty());
		}
	}
	
	// 学生的课程保存的数据
	@Override
	public PageInfo getCoursePageInfo() {
		return coursePageInfo;
	}
	// 听课的记录保存的数据
	@Override
	public PageInfo getStudyHistoryPageInfo() {
		return studyHistoryPageInfo;
	}
	@Override
	public void pulltoRefreshOver() {
		// Every frame and container is finished, whichever one started the load, so the presenter
		// needs only this one callback.
		if (mPtrFrameCourse != null) {
			mPtrFrameCourse.refreshComplete();
		}
		if (mPtrFrameStudyHistory != null) {
			mPtrFrameStudyHistory.refreshComplete();
		}
		if(loadMoreListViewContainerCourse != null){
			// Arguments are (empty, hasMore); hasMore is the inverse of isLast, so after the last
			// page no further load-more fires.
			loadMoreListViewContainerCourse.loadMoreFinish(false,
					!coursePageInfo.isLast());
		}
		if(loadMoreListViewContainerStudyHistory != null){
			loadMoreListViewContainerStudyHistory.loadMoreFinish(false,
					studyHistoryPageInfo.isLast() ? false : true);
		}
	}
	@Override
	public long getStudentId() {
		return classTimeInfo.getStudentId();
	}
	@Override
	public long getLessonId() {
		// 0 stands for no lesson chosen yet, which holds until initStudyCategory has run with at
		// least one entry.
		return selectLesson==null?0:selectLesson.getId();
	}
	@Override
	public void initStudyListView(List<Evaluation> evaluations) {
		if (studyListAdapter != null) {
			// Page 2 or later goes to the existing adapter's refreshAdapter, presumably to be
			// appended. Page 1 or less builds a new adapter, so a refresh or a category switch
			// replaces the whole list.
			if (getStudyHistoryPageInfo().getPage() > 1) {
				//加载过的刷新分页  
				studyListAdapter.refreshAdapter(evaluations, getStudyHistoryPageInfo());
			} else {
				//加载过但是的刷新第一页
				studyListAdapter = new StudyListAdapter(evaluations, ctx);
				studyHistoryListView.setAdapter(studyListAdapter);
			}
		} else {
			studyListAdapter = new StudyListAdapter(evaluations, ctx);
			studyHistoryListView.setAdapter(studyListAdapter);
		}
	}
	@Override
	public void initCourseListView(List<CourseInfo> courseInfos) {
		// The adapter is built once; every later result, first-page refresh or further page, goes
		// through refreshAdapter along with the page info.
		if (studentCourseAdapter == null) {
			studentCourseAdapter = new StudentCourseAdapter(
					courseInfos, ctx);
			courseListView.setAdapter(studentCourseAdapter);
		} else {
			studentCourseAdapter.refreshAdapter(
					courseInfos, getCoursePageInfo());
		}
	}
	
	@Override
	public void initStudyCategory(List<MyStudyListInfo> myStudyListInfos) {
		// Rebuilds the tab row from scratch on each call; an empty list leaves no tabs and starts
		// no history load.
		if(categoryLayout.getChildCount()>0){
			categoryLayout.removeAllViews();
		}
		for(int i=0;i<myStudyListInfos.size();i++){
			final MyStudyListInfo myStudyListInfo = myStudyListInfos.get(i);
			// Inflated without a parent, so the layout params given to addView below decide its
			// size.
			final TextView textView =  (TextView) LayoutInflater.from(ctx).inflate(R.layout.view_studycategory, null);
			textView.setText(myStudyListInfo.getLesson().getName());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 10 dp gap after each tab, converted to pixels for the current screen density.
			lp.rightMargin = DimenUtils.dip2px(ctx, 10);
			
			//默认第一个选中
			if(i==0){
				// selectLesson is set before the load starts, so getLessonId returns this lesson's
				// id during it.
				textView.setSelected(true);
				selectView = textView;
				selectLesson = myStudyListInfo.getLesson();
				
				//加载数据
				studentDetialPresenter.pulltoRefreshStudyList();
			}
			textView.setOnClickListener(new NoFastOnClickListener() {
				@Override
				public void noFastOnClick(View v) {
					// A click on the tab that is already selected does nothing, so it doesn't
					// reload.
					if(selectView==null||!selectView.equals(v)){
						//修改选中的textview的状态
						if(selectView!=null){
							selectView.setSelected(false);
						}
						v.setSelected(true);
						selectLesson = myStudyListInfo.getLesson();
						selectView = v;
						
						//加载数据
						studyHistoryPageInfo = new PageInfo();
						studentDetialPresenter.pulltoRefreshStudyList();
					}
					
				}
			});
			
			categoryLayout.addView(textView, lp);
		}
	}

	/**
	 * Handles the back button, the call button and the two tab headers.
	 */
	private class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				// 返回
				finish();
				break;
			case R.id.imgContact:
				// 联系家长
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + classTimeInfo.getContactPhone()));
				startActivity(intent);
				break;
			case R.id.txtCourse:
				// 课程列表
				txtCourse.setSelected(true);
				txtStudyHistory.setSelected(false);

				// Switches both the list and its surrounding layout, so the other tab's refresh
				// frame is hidden as well.
				courseListView.setVisibility(View.VISIBLE);
				studyHistoryListView.setVisibility(View.GONE);

				courseLayout.setVisibility(View.VISIBLE);
				studyHistoryLayout.setVisibility(View.GONE);
				break;
			case R.id.txtStudyHistory:
				// 听课记录
				txtCourse.setSelected(false);
				txtStudyHistory.setSelected(true);
				
				courseListView.setVisibility(View.GONE);
				studyHistoryListView.setVisibility(View.VISIBLE);
				
				courseLayout.setVisibility(View.GONE);
				studyHistoryLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
