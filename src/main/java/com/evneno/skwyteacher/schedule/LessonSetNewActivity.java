/*
 * Edits the teacher's weekly teaching-time grid and a note. GetScheduleTimeThread loads the
 * published times, and reply 5014 stores the bitmask and note, then builds 21 TimeView cells:
 * seven per row for the morning, afternoon and night layouts. Each cell owns bit i*3+flag, where i
 * is the day from 0 to 6 and flag is the period from 0 to 2. The selected cells are kept in
 * timeViews. Save adds up their bits into one long and queues PublishScheduleTimeThread with the
 * note, and reply 997 closes the screen.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ScheduleTimeInfo;
import com.evneno.skwyteacher.common.ClassTableView;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.TimeView;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetScheduleTimeThread;
import com.evneno.skwyteacher.net.threads.PublishScheduleTimeThread;
import com.evneno.skwyteacher.utils.DimenUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排课
 */
public class LessonSetNewActivity extends BaseActivity {

	// 返回键
	private ImageView imgReturn;
	// 保存
	private Button btnSave;
	/**
	 * The activity itself, used by listeners and the handler for toasts and intents.
	 */
	private Context ctx;
	// 简介
	private EditText txtIntroduction;
	private LinearLayout layoutMorning , layoutAfternoon , layoutNight ,layoutTest;
	/**
	 * Bitmask of published slots; bit i*3+flag is set when day i's period flag is open, e.g. bit 4
	 * is day 1 afternoon.
	 */
	private long publishedTime;
	/**
	 * Shown in txtIntroduction once loaded.
	 */
	private String publishedTimeNote;
	private String strHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lessonset_new);
		ctx = this;
		init();
		loadData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		btnSave = (Button) findViewById(R.id.btnSave);
		txtIntroduction = (EditText) findViewById(R.id.txtIntroduction);
		layoutMorning = (LinearLayout) findViewById(R.id.layoutMorning);
		layoutAfternoon = (LinearLayout) findViewById(R.id.layoutAfternoon);
		layoutNight = (LinearLayout) findViewById(R.id.layoutNight);
		layoutTest = (LinearLayout) findViewById(R.id.layoutTest);
		new ClassTableView(ctx, 23L);
		MyOnclickListener onclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(onclickListener);
		btnSave.setOnClickListener(onclickListener);
	}

	private void loadData() {
		ThreadPoolManager.getInstance().addAsyncTask(new GetScheduleTimeThread(myHandler));

	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5014:
				// A null payload leaves the grid unbuilt.
				ScheduleTimeInfo scheduleTimeInfo = msg.obj == null ? null : (ScheduleTimeInfo) msg.obj;
				if (scheduleTimeInfo != null) {

					publishedTime = scheduleTimeInfo.getPublishedTime();
					publishedTimeNote = scheduleTimeInfo.getPublishedTimeNote();
					initData();
				}
				break;

			case 3021:
				Intent intent2 = new Intent(ctx, LoginActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent2);
				break;

			// Here 997 simply closes the screen.
			case 997:
				finish();
				break;
			case 2000:
				strHint = msg.obj != null ? msg.obj.toString() : null;
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, 0).show();
				}
				break;
			}
		}

	};

	/**
	 * Cells currently selected; seeded from publishedTime in initPages and kept in step by cell
	 * clicks, each cell appearing at most once.
	 */
	private ArrayList<TimeView> timeViews = new ArrayList<TimeView>();
	/**
	 * Flags 0, 1 and 2 match the morning, afternoon and night layouts in that order.
	 */
	private void initData() {
		initPages(layoutMorning, 0);
		initPages(layoutAfternoon, 1);
		initPages(layoutNight, 2);
		txtIntroduction.setText(publishedTimeNote);
	}

	// 每天占三位（上午、下午、晚上），flag 为时段序号
	private void initPages(LinearLayout layout, int flag) {

		for (int i = 0; i < 7; i++) {
			TimeView view = new TimeView(LessonSetNewActivity.this);
			ViewGroup.LayoutParams vplp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setBackgroundResource(android.R.color.white);
			view.setLayoutParams(vplp);

			// Example: day i=2 at night (flag 2) owns bit 8, value 256; the highest index,
			// 6*3+2=20, fits in an int.
			view.setTime(1 << (i * 3 + flag));

			MyViewOnClickListener onClickListener = new MyViewOnClickListener();
			view.setOnClickListener(onClickListener);
			// Preselects cells whose bit is set in publishedTime. Example: publishedTime 5 (bits 0
			// and 2) selects day 0 morning and day 0 night.
			if ((publishedTime & (1 << (i * 3 + flag))) == (1 << (i * 3 + flag))) {
				view.setSelect(true);
				timeViews.add(view);
			}

			// Cells are a fixed 60dp tall with weight 1, and the 1-pixel top and left margins
			// leave a gap between them.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(LessonSetNewActivity.this, 60));

			// 设置 权重 值
			lp.weight = 1;

			// 设置 上、左 margin 值
			lp.topMargin = 1;
			lp.leftMargin = 1;
			layout.addView(view, lp);
		}
	}

	/**
	 * Flips a cell and adds it to or removes it from timeViews, so the saved mask follows what is
	 * shown.
	 */
	class MyViewOnClickListener extends NoFastOnClickListener {

		public MyViewOnClickListener() {
		}

		@Override
		public void noFastOnClick(View v) {
			TimeView tv = (TimeView) v;
			tv.setSelect(tv.isSelect() ? false : true);
			if (tv.isSelect()) {
				timeViews.add(tv);
			} else {
				timeViews.remove(tv);
			}
		}
	}

	class MyOnclickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnSave:
				CountUtils.onEvent(ctx, "publish_time");
				// Because each selected cell holds a distinct bit and appears once, the sum equals
				// a bitwise OR. Example: cells with values 2 and 256 give 258. With no cell
				// selected, only a toast is shown and nothing is sent.
				if (timeViews != null && timeViews.size() != 0) {
					long times = 0L;
					for (TimeView timeView : timeViews) {
						times += timeView.getTime();
					}
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("publishedTime", times);
						jsonObject.put("publishedTimeNote", txtIntroduction.getText().toString());
                        // The tip event is logged only when a note was entered.
                        if(!TextUtils.isEmpty(txtIntroduction.getText().toString())){
                            CountUtils.onEvent(ctx,"publish_time_tip");
                        }
						ThreadPoolManager.getInstance().addAsyncTask(new PublishScheduleTimeThread(myHandler, jsonObject));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(ctx, "请选择您的授课时间", 0).show();
				}
				break;
			}
		}
	}

}
