/*
 * A LinearLayout that lets the user pick a start day, hour and minute on three wheels plus a count
 * of extra weeks, then hands back one TimeSlot per week. The constructor inflates the layout and
 * wires clicks in init, then initData fills the day, hour and minute lists that the wheel adapters
 * read, and preselects the current hour and the next five-minute mark. Every wheel change rebuilds
 * the txtDay label from all three current positions. The day list grows as the day wheel scrolls,
 * inside the adapter. limitWeeks starts at 0, which blocks any increase, so setLimitWeeks must be
 * called before btnAdd can raise the count.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.TimeSlot;
import com.evneno.skwyteacher.common.NoFastOnClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class SelectTimeView extends LinearLayout {

	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private TextView txtCancel;
	private TextView txtDay;
	private Button btnGoToLesson;
	private List<SelectDateInfo> showDayLists = new ArrayList<SelectDateInfo>();
	private List<String> showHourLists = new ArrayList<String>();
	private List<String> showMinuteLists = new ArrayList<String>();
	private ReturnValueLinister returnValueLinister;
	private DismissLinister dismissLinister;
	private Button btnMinus;
	private Button btnAdd;
	private TextView txtNum;
	/**
	 * Number of weekly repeats after the first slot; btnGoToLesson emits weeknum + 1 slots. The
	 * buttons keep it between 0 and limitWeeks - 1.
	 */
	private int weeknum = 0;
	private Context ctx;
	private View clickView;

	/**
	 * Updates the count and its label only; the enabled state of btnMinus is changed only in the
	 * click handler.
	 */
	public void setWeeknum(int weeknum) {
		this.weeknum = weeknum;
		txtNum.setText(weeknum + "");
	}

	public void setDismissLinister(DismissLinister dismissLinister) {
		this.dismissLinister = dismissLinister;
	}

	public void setReturnValueLinister(ReturnValueLinister returnValueLinister) {
		this.returnValueLinister = returnValueLinister;
	}

	public interface ReturnValueLinister {
		public void returnValue(List<TimeSlot> timeSlots);
	}

	public interface DismissLinister {
		public void dismiss();
	}

	public SelectTimeView(Context context) {
		super(context);
		ctx = context;
		init();
		initData();
	}

	private void init() {
		LayoutInflater.from(ctx).inflate(R.layout.view_selecttime, this);
		dayWheel = (WheelView) findViewById(R.id.dayWheel);
		hourWheel = (WheelView) findViewById(R.id.hourWheel);
		minuteWheel = (WheelView) findViewById(R.id.minuteWheel);
		txtNum = (TextView) findViewById(R.id.txtNum);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtDay = (TextView) findViewById(R.id.txtDay);
		btnMinus = (Button) findViewById(R.id.btnMinus);
		btnGoToLesson = (Button) findViewById(R.id.btnGoToLesson);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		clickView = findViewById(R.id.clickView);
		MyOnclickListener myOnclickListener = new MyOnclickListener();
		btnMinus.setOnClickListener(myOnclickListener);
		btnAdd.setOnClickListener(myOnclickListener);
		clickView.setOnClickListener(myOnclickListener);
		txtCancel.setOnClickListener(myOnclickListener);
		btnGoToLesson.setOnClickListener(myOnclickListener);
	}

	/**
	 * One instance is shared by all five clickable views and dispatches on the view id.
	 */
	private class MyOnclickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.btnMinus:
				// Lowers the count only from 1 or more, so weeknum never drops below 0, and
				// disables btnMinus once it reaches 0.
				if (weeknum >= 1) {
					weeknum = weeknum - 1;
					txtNum.setText(weeknum + "");
					if (weeknum > 0) {
						btnMinus.setEnabled(true);
					} else {
						btnMinus.setEnabled(false);
					}
				}
				break;
			case R.id.btnGoToLesson:
				// The start instant is midnight of the chosen day plus the wheel hour and minute;
				// for example "09" and "30" add 32,400,000 + 1,800,000 = 34,200,000 ms.
				long basetimelong = showDayLists.get(dayWheel.getCurrentItem())
						.getTimelong();
				String hourstring = showHourLists.get(hourWheel
						.getCurrentItem());
				// The labels are zero-padded, so "09" parses to 9; the largest product, 23 ×
				// 3,600,000, still fits in an int.
				long hourtime = (Integer.valueOf(hourstring)) * 60 * 60 * 1000;
				String minutestring = showMinuteLists.get(minuteWheel
						.getCurrentItem());
				long minutetime = (Integer.valueOf(minutestring)) * 60 * 1000;
				long basetime = basetimelong + hourtime + minutetime;
				List<TimeSlot> timeSlots = new ArrayList<TimeSlot>();
				// Runs weeknum + 1 times with week offsets 0 to weeknum; with weeknum 2 this
				// yields three slots on the same weekday and time, one week apart.
				for (int i = -1; i < weeknum; i++) {
					TimeSlot timeSlot = new TimeSlot();
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(basetime);
					// Adding weeks through Calendar keeps the local wall-clock time even when a
					// DST change falls between slots.
					calendar.add(Calendar.WEEK_OF_YEAR, i + 1);
					Date date = calendar.getTime();
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					timeSlot.setDateSlot(sf.format(date));
					SimpleDateFormat sf1 = new SimpleDateFormat("HH:mm:ss");
					timeSlot.setTimeSlot(sf1.format(date));
					timeSlot.setTime(calendar.getTimeInMillis());
					timeSlots.add(timeSlot);
				}
				// With no listener set, the built slots are dropped.
				if (returnValueLinister != null) {
					returnValueLinister.returnValue(timeSlots);
				}
				break;
			case R.id.txtCancel:
				if (dismissLinister != null) {
					dismissLinister.dismiss();
				}
				break;
			// Tapping clickView dismisses exactly like the cancel text.
			case R.id.clickView:
				if (dismissLinister != null) {
					dismissLinister.dismiss();
				}
				break;
			case R.id.btnAdd:
				// Raises the count only while weeknum < limitWeeks - 1, so at most limitWeeks
				// slots are produced; with limitWeeks 4 the count runs 0 to 3. With limitWeeks 0
				// or 1 it cannot rise.
				if (weeknum < limitWeeks - 1) {
					weeknum = weeknum + 1;
					txtNum.setText(weeknum + "");
					if (weeknum > 0) {
						btnMinus.setEnabled(true);
					} else {
						btnMinus.setEnabled(false);
					}
				}
				break;
			}
		}
	}

	private int limitWeeks = 0;

	public void setLimitWeeks(int num) {
		limitWeeks = num;
	}

	private void initData() {
		// Starts with today plus 29 following days; adapter types 0, 1 and 2 read the day, hour
		// and minute lists.
		showDayLists = initDay(30);
		MyWheelAdapter adapter = new MyWheelAdapter(0);
		dayWheel.setViewAdapter(adapter);
		dayWheel.setWheelBackground(R.color.white);
		dayWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The changed wheel passes its new index, and the other two wheels supply their
				// current ones.
				setDayTime(newValue, hourWheel.getCurrentItem(),
						minuteWheel.getCurrentItem());
			}
		});
		showHourLists = initHour(24);
		MyWheelAdapter adapter1 = new MyWheelAdapter(1);
		hourWheel.setViewAdapter(adapter1);
		// Hour and minute wheels wrap around; the day wheel does not, since its list only extends
		// forward.
		hourWheel.setCyclic(true);
		hourWheel.setWheelBackground(R.color.white);
		hourWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setDayTime(dayWheel.getCurrentItem(), newValue,
						minuteWheel.getCurrentItem());
			}
		});
		showMinuteLists = initMinute(60);
		MyWheelAdapter adapter2 = new MyWheelAdapter(2);
		minuteWheel.setViewAdapter(adapter2);
		minuteWheel.setCyclic(true);
		minuteWheel.setWheelBackground(R.color.white);
		minuteWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setDayTime(dayWheel.getCurrentItem(),
						hourWheel.getCurrentItem(), newValue);
			}
		});

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());// 毫秒
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// 默认选中下一个 5 分钟刻度，超出列表时取当前刻度
		int minutecount = minute / 5 + 1;
		// Example: at minute 47, 47 / 5 + 1 = 10 selects "50"; at minute 57, 12 reaches the list
		// size of 12, so index 11, "55", is used and the hour is not advanced. The day index is 0,
		// today.
		setDayTime(
				0,
				hour,
				minutecount >= showMinuteLists.size() ? (minute / 5)
						: (minute / 5 + 1));
		hourWheel.setCurrentItem(hour);
		minuteWheel
				.setCurrentItem(minutecount >= showMinuteLists.size() ? (minute / 5)
						: (minute / 5 + 1));
	}

	/**
	 * All three indices must be within their lists; day 0, hour 9 and minute index 6 give "今天 09:
	 * 30".
	 */
	private void setDayTime(int day, int hour, int minute) {
		txtDay.setText(showDayLists.get(day).getTimeString() + " "
				+ showHourLists.get(hour) + ": " + showMinuteLists.get(minute));
	}

	/**
	 * The type picks which list backs the wheel; any other type reports 0 items. Observer
	 * registration is ignored, so no change notifications are sent, and day-list growth shows only
	 * through getItemsCount.
	 */
	private class MyWheelAdapter implements WheelViewAdapter {

		private int type;

		MyWheelAdapter(int type) {
			this.type = type;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A fresh row is inflated only when no recycled view is given; otherwise the TextView
			// is taken from the holder in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.wheel_selecttime, null);
				holder = new ViewHolder();
				holder.txtView = (TextView) convertView
						.findViewById(R.id.txtView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (type == 0) {
				// 滚动接近末尾时追加一天
				if (showDayLists.size() - 15 == index) {
					long timeString = showDayLists.get(showDayLists.size() - 1)
							.getTimelong();
					// Calendar adds one calendar day, so the entry stays at local midnight
					// when a DST change happens in between.
					Calendar next = Calendar.getInstance();
					next.setTimeInMillis(timeString);
					next.add(Calendar.DAY_OF_MONTH, 1);
					timeString = next.getTimeInMillis();
					Date date = new Date(timeString);
					SelectDateInfo info = new SelectDateInfo();
					info.setTimelong(timeString);
					// Same label format as initDay, so appended days look like the initial ones.
					SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 EEEE");
					info.setTimeString(sf.format(date));
					showDayLists.add(info);
				}
				holder.txtView.setText(showDayLists.get(index).getTimeString());
			} else if (type == 1) {
				holder.txtView.setText(showHourLists.get(index));
			} else if (type == 2) {
				holder.txtView.setText(showMinuteLists.get(index));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView txtView;
		}

		@Override
		public int getItemsCount() {
			return type == 0 ? showDayLists.size() : (type == 1 ? showHourLists
					.size() : (type == 2 ? showMinuteLists.size() : 0));
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}

	/**
	 * Pairs a day's display label with its local-midnight time in milliseconds, which
	 * btnGoToLesson uses as the base of each slot.
	 */
	private class SelectDateInfo {
		private String timeString;
		private long timelong;

		public String getTimeString() {
			return timeString;
		}

		public void setTimeString(String timeString) {
			this.timeString = timeString;
		}

		public long getTimelong() {
			return timelong;
		}

		public void setTimelong(long timelong) {
			this.timelong = timelong;
		}

	}

	/**
	 * Gives zero-padded labels from 0 to num - 1; 24 yields "00" to "23", so an index equals its
	 * hour.
	 */
	public List<String> initHour(int num) {
		List<String> hourStrings = new ArrayList<String>();
		for (int i = 0; i < num; i++) {
			if (i < 10) {
				String timeFormat = "0" + i;
				hourStrings.add(timeFormat);
			} else {
				String timeFormat = i + "";
				hourStrings.add(timeFormat);
			}
		}
		return hourStrings;
	}

	/**
	 * Steps by 5, so 60 yields 12 labels from "00" to "55"; index i stands for minute i × 5.
	 */
	public List<String> initMinute(int num) {
		List<String> hourStrings = new ArrayList<String>();
		for (int i = 0; i < num; i += 5) {
			if (i < 10) {
				String timeFormat = "0" + i;
				hourStrings.add(timeFormat);
			} else {
				String timeFormat = i + "";
				hourStrings.add(timeFormat);
			}
		}
		return hourStrings;
	}

	/**
	 * Hour, minute and second are zeroed before the loop, so each entry's time is the start of its
	 * day.
	 */
	public List<SelectDateInfo> initDay(int num) {
		List<SelectDateInfo> dayStrings = new ArrayList<SelectDateInfo>();
		long basetime = System.currentTimeMillis();
		Calendar cl = Calendar.getInstance();
		cl.setTimeInMillis(basetime);
		cl.set(Calendar.HOUR_OF_DAY, 0);
		cl.set(Calendar.MINUTE, 0);
		cl.set(Calendar.SECOND, 0);
		basetime = cl.getTimeInMillis();
		for (int i = 0; i < num; i++) {
			// Entry 0 is always today at midnight and is labelled "今天". Each later entry adds one
			// calendar day to the one before it.
			if (i == 0) {
				SelectDateInfo info = new SelectDateInfo();
				info.setTimelong(basetime);
				info.setTimeString("今天");
				dayStrings.add(info);
			} else {
				cl.add(Calendar.DAY_OF_MONTH, 1);
				basetime = cl.getTimeInMillis();
				Date date = new Date(basetime);
				SelectDateInfo info = new SelectDateInfo();
				info.setTimelong(basetime);
				SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 EEEE");
				info.setTimeString(sf.format(date));
				dayStrings.add(info);
			}
		}
		return dayStrings;
	}

}
