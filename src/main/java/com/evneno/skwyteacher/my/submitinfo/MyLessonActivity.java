/*
 * Shows the teacher's submitted courses as cards. Each card has its audit status, star rank, icon
 * and one row per custom child course with its lowest price, and the screen links to the course
 * and child-course editors and to three settings screens. loadData always requests the submitted
 * courses through GetAllSubmitCoursesThread, and also fetches the lesson catalogue for the current
 * city when UserInfo holds none for that city code. Replies arrive on MyHandler, which stores the
 * course count in numTotal and rebuilds all cards in initCourseList. Returning from an editor with
 * the matching request and result codes calls loadData again, so the cards are redrawn from fresh
 * data.
 */
package com.evneno.skwyteacher.my.submitinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.AuditLessons;
import com.evneno.skwyteacher.basedata.ChildCourse;
import com.evneno.skwyteacher.basedata.TeCoursePrice;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.ViewStar;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetAllLessonThread;
import com.evneno.skwyteacher.net.threads.GetAllSubmitCoursesThread;
import com.evneno.skwyteacher.schedule.ChildLessonActivity;
import com.evneno.skwyteacher.schedule.InformalLessonActivity;
import com.evneno.skwyteacher.schedule.LessonDiscountActivity;
import com.evneno.skwyteacher.schedule.LessonSetNewActivity;
import com.evneno.skwyteacher.schedule.PublishCourseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/** 我的课程列表主页 */
public class MyLessonActivity extends BaseActivity {
	private Context ctx;
	/**
	 * Built in onCreate on the main thread, so handleMessage runs there and may rebuild views.
	 */
	private MyHandler myHandler;
	private String strHint;
	// 返回按钮
	private ImageView imgReturn;
	// 课程列表布局
	private LinearLayout lessonLayout;
	// 添加课程布局
	private LinearLayout addNewLayout;
	// 试听课设置
	private TextView txtLessonTest;
	// 优惠设置
	private TextView txtLessonTime;
	// 时间设置
	private TextView txtLessonAccount;
	// 课程列表
	private ArrayList<AuditLessons> lessonsesList;
	/**
	 * Course count from the last non-empty reply; the add button refuses once it reaches five. It
	 * starts at 0, so adding is allowed before any reply arrives.
	 */
	private int numTotal = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylesson);
		myHandler = new MyHandler();
		ctx = MyLessonActivity.this;
		init();
		// init runs first so lessonLayout exists before any reply reaches initCourseList.
		loadData();
	}

	private void init() {

		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		lessonLayout = (LinearLayout) findViewById(R.id.lessonLayout);
		addNewLayout = (LinearLayout) findViewById(R.id.addNewLayout);
		txtLessonTest = (TextView) findViewById(R.id.txtLessonTest);
		txtLessonTime = (TextView) findViewById(R.id.txtLessonTime);
		txtLessonAccount = (TextView) findViewById(R.id.txtLessonAccount);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		addNewLayout.setOnClickListener(myOnClickListener);

		txtLessonTest.setOnClickListener(myOnClickListener);
		txtLessonTime.setOnClickListener(myOnClickListener);
		txtLessonAccount.setOnClickListener(myOnClickListener);
	}

	private void loadData() {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetAllSubmitCoursesThread(this.myHandler));

		// The catalogue is fetched only when the map has no entry under the current city code;
		// once it does, only the submitted courses are reloaded.
		if (UserInfo.getInstance().getAllLessonList()
				.get(UserInfo.getInstance().getCity().getCode()) == null) {
			ThreadPoolManager.getInstance().addAsyncTask(
					new GetAllLessonThread(this.myHandler, UserInfo
							.getInstance().getCity().getCode()));
		}
	}

	// 课程列表
	private void initCourseList() {
		// Every call throws away all cards and inflates them again, so repeated replies never
		// duplicate cards.
		if (lessonLayout.getChildCount() > 0) {
			lessonLayout.removeAllViews();
		}
		for (AuditLessons lesson : lessonsesList) {
			View myLesson = LayoutInflater.from(ctx).inflate(
					R.layout.view_mylesson, null);
			LinearLayout layoutCourseModify = (LinearLayout) myLesson
					.findViewById(R.id.layoutCourseModify);
			ImageView imgCourse = (ImageView) myLesson
					.findViewById(R.id.imgCourse);

			TextView txtMainCourse = (TextView) myLesson
					.findViewById(R.id.txtMainCourse);
			TextView txtCourseState = (TextView) myLesson
					.findViewById(R.id.txtCourseState);
			TextView txtNumCourses = (TextView) myLesson
					.findViewById(R.id.txtNumCourses);

			ViewStar viewStar = (ViewStar) myLesson
					.findViewById(R.id.courseBar);

			ImageView imgStar = (ImageView) myLesson
					.findViewById(R.id.imgNewStars);

			LinearLayout layoutChildCourse = (LinearLayout) myLesson
					.findViewById(R.id.layoutChildCourse);

			IdentifyCommitState(lesson.getAuditStatus(),
					txtCourseState);
			int numChildCourse = lesson.getTeCourses().size();
			txtNumCourses.setText("共" + numChildCourse + "门自定义课程");
			txtMainCourse.setText(lesson.getLessonName());
			// An empty rank counts as 3 stars; otherwise the rank must be an integer string or
			// parseInt throws NumberFormatException. viewStar gets the parsed number as is, while
			// the icon has three choices: "3" gives three stars, "4" gives four, and any other
			// value gives five.
			if (TextUtils.isEmpty(lesson.getRank())) {
				viewStar.setScore(3);
				imgStar.setImageResource(R.drawable.icon_three_star);
			} else {
				int rank = Integer.parseInt(lesson.getRank());
				viewStar.setScore(rank);

				if (rank == 3) {
					imgStar.setImageResource(R.drawable.icon_three_star);
				} else if (rank == 4) {
					imgStar.setImageResource(R.drawable.icon_four_star);
				} else {
					imgStar.setImageResource(R.drawable.icon_five_star);
				}
			}

			// The icon loads asynchronously with the shared options, which show the default banner
			// while loading, for an empty URL and on failure.
			ImageLoader.getInstance().displayImage(lesson.getLessonIcon(),
					imgCourse, options);

			// Each card gets its own listener holding its lesson, so the editor opens with that
			// card's data.
			OnclickCourseListener onclickCourseListener = new OnclickCourseListener(
					lesson);
			layoutCourseModify.setOnClickListener(onclickCourseListener);

			List<ChildCourse> childCoursesList = lesson.getTeCourses();
			if (childCoursesList != null && childCoursesList.size() > 0) {
				for (ChildCourse childCourse : childCoursesList) {
					View layoutCourse = LayoutInflater.from(ctx).inflate(
							R.layout.view_list_childcourse, null);
					TextView txtCourseDetail = (TextView) layoutCourse
							.findViewById(R.id.txtCourseDetail);
					TextView txtPrice = (TextView) layoutCourse
							.findViewById(R.id.txtPrice);
					List<TeCoursePrice> priceList = childCourse
							.getCoursePriceList();
					// No prices shows a prompt to set one; one price shows it followed by "起"; two
					// show the lower, e.g. 200 and 150 give "150起". With three or more, no branch
					// matches and the label keeps its layout text.
					if (priceList == null || priceList.size() == 0) {
						txtPrice.setText("请设置价格");
					} else if (priceList.size() == 1) {
						txtPrice.setText(priceList.get(0).getPrice() + "起");
					} else if (priceList.size() == 2) {
						int price = Math.min(priceList.get(0).getPrice(),
								priceList.get(1).getPrice());
						txtPrice.setText(price + "起");
					}
					txtCourseDetail.setText(childCourse.getName());
					if (childCourse.getAuditStatus().equals(
							TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
					}
					// The parent lesson name goes along so ChildLessonActivity receives it as
					// "subject".
					OnclickChildCourseListener onclickChildCourseListener = new OnclickChildCourseListener(
							childCourse, lesson.getLessonName());
					layoutCourse.setOnClickListener(onclickChildCourseListener);

					layoutChildCourse.addView(layoutCourse);
				}
			}
			lessonLayout.addView(myLesson);

		}

	}

	public boolean IdentifyCommitState(
			TeacherProfileStatus.TeacherAuditStatusValues mAuditStatus,
			TextView txt) {
		boolean bl = false;
		// Maps the four audit statuses to text and colour; any other value leaves txt as it was.
		// mAuditStatus must be non-null since equals is called on it, and true is returned only
		// for PASSED.
		if (mAuditStatus
				.equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
			txt.setText("请完善资料");
			txt.setTextColor(Color.parseColor("#a6acb5"));

		} else if (mAuditStatus
				.equals(TeacherProfileStatus.TeacherAuditStatusValues.WAIT)) {
			txt.setText("资料审核中");
			txt.setTextColor(Color.parseColor("#ff9000"));
		} else if (mAuditStatus
				.equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
			txt.setText("审核已通过");
			txt.setTextColor(Color.parseColor("#9ebf58"));
			bl = true;
		} else if (mAuditStatus
				.equals(TeacherProfileStatus.TeacherAuditStatusValues.FAILED)) {
			txt.setText("审核未通过");
			txt.setTextColor(Color.parseColor("#f26d5f"));
		}
		return bl;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reload happens for: a true "refresh" extra under the addNewLayout or view_mylesson
		// codes; 5010 (card editor) with result 5009 or 5010; 5011 (child course) with any
		// returned Intent, whatever the result; 5012 (new course) with result 5009. Other
		// combinations leave the cards as they are.
		if ((requestCode == R.id.addNewLayout || requestCode == R.layout.view_mylesson)
				&& data != null) {
			boolean refresh = data.getBooleanExtra("refresh", false);
			if (refresh) {
				loadData();
			}
		}
		if (requestCode == 5010
				&& resultCode == 5009) {
			loadData();
		}
		if (requestCode == 5010
				&& resultCode == 5010) {
			loadData();
		}
		if (requestCode == 5011 && data != null) {
			loadData();
		}
		if (requestCode == 5012
				&& resultCode == 5009) {
			loadData();
		}

	}

	class OnclickCourseListener extends NoFastOnClickListener {

		private AuditLessons lesson;

		public OnclickCourseListener(AuditLessons lesson) {
			this.lesson = lesson;
		}

		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			// This putExtra compiles only because AuditLessons is Serializable or Parcelable; the
			// editor receives it under "lesson" along with refresh set to true.
			intent.putExtra("lesson", lesson);
			intent.setClass(ctx, PublishCourseActivity.class);
			startActivityForResult(intent,
					5010);
		}
	}

	class OnclickChildCourseListener extends NoFastOnClickListener {

		private ChildCourse childCourse;
		private String lessonName;

		public OnclickChildCourseListener(ChildCourse childCourse,
				String lessonName) {
			this.childCourse = childCourse;
			this.lessonName = lessonName;
		}

		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			intent.putExtra("childCourse", childCourse);
			intent.putExtra("subject", lessonName);
			intent.setClass(ctx, ChildLessonActivity.class);
			// Any Intent returned under 5011 triggers a reload, regardless of result code.
			startActivityForResult(intent,
					5011);
		}
	}

	// 所有监听事件
	class MyOnClickListener extends NoFastOnClickListener {
		public void noFastOnClick(View v) {
			Intent myintent = new Intent();
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;

			case R.id.addNewLayout:
				CountUtils.onEvent(ctx, "add_course");
				// numTotal comes from the last non-empty reply, e.g. five loaded courses give 5,
				// and the toast shows instead of opening PublishCourseActivity. The analytics
				// event is logged even when the add is refused.
				if (numTotal >= 5) {
					Toast.makeText(ctx, "您已经超过最大课程发布数，请合理利用",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(ctx, PublishCourseActivity.class);
				MyLessonActivity.this.startActivityForResult(intent,
						5012);
				break;
			// The three settings screens are started without a request code, so returning from
			// them never reloads the cards.
			case R.id.txtLessonTest:
				CountUtils.onEvent(ctx, "trial_setting");
				myintent.setClass(ctx, InformalLessonActivity.class);
				startActivity(myintent);
				break;
			case R.id.txtLessonTime:
				CountUtils.onEvent(ctx, "course_credit_setting");
				myintent.setClass(ctx, LessonDiscountActivity.class);
				startActivity(myintent);
				break;
			case R.id.txtLessonAccount:
				CountUtils.onEvent(ctx, "timeCourse");
				myintent.setClass(ctx, LessonSetNewActivity.class);
				startActivity(myintent);
				break;

			}
		}
	}

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1007:
				// A null or empty reply leaves the cards drawn before in place.
				lessonsesList = msg.obj == null ? null : (ArrayList<AuditLessons>) msg.obj;
				// Only this branch updates numTotal, so an empty reply also keeps the earlier
				// count for the add limit.
				if (lessonsesList != null && lessonsesList != null
						&& lessonsesList.size() > 0) {
					numTotal = lessonsesList.size();
					initCourseList();

				}
				break;
			case 2000:
				// 接口返回提示
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// A toast is shown only for non-empty text that is not the literal word "null".
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3021:
				// 跳转登录页
				Intent loginIntent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings a LoginActivity already in the task to the front instead
				// of stacking a new one.
				loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(loginIntent);
				break;
			}
		}
	}

	/**
	 * Instance field, built when the activity object is constructed, before onCreate. Icons are
	 * cached in memory and on disk, decoded as RGB_565 at exact scale, and the view is blanked
	 * before each load.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true)
			.showImageOnLoading(R.drawable.img_banner_default)
			.showImageForEmptyUri(R.drawable.img_banner_default)
			.showImageOnFail(R.drawable.img_banner_default)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.resetViewBeforeLoading(true).build();
}
