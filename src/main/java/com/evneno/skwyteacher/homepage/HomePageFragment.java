/*
 * Renders a teacher home screen fragment that shows rotating banners, the teacher's audit
 * progress, a to-do badge and shortcuts to other screens, acting as the view half of a presenter
 * pair. onCreateView binds the widgets, then asks HomePagePresenter for the current status, and
 * the presenter answers through the IHomePageView callbacks (initData, auditPass or auditUnPass,
 * initBanner, initHomepageFacade, pulltorefreshOver). Pull-to-refresh, a login event from EventBus
 * and a return from the city picker each send the work back to the presenter. Message dot views
 * are registered with the shared ImMessageEvent instance on creation and removed again in
 * onDestroy.
 */
package com.evneno.skwyteacher.homepage;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Banner;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.TeacherOperationInfo;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.event.LoginEvent;
import com.evneno.skwyteacher.basedata.factory.ViewFactory;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.view.RefreshHeadView;
import com.evneno.skwyteacher.common.view.viewpage.CycleViewPager;
import com.evneno.skwyteacher.homepage.cityselect.SelectCityActivity;
import com.evneno.skwyteacher.homepage.presenter.HomePagePresenter;
import com.evneno.skwyteacher.homepage.view.IHomePageView;
import com.evneno.skwyteacher.im.ImCollation;
import com.evneno.skwyteacher.im.listener.ImMessageEvent;
import com.evneno.skwyteacher.information.InformationDetialActivity;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.my.MyOrderListActivity;
import com.evneno.skwyteacher.my.account.MyAccountActivity;
import com.evneno.skwyteacher.my.submitinfo.CommitInfoActivity;
import com.evneno.skwyteacher.my.submitinfo.MyLessonActivity;
import com.evneno.skwyteacher.my.submitinfo.OfficialInfoActivity;
import com.evneno.skwyteacher.net.WebViewActivity;
import com.evneno.skwyteacher.net.facade.HomePageFacade;
import com.evneno.skwyteacher.schedule.StudentManageActivity;
import com.evneno.skwyteacher.schedule.TeacherCommentActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePageFragment extends Fragment implements IHomePageView {
	/**
	 * Host activity, captured in onCreateView and used for intents, the presenter and the IM
	 * singletons; the presenter constructor requires it to be a MainActivity.
	 */
	private Context ctx;
	private LinearLayout auditedLayout, myCourseLayout, authenticationLayout, teacherInfoLayout, teacherDataLayout;
	private TextView txtInfoStatus, txtuthenticationStatus, txtStatusInfo, txtCourseConfirm, myCourseStatus, txtCourseManage, txtCity, txtMyOrder, txtMyComment, txtMyAccount, txtTyroInfo, txtPhone, txtImCustomer, txtCourseConfirmNum, txtStudentManage;
	private CycleViewPager bannerViewPager;
	private HomePagePresenter homePagePresenter;
	private ImageView imgMsg, imgMsgPoint, imgCustPoint;
	/**
	 * Last data pushed by the presenter; stays null until initHomepageFacade runs, so the
	 * course-confirm click checks it before reading the to-do list.
	 */
	private HomePageFacade homePageFacade;
	private PtrFrameLayout mPtrFrame;
	/**
	 * Inflated root; init() finds every widget through it, so it must be set before init() runs.
	 */
	private View view = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_homepage, container, false);
		ctx = getActivity();
		// Registration is paired with the unregister call in onDestroy; leaving either out would
		// keep this fragment receiving login events after it is gone.
		EventBus.getDefault().register(this);
		homePagePresenter = new HomePagePresenter(this,(MainActivity)ctx);
		// Widgets must be bound before initStatus, because the presenter replies through view
		// callbacks that write straight into these fields.
		init();
		homePagePresenter.initStatus();
		return view;
	}
	private void init() {
		bannerViewPager = (CycleViewPager) view.findViewById(R.id.bannerViewPager);
		txtCity = (TextView) view.findViewById(R.id.txtCity);
		txtStatusInfo = (TextView) view.findViewById(R.id.txtStatusInfo);
		txtInfoStatus = (TextView) view.findViewById(R.id.txtInfoStatus);
		txtCourseConfirm = (TextView) view.findViewById(R.id.txtCourseConfirm);
		txtStudentManage = (TextView) view.findViewById(R.id.txtStudentManage);
		txtuthenticationStatus = (TextView) view.findViewById(R.id.txtuthenticationStatus);
		txtCourseManage = (TextView) view.findViewById(R.id.txtCourseManage);
		myCourseStatus = (TextView) view.findViewById(R.id.myCourseStatus);
		txtMyOrder = (TextView) view.findViewById(R.id.txtMyOrder);
		txtMyComment = (TextView) view.findViewById(R.id.txtMyComment);
		txtMyAccount = (TextView) view.findViewById(R.id.txtMyAccount);
		txtTyroInfo = (TextView) view.findViewById(R.id.txtTyroInfo);
		txtPhone = (TextView) view.findViewById(R.id.txtPhone);
		txtImCustomer = (TextView) view.findViewById(R.id.txtImCustomer);
		txtCourseConfirmNum = (TextView) view.findViewById(R.id.txtCourseConfirmNum);
		imgMsg = (ImageView) view.findViewById(R.id.imgMsg);
		teacherInfoLayout = (LinearLayout) view.findViewById(R.id.teacherInfoLayout);
		authenticationLayout = (LinearLayout) view.findViewById(R.id.authenticationLayout);
		teacherDataLayout = (LinearLayout) view.findViewById(R.id.teacherDataLayout);
		auditedLayout = (LinearLayout) view.findViewById(R.id.auditedLayout);
		myCourseLayout = (LinearLayout) view.findViewById(R.id.myCourseLayout);
		imgMsgPoint = (ImageView) view.findViewById(R.id.imgMsgPoint);
		// The red dot views are handed to the shared ImMessageEvent instance here and must be
		// removed in onDestroy with the same view objects.
		ImMessageEvent.getInstance(ctx).putAllMsgView(imgMsgPoint);
		imgCustPoint = (ImageView) view.findViewById(R.id.imgCustPoint);
		ImMessageEvent.getInstance(ctx).putImMsgView(imgCustPoint);

		mPtrFrame = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
		final ScrollView mScrollView = (ScrollView) view.findViewById(R.id.rotate_header_scroll_view);

		//排除中间轮播图影响
		bannerViewPager.setNestParent(mPtrFrame);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh is allowed only when the scroll view itself can be pulled down, that is,
				// when it is scrolled to its top, not when the frame's own content could.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The presenter owns the reload; the spinner keeps running until it calls
				// pulltorefreshOver.
				homePagePresenter.refresh();
			}
		});
		RefreshHeadView refreshHeadView = new RefreshHeadView(ctx);
		// The same header view is both drawn and registered as a UI handler, so it receives pull
		// progress and refresh state callbacks to animate itself.
		mPtrFrame.setHeaderView(refreshHeadView);
		mPtrFrame.addPtrUIHandler(refreshHeadView);
		// Stops sideways swipes, such as paging the banner, from starting a pull-to-refresh.
		mPtrFrame.disableWhenHorizontalMove(true);

		// One listener instance serves every clickable widget and dispatches on the view id in
		// noFastOnClick.
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		txtCity.setOnClickListener(myOnClickListener);
		imgMsg.setOnClickListener(myOnClickListener);
		txtStatusInfo.setOnClickListener(myOnClickListener);
		teacherInfoLayout.setOnClickListener(myOnClickListener);
		authenticationLayout.setOnClickListener(myOnClickListener);
		myCourseLayout.setOnClickListener(myOnClickListener);
		txtCourseConfirm.setOnClickListener(myOnClickListener);
		txtStudentManage.setOnClickListener(myOnClickListener);
		txtCourseManage.setOnClickListener(myOnClickListener);
		txtMyOrder.setOnClickListener(myOnClickListener);
		txtMyComment.setOnClickListener(myOnClickListener);
		txtMyAccount.setOnClickListener(myOnClickListener);
		txtTyroInfo.setOnClickListener(myOnClickListener);
		txtImCustomer.setOnClickListener(myOnClickListener);
		txtPhone.setOnClickListener(myOnClickListener);
	}

	@Override
	public void initData(boolean isUnLoginStatus) {
		// When logged out, the city picker and the status text are enabled; when logged in, both
		// are disabled. The status text is the one that opens the login screen.
		txtStatusInfo.setEnabled(isUnLoginStatus);
		txtCity.setEnabled(isUnLoginStatus);
		// The city name is read from the shared UserInfo whatever the login state, so the label
		// always shows the stored city.
		txtCity.setText(UserInfo.getInstance().getCity().getName());
	}

	@Override
	public void auditPass() {
		// Audited layout and the data and status blocks are mutually exclusive; auditUnPass sets
		// the opposite visibilities.
		teacherDataLayout.setVisibility(View.GONE);
		txtStatusInfo.setVisibility(View.GONE);
		auditedLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initBanner(List<Banner> bannerList) {
		// A null or empty list returns before any layout change, so the pager keeps whatever it
		// showed before.
		if (bannerList == null || bannerList.size() == 0)
			return;
		List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = UserInfo.getInstance().getScreenWidth();
		// Height keeps a 750:314 aspect ratio of the screen width; for a 1080 px wide screen, 1080
		// / 750 * 314 = 452.16, cast down to 452.
		lp.height = (int) (UserInfo.getInstance().getScreenWidth() / 750f * 314);
		bannerViewPager.setLayoutParams(lp);
		// With more than one banner the view list is padded with the last image in front and the
		// first image at the end; for banners A, B, C the pager gets C, A, B, C, A, five views for
		// three items, so swiping past either end lands on a copy of the other end.
		if (bannerList.size() > 1) {
			views.add(ViewFactory.getSimpleDraweeView(ctx, bannerList.get(bannerList.size() - 1).getImageUrl()));
			for (int i = 0; i < bannerList.size(); i++) {
				views.add(ViewFactory.getSimpleDraweeView(ctx, bannerList.get(i).getImageUrl()));
			}
			views.add(ViewFactory.getSimpleDraweeView(ctx, bannerList.get(0).getImageUrl()));
			bannerViewPager.setWheel(true);
			bannerViewPager.setCycle(true);

		} else {
			// A single banner gets exactly one view, with wheel and cycle turned off.
			views.add(ViewFactory.getSimpleDraweeView(ctx, bannerList.get(0).getImageUrl()));
			bannerViewPager.setWheel(false);
			bannerViewPager.setCycle(false);
		}
		bannerViewPager.setTime(5000);
		// The banner list is passed next to the views so the click listener can receive the
		// matching Banner as its info argument.
		bannerViewPager.setData(views, bannerList, mAdCycleViewListener);
	}

	@Override
	public void openChatView() {
		ImCollation.getInstance(ctx).startChatActivity(ctx);
	}

	/**
	 * item点击事件回调
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(Object info, int position, View imageView) {
			// Any info that is not a Banner is ignored, so the click does nothing.
			if (info instanceof Banner) {
				Banner banner = (Banner) info;
				// Shareable banners open the detail screen with title, description, share image
				// and an isBanner flag as extras; others open the plain web view with only url and
				// title.
				if (banner.isShareable()) {
					Intent intent = new Intent(ctx, InformationDetialActivity.class);
					intent.putExtra("url", banner.getUrl());
					intent.putExtra("title", banner.getTitle());
					intent.putExtra("description", banner.getShortDesc());
					intent.putExtra("img", banner.getShareImageUrl());
					intent.putExtra("isBanner", true);
					startActivity(intent);
				} else {
					Intent intent = new Intent(ctx, WebViewActivity.class);
					intent.putExtra("url", banner.getUrl());
					intent.putExtra("title", banner.getTitle());
					startActivity(intent);
				}
			}
		}
	};

	@Override
	public void auditUnPass() {
		// Shows the profile blocks and the status text, then fills each block's label through
		// initState before setting the overall message.
		teacherDataLayout.setVisibility(View.VISIBLE);
		txtStatusInfo.setVisibility(View.VISIBLE);
		auditedLayout.setVisibility(View.GONE);
		// This path expects a logged-in teacher with operation info present, since
		// getOperationInfo and getOverallStatus are called without null checks.
		Teacher teacher = UserInfo.getInstance().getTeacher();
		initState();
		// WAIT and NEED_INFO each get a fixed message; every other overall status is treated as a
		// rejection and appends the server-supplied reason after a line break.
		if (teacher.getOperationInfo().getOverallStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.WAIT)) {
			txtStatusInfo.setText("您的资料正在审核中");
		} else if (teacher.getOperationInfo().getOverallStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
			txtStatusInfo.setText("您的资料还未填写\n请完善信息");
		} else {
			txtStatusInfo.setText("您的资料审核未通过\n" + teacher.getOperationInfo().getOverallStatusReason());
		}
	}

	/**
	 * Fills the three status labels (basic info, lesson, certification) from the teacher's
	 * operation info; with no teacher or no operation info it returns and leaves the labels as
	 * they were.
	 */
	private void initState() {
		if (null != UserInfo.getInstance().getTeacher()) {
			TeacherOperationInfo teacherOperationInfo = UserInfo.getInstance().getTeacher().getOperationInfo();
			if (null != teacherOperationInfo) {
				// Each of the four known statuses has its own text and colour, and the same status
				// uses the same colour in all three labels; an unknown or null basic-info status
				// leaves the label unchanged.
				if (null != teacherOperationInfo.getBasicInfoStatus() && teacherOperationInfo.getBasicInfoStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.WAIT)) {
					txtInfoStatus.setText("审核中");
					txtInfoStatus.setTextColor(Color.parseColor("#fbb70f"));
				} else if (null != teacherOperationInfo.getBasicInfoStatus() && teacherOperationInfo.getBasicInfoStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
					txtInfoStatus.setText("完善信息");
					txtInfoStatus.setTextColor(Color.parseColor("#999999"));
				} else if (null != teacherOperationInfo.getBasicInfoStatus() && teacherOperationInfo.getBasicInfoStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.FAILED)) {
					txtInfoStatus.setText("未通过");
					txtInfoStatus.setTextColor(Color.parseColor("#f26060"));
				} else if (null != teacherOperationInfo.getBasicInfoStatus() && teacherOperationInfo.getBasicInfoStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
					txtInfoStatus.setText("已完成");
					txtInfoStatus.setTextColor(Color.parseColor("#7acb81"));
				}


				// Lesson status follows the same four-way mapping, and a value matching none of
				// them leaves the label unchanged.
				if (null != teacherOperationInfo.getLessonStatus()) {
					if (teacherOperationInfo.getLessonStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.WAIT)) {
						myCourseStatus.setText("审核中");
						myCourseStatus.setTextColor(Color.parseColor("#fbb70f"));
					} else if (teacherOperationInfo.getLessonStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
						myCourseStatus.setText("完善信息");
						myCourseStatus.setTextColor(Color.parseColor("#999999"));
					} else if (teacherOperationInfo.getLessonStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.FAILED)) {
						myCourseStatus.setText("未通过");
						myCourseStatus.setTextColor(Color.parseColor("#f26060"));
					} else if (teacherOperationInfo.getLessonStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
						myCourseStatus.setText("已完成");
						myCourseStatus.setTextColor(Color.parseColor("#7acb81"));
					}
				}

				// Unlike the other two labels, certification maps any non-null status other than
				// WAIT, NEED_INFO or FAILED to the completed text and green colour.
				if (null != teacherOperationInfo.getCertificationStatus()) {
					if (teacherOperationInfo.getCertificationStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.WAIT)) {
						txtuthenticationStatus.setText("审核中");
						txtuthenticationStatus.setTextColor(Color.parseColor("#fbb70f"));
					} else if (teacherOperationInfo.getCertificationStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
						txtuthenticationStatus.setText("完善信息");
						txtuthenticationStatus.setTextColor(Color.parseColor("#999999"));
					} else if (teacherOperationInfo.getCertificationStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.FAILED)) {
						txtuthenticationStatus.setText("未通过");
						txtuthenticationStatus.setTextColor(Color.parseColor("#f26060"));
					} else {
						txtuthenticationStatus.setText("已完成");
						txtuthenticationStatus.setTextColor(Color.parseColor("#7acb81"));
					}
				}

			}
		}

	}

	/**
	 * Receives clicks through noFastOnClick from the NoFastOnClickListener base class and routes
	 * them to screens or presenter calls by view id.
	 */
	private class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
				case R.id.txtPhone:
					// Counts the tap as an analytics event before dialling.
					CountUtils.onEvent(ctx, "call_customer_service");
					final String number = "4000000000";
					// ACTION_CALL places the call directly rather than opening the dialer, which
					// on Android needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + number));
					startActivity(intent);
					break;
				case R.id.txtCity:
					intent = new Intent();
					intent.setClass(ctx, SelectCityActivity.class);
					// The view id serves as the request code so onActivityResult can recognise the
					// return from the city picker.
					startActivityForResult(intent, R.id.txtCity);
					break;
				case R.id.imgMsg:
					intent = new Intent(ctx, MyMessageListActivity.class);
					startActivity(intent);
					break;
				case R.id.txtStatusInfo:
					intent = new Intent(ctx, LoginActivity.class);
					startActivity(intent);
					break;
				case R.id.teacherInfoLayout:
					// The three profile blocks share this guard: with no teacher in UserInfo the
					// presenter's login flow runs and no screen opens.
					if (UserInfo.getInstance().getTeacher() == null) {
						homePagePresenter.login();
						return;
					}
					intent = new Intent();
					intent.setClass(ctx, OfficialInfoActivity.class);
					startActivity(intent);
					break;
				case R.id.authenticationLayout:
					if (UserInfo.getInstance().getTeacher() == null) {
						homePagePresenter.login();
						return;
					}
					intent = new Intent();
					intent.setClass(ctx, CommitInfoActivity.class);
					startActivity(intent);
					break;
				case R.id.myCourseLayout:
					if (UserInfo.getInstance().getTeacher() == null) {
						homePagePresenter.login();
						return;
					}
					intent = new Intent();
					intent.setClass(ctx, MyLessonActivity.class);
					startActivity(intent);
					break;
				case R.id.txtCourseConfirm:
					intent = new Intent();
					intent.setClass(ctx, CourseConfirmActivity.class);
					// Before the presenter has supplied a facade, the confirm screen opens without
					// the list extra.
					if (homePageFacade != null) {
						intent.putExtra("list", (ArrayList) homePageFacade.getTodo());
					}
					startActivity(intent);
					break;
				case R.id.txtStudentManage:
					intent = new Intent();
					intent.setClass(ctx , StudentManageActivity.class);
					startActivity(intent);
					break;
				case R.id.txtCourseManage:
					intent = new Intent();
					intent.setClass(ctx, MyLessonActivity.class);
					startActivity(intent);
					break;
				case R.id.txtMyOrder:
					intent = new Intent();
					intent.setClass(ctx, MyOrderListActivity.class);
					startActivity(intent);
					break;
				case R.id.txtMyComment:
					intent = new Intent();
					intent.setClass(ctx, TeacherCommentActivity.class);
					startActivity(intent);
					break;
				case R.id.txtMyAccount:
					intent = new Intent();
					intent.setClass(ctx, MyAccountActivity.class);
					startActivity(intent);
					break;
				case R.id.txtTyroInfo:
					intent = new Intent();
					intent.setClass(ctx, WebViewActivity.class);
					intent.putExtra("url", "http://www.teacherapp.example/teacher_guide.html");
					intent.putExtra("title", "老师指南");
					startActivity(intent);
					break;
				case R.id.txtImCustomer:
					// Chat is not opened here; the presenter is given the customer-service id, and
					// opening the chat screen is left to its openChatView callback.
					homePagePresenter.loginHuanxin(getString(R.string.customer_general));
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Undoes both registrations made in onCreateView and init, using the same dot view
		// instances that were added.
		EventBus.getDefault().unregister(this);
		ImMessageEvent.getInstance(ctx).removeAllMsgView(imgMsgPoint);
		ImMessageEvent.getInstance(ctx).removeImMsgView(imgCustPoint);
		super.onDestroy();
	}

	@Subscribe
	public void onEventMainThread(LoginEvent loginEvent) {
		// A login event repeats the startup status query, so the presenter pushes fresh state into
		// the views.
		homePagePresenter.initStatus();
	}

	@Override
	public void initHomepageFacade(HomePageFacade homePageFacade) {
		this.homePageFacade = homePageFacade;
		// The badge shows the to-do count, so three items display "3"; a null or empty list hides
		// it.
		if (homePageFacade.getTodo() != null && homePageFacade.getTodo().size() > 0) {
			txtCourseConfirmNum.setText("" + homePageFacade.getTodo().size());
			txtCourseConfirmNum.setVisibility(View.VISIBLE);
		} else {
			txtCourseConfirmNum.setVisibility(View.GONE);
		}
	}

	@Override
	public void pulltorefreshOver() {
		// The null check covers a call made before init has bound the frame; otherwise this ends
		// the refresh begun in onRefreshBegin.
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code, including a cancelled picker, re-reads the city from UserInfo and
		// reloads the banners for it.
		if (requestCode == R.id.txtCity) {
			txtCity.setText(UserInfo.getInstance().getCity().getName());
			homePagePresenter.loadBanner();//切换城市后重新加载banner
		}
	}

}
