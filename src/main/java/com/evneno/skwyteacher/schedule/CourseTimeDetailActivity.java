/*
 * Shows one scheduled course's details and its list of class sessions for the teacher. onCreate
 * binds the views, then loadData takes the CourseInfo passed in the launching Intent and posts
 * GetClassTableDetailListThread with myHandler. The thread's reply arrives on myHandler, which
 * replaces courseInfo and calls initData and initListView to fill the screen. The start button
 * opens SubscribeCourseActivity for request 3001, and onActivityResult reloads when data comes
 * back. The return icon hands the latest courseInfo back to the caller with result code 997.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetClassTableDetailListThread;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课表详情界面
 */
public class CourseTimeDetailActivity extends BaseActivity {

	/** 返回按钮 **/
	private ImageView imgReturn;

	/** 剩余课次 **/
	private TextView txtNumLeft;

	/** 总课次 **/
	private TextView txtNumAll;

	/** 课程名称 **/
	private TextView txtCourse;

	/** 上课地点 **/
	private TextView txtAddress;

	/** 默认单价 **/
	private TextView txtPriceSingle;

	/** 原总价 **/
	private TextView txtPriceAll;

	/** 优惠价 **/
	private TextView txtpriceDiscount;

	/** 课程数 **/
	private TextView txtNumLesson;

	/** 授课地点 **/
	private TextView txtLocationType;

	/** 头像 **/
	private ImageView imgHead;

	/** 性别 **/
	private TextView txtGender;

	/** 学生所在区县 **/
	private TextView txtCounty;

	/** 联系学生 **/
	private ImageView imgContact;

	/** 开始上课按钮 **/
	private Button btnStartCourse;

	/** 学生等级 **/
	private ImageView imgLevel;

	/** 学生姓名 **/
	private TextView txtStudentName;

	/** 循环课程表 **/
	private LinearLayout layoutList;

	/** 下面一排图片 **/
	private LinearLayout layoutMore;

	/** 优惠课 **/
	private ImageView imgDiscountClass;
	/** 试课 **/
	private ImageView imgTestClass;
	/** 视频课 **/
	private ImageView imgVideoClass;

	/** 课程详情 **/
	private CourseInfo courseInfo;

	/** ClassTableInfoID **/
	private long classTableId = -1;

	/** Context **/
	private Context ctx;
	/** 提示语 **/
	private String strHint;

