/*
 * Shows one lesson booking to the teacher and offers the actions that fit its status. onCreate
 * takes a ClassTableInfo and its id from saved state or the launching intent, looks up the views,
 * then asks a pool thread for a fresh copy by id. Results come back as messages to MyHandler,
 * which replaces classTable and calls initData to redraw the whole screen. Clicks either queue a
 * confirm, start or finish task with the same handler, or open the comment, change-time or dialer
 * screens. The comment and change-time screens return a new record through onActivityResult, which
 * redraws the same way.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.ConfirmedClassThread;
import com.evneno.skwyteacher.net.threads.GetClassTableThread;
import com.evneno.skwyteacher.net.threads.LessonOverThread;
import com.evneno.skwyteacher.net.threads.StartLessonThread;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds one lesson record in classTable; every redraw reads only that field, so any code that
 * replaces it must call initData afterwards.
 */
public class ClassDetailActivity extends BaseActivity {

	private Context ctx;
	private String strHint;
	private ImageView imgReturn;
	private ImageView imgStar;
	private TextView txtStudentName;
	private TextView txtSex;
	private TextView txtLessonType;
	private TextView txtDateTime;
	private TextView txtCountry;
	private TextView txtAddress;
	private TextView txtMessage;
	private LinearLayout txtTelLayout;
	private TextView txtClassName;

	private LinearLayout layoutLocationType;
	private LinearLayout layoutAddress;
	private LinearLayout studentCommentLayout;
	private LinearLayout teacherCommentLayout;
	// 需要显示的布局
	private LinearLayout confirmedLayout;
	private LinearLayout waitButtonLayout;
	private LinearLayout startLeesonLayout;
	private LinearLayout lessoningLayout;
	private LinearLayout overLessonLayout;
	private LinearLayout cancelLayout;
	private LinearLayout compiledLayout;
	private LinearLayout payLayout;

	// 按钮
	private Button btnConfirmed;
	private Button btnModifyTime;
	private Button btnStartLeeson;
	private Button btnOverLesson;
	private Button btnCommentLesson;

	private ImageView imgStudentIcon;

	/**
	 * Id used to fetch the record; it is -1 when the intent carried neither a record nor an id,
	 * and it is saved across recreation.
	 */
	private Long classTableId;

	/**
	 * Null until a record arrives from the intent, saved state, the handler or a returned screen;
	 * click handling is blocked while it is null.
	 */
	private ClassTableInfo classTable;
	/**
	 * Shared by every background task started here so their results reach the UI thread.
	 */
	private MyHandler myHandler;

	private LinearLayout layoutIcons;
	private ImageView imgTestClass;
	private ImageView imgDiscountClass;
	private ImageView imgVideoClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classdetail);
		ctx = this;
		if (savedInstanceState != null) {
			classTable = (ClassTableInfo) savedInstanceState.getSerializable("classTable");
			// Both keys are always written by onSaveInstanceState, so a restored activity gets
			// back the same record and id it had.
			classTableId = savedInstanceState.getLong("classTableId");
		} else {
			Intent intent = getIntent();
			// The extra is read twice, once for the null check and once for the cast.
			classTable = intent.getSerializableExtra("classTable") == null ? null : (ClassTableInfo) intent.getSerializableExtra("classTable");
			// Falls back to -1 when no id extra was passed; the next step overrides it with the
			// record's own id whenever a record was passed.
			classTableId = intent.getLongExtra("classTableId", -1);
			if (classTable != null) {
				classTableId = classTable.getId();
			}
		}
		// Created here on the main thread, so the no-argument Handler constructor binds it to the
		// main looper and handleMessage can touch views.
		myHandler = new MyHandler();
		init();
		// Runs even when a record came in the intent, so the screen first shows the passed copy
		// only if a message later calls initData; until then the views keep their layout defaults.
		loadData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("classTable", classTable);
		outState.putLong("classTableId", classTableId);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		txtTelLayout = (LinearLayout) findViewById(R.id.txtTelLayout);
		confirmedLayout = (LinearLayout) findViewById(R.id.confirmedLayout);
		waitButtonLayout = (LinearLayout) findViewById(R.id.waitButtonLayout);
		startLeesonLayout = (LinearLayout) findViewById(R.id.startLeesonLayout);
		lessoningLayout = (LinearLayout) findViewById(R.id.lessoningLayout);
		overLessonLayout = (LinearLayout) findViewById(R.id.overLessonLayout);
		cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
		compiledLayout = (LinearLayout) findViewById(R.id.compiledLayout);
		payLayout = (LinearLayout) findViewById(R.id.payLayout);

		layoutIcons = (LinearLayout) findViewById(R.id.layoutIcons);
		layoutLocationType = (LinearLayout) findViewById(R.id.layoutLocationType);
		layoutAddress = (LinearLayout) findViewById(R.id.layoutAddress);

		txtMessage = (TextView) findViewById(R.id.txtMessage);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		btnConfirmed = (Button) findViewById(R.id.btnConfirmed);
		btnModifyTime = (Button) findViewById(R.id.btnModifyTime);
		btnStartLeeson = (Button) findViewById(R.id.btnStartLeeson);
		btnOverLesson = (Button) findViewById(R.id.btnOverLesson);
		btnCommentLesson = (Button) findViewById(R.id.btnCommentLesson);
		studentCommentLayout = (LinearLayout) findViewById(R.id.studentCommentLayout);
		teacherCommentLayout = (LinearLayout) findViewById(R.id.teacherCommentLayout);
		txtStudentName = (TextView) findViewById(R.id.txtStudentName);
		txtLessonType = (TextView) findViewById(R.id.txtLessonType);
		txtCountry = (TextView) findViewById(R.id.txtCountry);
		txtSex = (TextView) findViewById(R.id.txtSex);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtClassName = (TextView) findViewById(R.id.txtClassName);
		txtDateTime = (TextView) findViewById(R.id.txtDateTime);
		imgStudentIcon = (ImageView) findViewById(R.id.imgStudentIcon);
		imgStar = (ImageView) findViewById(R.id.imgStar);
		imgTestClass = (ImageView) findViewById(R.id.imgTestClass);
		imgDiscountClass = (ImageView) findViewById(R.id.imgDiscountClass);
		imgVideoClass = (ImageView) findViewById(R.id.imgVideoClass);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		btnConfirmed.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		btnStartLeeson.setOnClickListener(myOnClickListener);
		btnOverLesson.setOnClickListener(myOnClickListener);
		btnCommentLesson.setOnClickListener(myOnClickListener);
		txtTelLayout.setOnClickListener(myOnClickListener);
		btnModifyTime.setOnClickListener(myOnClickListener);
		studentCommentLayout.setOnClickListener(myOnClickListener);
		teacherCommentLayout.setOnClickListener(myOnClickListener);
	}

	// 加载数据
	private void loadData() {
		// Turns the busy state on; the handler turns it off with setIsRunningPD(false) when a
		// reply comes back.
		setIsRunningPD(true);
		// The task gets the handler so its reply arrives as a message; with classTableId of -1 it
		// still runs with that value.
		ThreadPoolManager.getInstance().addAsyncTask(new GetClassTableThread(myHandler, classTableId));
	}

	/**
	 * Does nothing when classTable is null, so a failed load leaves the previous views in place.
	 */
	private void initData() {
		if (classTable != null) {
			initStatus();
			if (classTable.getEvaluation() != null) {
				teacherCommentLayout.setVisibility(View.VISIBLE);
			}
			if (classTable.getReview() != null) {
				studentCommentLayout.setVisibility(View.VISIBLE);
			}

			// Joins date and time slots with one space to match the pattern below, for instance a
			// date "yyyy-MM-dd" plus "09:30:00"; a time without seconds does not parse.
			String date = classTable.getDateSlot() + " " + classTable.getTimeSlot();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long timeLong = 0;
			try {
				// On a parse failure timeLong stays 0, so the label shows the start of the epoch
				// rather than an error.
				timeLong = format.parse(date).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			cal.setTimeInMillis(timeLong);
			// Reformats to month, day, full weekday name and 24-hour time in Chinese, e.g. a 09:30
			// lesson shows "…日  <weekday> 09:30".
			SimpleDateFormat sdf = new SimpleDateFormat("M月d日  EEEE HH:mm", Locale.CHINA);
			txtDateTime.setText(sdf.format(cal.getTime()));
			txtStudentName.setText(classTable.getName());
			// getLocationType() is dereferenced directly, so the record must carry a location
			// type.
			txtLessonType.setText(classTable.getLocationType().getDisplayName());
			txtAddress.setText(classTable.getAddress());
			txtClassName.setText(classTable.getLessonName());
			txtSex.setText(classTable.getGender());
			txtCountry.setText(classTable.getCounty());

			// A server avatar wins; otherwise a gender that is non-empty and not "女" gets the boy
			// portrait, and an empty gender or "女" gets the girl portrait.
			if (!TextUtils.isEmpty(classTable.getStudentImageUrl())) {
				// Requests the 160-pixel avatar variant by passing that suffix to
				// HttpUtil.getImageUrl.
				ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(classTable.getStudentImageUrl(), "-s_avatar_160"), imgStudentIcon);
			} else if (!TextUtils.isEmpty(classTable.getGender()) && !classTable.getGender().equals("女")) {
				imgStudentIcon.setImageResource(R.drawable.head_portrait_boy);
			} else {
				imgStudentIcon.setImageResource(R.drawable.head_portrait_girl);
			}
			// Rank "3" gives three stars, "4" four stars, and any other non-empty value (such as
			// "1" or "5") five stars; an empty rank leaves the star image as it was.
			if (!TextUtils.isEmpty(classTable.getRank())) {
				if (classTable.getRank().equals("3")) {
					imgStar.setImageResource(R.drawable.icon_three_star);
				} else if (classTable.getRank().equals("4")) {
					imgStar.setImageResource(R.drawable.icon_four_star);
				} else {
					imgStar.setImageResource(R.drawable.icon_five_star);
				}
			}

			if (classTable.isPacket()) {
				imgDiscountClass.setVisibility(View.VISIBLE);
			} else {
				imgDiscountClass.setVisibility(View.GONE);
			}
			// 试听课
			if (classTable.isTrial()) {
				imgTestClass.setVisibility(View.VISIBLE);
			} else {
				imgTestClass.setVisibility(View.GONE);
			}
			// 视频试听课
			if (classTable.isVideo() && classTable.isTrial()) {
				imgTestClass.setVisibility(View.VISIBLE);
				imgVideoClass.setVisibility(View.VISIBLE);
				// 如果为视频地址、试听课，不显示课程类型、上课地点
				layoutLocationType.setVisibility(View.GONE);
				layoutAddress.setVisibility(View.GONE);

				// With an empty note the message view keeps whatever visibility it already had.
				if (!TextUtils.isEmpty(classTable.getNote())) {
					txtMessage.setVisibility(View.VISIBLE);
					txtMessage.setText("学生留言：" + classTable.getNote());
				}

			} else {
				txtMessage.setVisibility(View.GONE);
			}
			// The icon row is hidden only when all three flags are false; if any one is set it is
			// left as laid out.
			if (!classTable.isTrial() && !classTable.isVideo() && !classTable.isPacket()) {
				layoutIcons.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each branch shows the layout for one status and sets all four action buttons. Any status not
	 * listed falls through to compiledLayout. All status layouts are hidden before the branch runs.
	 */
	private void initStatus() {
		ClassTableInfo.ClassTableStatus classTableStatus = classTable.getStatus();
		confirmedLayout.setVisibility(View.GONE);
		startLeesonLayout.setVisibility(View.GONE);
		lessoningLayout.setVisibility(View.GONE);
		overLessonLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		compiledLayout.setVisibility(View.GONE);
		payLayout.setVisibility(View.GONE);
		// Uses equals on the status, so a null status from the record would throw here.
		if (classTableStatus.equals(ClassTableInfo.ClassTableStatus.APPOINTED)) {
			confirmedLayout.setVisibility(View.VISIBLE);
			btnConfirmed.setVisibility(View.VISIBLE);
			waitButtonLayout.setVisibility(View.GONE);
			btnOverLesson.setVisibility(View.GONE);
			btnCommentLesson.setVisibility(View.GONE);
		} else if (classTableStatus.equals(ClassTableInfo.ClassTableStatus.CONFIRMED)) {
			startLeesonLayout.setVisibility(View.VISIBLE);
			btnConfirmed.setVisibility(View.GONE);
			btnOverLesson.setVisibility(View.GONE);
			waitButtonLayout.setVisibility(View.VISIBLE);
			btnCommentLesson.setVisibility(View.GONE);
		} else if (classTableStatus.equals(ClassTableInfo.ClassTableStatus.ATTENDING)) {
			lessoningLayout.setVisibility(View.VISIBLE);
			btnOverLesson.setVisibility(View.VISIBLE);
			btnConfirmed.setVisibility(View.GONE);
			waitButtonLayout.setVisibility(View.GONE);
			btnCommentLesson.setVisibility(View.GONE);
		} else if (classTableStatus.equals(ClassTableInfo.ClassTableStatus.ATTENDED)) {
			overLessonLayout.setVisibility(View.VISIBLE);
			btnConfirmed.setVisibility(View.GONE);
			waitButtonLayout.setVisibility(View.GONE);
			btnOverLesson.setVisibility(View.GONE);
			btnCommentLesson.setVisibility(View.VISIBLE);
		} else if (classTableStatus.equals(ClassTableInfo.ClassTableStatus.CANCELED)) {
			cancelLayout.setVisibility(View.VISIBLE);
			btnConfirmed.setVisibility(View.GONE);
			waitButtonLayout.setVisibility(View.GONE);
			btnOverLesson.setVisibility(View.GONE);
			btnCommentLesson.setVisibility(View.GONE);
		} else if (classTableStatus.equals(ClassTableInfo.ClassTableStatus.EVALUATED)) {
			payLayout.setVisibility(View.VISIBLE);
			btnConfirmed.setVisibility(View.GONE);
			waitButtonLayout.setVisibility(View.GONE);
			btnOverLesson.setVisibility(View.GONE);
			btnCommentLesson.setVisibility(View.GONE);
		} else if (classTableStatus.equals(ClassTableInfo.ClassTableStatus.REVIEWED)) {
			overLessonLayout.setVisibility(View.VISIBLE);
			btnConfirmed.setVisibility(View.GONE);
			waitButtonLayout.setVisibility(View.GONE);
			btnOverLesson.setVisibility(View.GONE);
			btnCommentLesson.setVisibility(View.VISIBLE);
		} else {
			compiledLayout.setVisibility(View.VISIBLE);
			btnConfirmed.setVisibility(View.GONE);
			waitButtonLayout.setVisibility(View.GONE);
			btnOverLesson.setVisibility(View.GONE);
			btnCommentLesson.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3001 is the one used when opening CommentClassTableActivity below;
		// resultCode is not checked, so any returned intent replaces the record.
		if (requestCode == 3001) {
			if (data != null) {
				// If the returned intent lacks the extra, classTable becomes null and initData
				// does nothing, which also blocks every click except back.
				classTable = (ClassTableInfo) data.getSerializableExtra("classTable");
				initData();
			}
		}
		// The button's view id doubles as the request code for the change-time screen, so this
		// branch matches only that launch.
		if (requestCode == R.id.btnModifyTime) {
			if (data != null) {
				classTable = (ClassTableInfo) data.getSerializableExtra("classTable");
				initData();
			}
		}
	}

	// region ****************************************自定义点击事件******************************************************
	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			// Until a record is present only the back arrow responds; every other case below
			// dereferences classTable.
			if (classTable == null && v.getId() != R.id.imgReturn) {
				return;
			}
			switch (v.getId()) {
				// 学生评价
				case R.id.studentCommentLayout:
					intent.setClass(ClassDetailActivity.this, ViewCommentActivity.class);
					intent.putExtra("review", classTable.getReview());
					startActivity(intent);
					break;
				// 老师评价
				case R.id.teacherCommentLayout:
					intent.setClass(ClassDetailActivity.this, ViewCommentActivity.class);
					intent.putExtra("evaluation", classTable.getEvaluation());
					startActivity(intent);
					break;
				case R.id.txtTelLayout:
					CountUtils.onEvent(ctx, "call_student_class_table_detail");// 课程详情中给学生打电话的次数
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// needs the call permission granted to the app.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + classTable.getContactPhone()));
					startActivity(intent);
					break;
				case R.id.btnModifyTime:
					CountUtils.onEvent(ctx, "modify_class_table_date_time");// 修改时间的次数
					intent.setClass(ClassDetailActivity.this, ModifyTimeActivity.class);
					intent.putExtra("classTable", classTable);
					// Started for a result so a changed time comes back through onActivityResult
					// and redraws the screen.
					startActivityForResult(intent, R.id.btnModifyTime);
					break;
				case R.id.btnConfirmed:
					CountUtils.onEvent(ctx, "appoint");// 确认课程的次数
					setIsRunningPD(true);
					// The busy state stays on until the handler receives this task's reply.
					ThreadPoolManager.getInstance().addAsyncTask(new ConfirmedClassThread(classTable, myHandler));
					break;
				case R.id.imgReturn:
					finish();
					break;
				case R.id.btnStartLeeson:
					setIsRunningPD(true);
					ThreadPoolManager.getInstance().addAsyncTask(new StartLessonThread(classTable, myHandler));
					break;
				case R.id.btnOverLesson:
					setIsRunningPD(true);
					ThreadPoolManager.getInstance().addAsyncTask(new LessonOverThread(classTable, myHandler));
					break;
				case R.id.btnCommentLesson:
					intent.setClass(ctx, CommentClassTableActivity.class);
					intent.putExtra("classTable", classTable);
					// Matches the 3001 branch in onActivityResult, which takes the commented
					// record back.
					startActivityForResult(intent, 3001);
					break;
			}
		}

	}

	// endregion

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each case takes its data from msg.obj; codes not listed fall straight through to
			// checkRunning.
			switch (msg.what) {
				case 2000:
					// Shows the text as a toast only when it is non-empty and not the literal
					// string "null"; the busy state is cleared only in that case, so an empty hint
					// leaves it on.
					strHint = msg.obj != null ? msg.obj.toString() : null;
					if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
						setIsRunningPD(false);
						Toast.makeText(ClassDetailActivity.this, strHint, Toast.LENGTH_SHORT).show();
					}
					break;
				case 1014:
					setIsRunningPD(false);
					// A null obj clears classTable, and initData then skips the redraw.
					classTable = msg.obj != null ? (ClassTableInfo) msg.obj : null;
					initData();
					break;
				case 997:
					setIsRunningPD(false);
					// Same as the case above, except that a null record returns at once and so
					// skips checkRunning.
					classTable = msg.obj != null ? (ClassTableInfo) msg.obj : null;
					if (classTable != null) {
						initData();
					} else {
						return;
					}
					break;
				case 3021:
					setIsRunningPD(false);
					Intent intent = new Intent(ctx, LoginActivity.class);
					// REORDER_TO_FRONT brings an existing LoginActivity in this task to the front
					// instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					break;
			}
			// Called after every handled message except the early return above.
			checkRunning();
		}
	}

}