	/**
	 * Built as a field during activity creation, so the no-argument Handler binds to the main
	 * thread's Looper and replies from background threads can touch views directly. 997 carries
	 * the refreshed CourseInfo, 2000 a hint text, and 3021 sends the user to LoginActivity.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 课表详情
			case 997:
				// A null payload makes courseInfo null and nothing is redrawn. Otherwise the field
				// is replaced, so later return and subscribe clicks use this reply's data.
				courseInfo = msg.obj == null ? null : (CourseInfo) msg.obj;
				if (courseInfo != null) {
					initData();
					List<ClassTableInfo> list = courseInfo.getClassTables();
					initListView(list);
				}
				break;

			case 2000:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// Skips both empty text and the literal four-letter string "null".
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;

			case 3021:
				Intent intent = new Intent(ctx, LoginActivity.class);
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoginActivity in the task to
				// the front instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ctx.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursetimedetail);
		ctx = this;
		// init must run before loadData, because the handler's reply writes into the views that
		// init looks up.
		init();
		loadData();
	}

	/**
	 * 控件初始化【setOnclick】
	 */
	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtNumLeft = (TextView) findViewById(R.id.txtNumLeft);
		txtNumAll = (TextView) findViewById(R.id.txtNumAll);
		txtCourse = (TextView) findViewById(R.id.txtCourse);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtCourse = (TextView) findViewById(R.id.txtCourse);
		txtPriceSingle = (TextView) findViewById(R.id.txtPriceSingle);
		txtPriceAll = (TextView) findViewById(R.id.txtPriceAll);
		txtpriceDiscount = (TextView) findViewById(R.id.txtpriceDiscount);
		txtNumLesson = (TextView) findViewById(R.id.txtNumLesson);
		txtLocationType = (TextView) findViewById(R.id.txtLocationType);
		imgHead = (ImageView) findViewById(R.id.imgHead);
		txtGender = (TextView) findViewById(R.id.txtGender);
		txtCounty = (TextView) findViewById(R.id.txtCounty);
		imgContact = (ImageView) findViewById(R.id.imgContact);
		btnStartCourse = (Button) findViewById(R.id.btnStartCourse);
		imgLevel = (ImageView) findViewById(R.id.imgLevel);
		txtStudentName = (TextView) findViewById(R.id.txtStudentName);
		layoutList = (LinearLayout) findViewById(R.id.layoutList);
		layoutMore = (LinearLayout) findViewById(R.id.layoutMore);
		imgDiscountClass = (ImageView) findViewById(R.id.imgDiscountClass);
		imgTestClass = (ImageView) findViewById(R.id.imgTestClass);
		imgVideoClass = (ImageView) findViewById(R.id.imgVideoClass);
		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		imgContact.setOnClickListener(myOnclickListener);
		btnStartCourse.setOnClickListener(myOnclickListener);
	}

	/**
	 * 数据加载
	 */
	private void loadData() {
		// Precondition: the caller must put a CourseInfo under "courseInfo", or getId throws a
		// NullPointerException. This value stands until the detail reply replaces it.
		courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
		classTableId = courseInfo.getId();
		ThreadPoolManager.getInstance().addAsyncTask(new GetClassTableDetailListThread(myHandler, classTableId));
	}

	/**
	 * 数据加载
	 */
	private void initData() {
		if (courseInfo != null) {
			txtNumAll.setText("/" + courseInfo.getTotalBalance());// 总课次

			txtNumLeft.setText(courseInfo.getRemainBalance() + "");// 剩余课次
			txtCourse.setText(courseInfo.getLessonName());
			// Subscribing is allowed only while sessions remain. A remaining balance of 3 enables
			// the button, while 0 or below disables it and greys it out.
			if (courseInfo.getRemainBalance() > 0) {
				btnStartCourse.setEnabled(true);
				btnStartCourse.setBackgroundResource(R.drawable.button_pressed_change);
			} else {
				btnStartCourse.setEnabled(false);
				btnStartCourse.setBackgroundResource(R.color.line);
				btnStartCourse.setTextColor(getResources().getColor(R.color.textColor_general_assist));
			}
			txtCounty.setText(courseInfo.getLessonName());
			// Rank is a numeric string: "3" picks three stars, "4" four stars, and any other
			// number five stars. An empty or null rank falls back to three stars. Integer.parseInt
			// throws NumberFormatException on non-numeric text.
			if (!TextUtils.isEmpty(courseInfo.getRank())) {
				if (Integer.parseInt(courseInfo.getRank()) == 3) {
					imgLevel.setImageResource(R.drawable.icon_three_star);
				} else if (Integer.parseInt(courseInfo.getRank()) == 4) {
					imgLevel.setImageResource(R.drawable.icon_four_star);
				} else {
					imgLevel.setImageResource(R.drawable.icon_five_star);
				}
			} else {
				imgLevel.setImageResource(R.drawable.icon_three_star);
			}
			// A course that is both trial and video gets the fixed label 视频试课 in place of its
			// location type's display name.
			if (courseInfo.isTrial() && courseInfo.isVideo()) {
				txtLocationType.setText("视频试课");
			} else {
				txtLocationType.setText(courseInfo.getLocationType().getDisplayName());
			}
			txtAddress.setText(courseInfo.getAddress()); // 课程的地址
			txtStudentName.setText("");
			// County, gender, name and portrait come from Intent extras, not from courseInfo, so
			// they do not change when the detail reply arrives.
			txtCounty.setText(getIntent().getStringExtra("county"));
			txtGender.setText(getIntent().getStringExtra("gender"));
			txtStudentName.setText(getIntent().getStringExtra("name"));
			if (!TextUtils.isEmpty(getIntent().getStringExtra("img"))) {
				ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), imgHead);
			} else {
				// With no image URL the portrait follows the gender extra: only exactly 男 gives
				// the boy picture, and any other value or a missing gender gives the girl picture.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("gender")) && getIntent().getStringExtra("gender").equals("男")) {
					imgHead.setImageResource(R.drawable.head_portrait_boy);
				} else {
					imgHead.setImageResource(R.drawable.head_portrait_girl);
				}
			}
			// The badge row appears only when at least one flag is set. Icons are only ever made
			// visible here, never hidden, so they rely on their layout default. A video course
			// shows the trial icon as well.
			if (courseInfo.isTrial() || courseInfo.isPacket() || courseInfo.isVideo()) {
				layoutMore.setVisibility(View.VISIBLE);
				if (courseInfo.isPacket()) {
					imgDiscountClass.setVisibility(View.VISIBLE);
				}
				if (courseInfo.isTrial()) {
					imgTestClass.setVisibility(View.VISIBLE);
				}

				if (courseInfo.isVideo()) {
					imgVideoClass.setVisibility(View.VISIBLE);
					imgTestClass.setVisibility(View.VISIBLE);
				}
			}
			txtNumLesson.setText(courseInfo.getTotalBalance() + "");// 课程数
			txtpriceDiscount.setText(ToolUtils.format(courseInfo.getDiscountPrice()));// 优惠价
			txtPriceAll.setText(ToolUtils.format(courseInfo.getTotalPrice()));// 原总价
			txtPriceSingle.setText(ToolUtils.format(courseInfo.getUnitPrice()));// 默认单价

		}
	}

	/**
	 * 加载动态课程表
	 */
	private void initListView(List<ClassTableInfo> list) {

		// Clearing first keeps rows from doubling when a second reply arrives, such as after a
		// reload from onActivityResult.
		if (layoutList.getChildCount() > 0) {
			layoutList.removeAllViews();
		}
		if (list != null && list.size() > 0) {
			for (ClassTableInfo classTableInfo : list) {
				View view = LayoutInflater.from(ctx).inflate(R.layout.listview_classtable_detail, null);
				TextView txtTime = (TextView) view.findViewById(R.id.txtTime);

				TextView txtAddress = (TextView) view.findViewById(R.id.txtAddress);
				TextView txtState = (TextView) view.findViewById(R.id.txtState);
				txtState.setText(classTableInfo.getStatus().getDisplayName());
				// Finished and cancelled sessions are matched by their Chinese display names and
				// drawn in the assist text color.
				if (classTableInfo.getStatus().getDisplayName().equals("已完成") || classTableInfo.getStatus().getDisplayName().equals("已取消")) {
					txtState.setTextColor(getResources().getColor(R.color.textColor_assist));
				}
				txtAddress.setText(classTableInfo.getAddress());

				// The date slot is split on dashes, and parts [1] and [2] become month and day, so
				// it needs at least three dash-separated parts. Fewer parts throw
				// ArrayIndexOutOfBoundsException.
				String strDaytime[] = classTableInfo.getDateSlot().split("-");
				String strDay = strDaytime[1] + "月" + strDaytime[2] + "日";
				txtTime.setText(strDay);
				layoutList.addView(view);
			}
		}
	}

	/**
	 * One shared click handler for the return icon, the contact icon and the start button, chosen
	 * by view id inside noFastOnClick.
	 */
	class MyOnclickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				// 返回
				Intent intent = new Intent();
				intent.putExtra("courseInfo", courseInfo);
				// Sends back the current courseInfo, which may be the refreshed copy from the
				// handler, with result code 997 before closing.
				setResult(997, intent);
				finish();
				break;
			case R.id.imgContact:
				// 联系学生
				CountUtils.onEvent(ctx, "courseContact");
				imgContact.setPressed(true);
				// ACTION_CALL places the call directly rather than opening the dialer, which on
				// Android needs the CALL_PHONE permission.
				Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + courseInfo.getContactPhone()));
				startActivity(intent2);
				break;
			case R.id.btnStartCourse:
				// 课程订阅
				CountUtils.onEvent(ctx, "courseTimeStart");
				Intent intent3 = new Intent(ctx, SubscribeCourseActivity.class);
				intent3.putExtra("courseInfo", courseInfo);
				// onActivityResult matches request code 3001 to trigger the reload.
				startActivityForResult(intent3, 3001);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked: any reply to request 3001 that carries data triggers a
		// reload, while a null data Intent leaves the screen unchanged.
		switch (requestCode) {

		case 3001:
			// 刷新课程时间
			if (data != null) {
				CourseInfo Info = (CourseInfo) data.getSerializableExtra("courseInfo");
				classTableId = Info.getId();
				// loadData reads courseInfo from this activity's launch Intent again and posts a
				// fresh detail request. The handler then redraws the screen and the session list.
				loadData();
			}
			break;
		}
	}
}
