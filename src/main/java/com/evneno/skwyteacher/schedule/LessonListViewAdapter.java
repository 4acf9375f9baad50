/*
 * Binds a list of ClassTable entries to schedule rows. Each row shows the student avatar, the day,
 * month and hour, the lesson name, the location type, the address and a status area. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row tag, and fills
 * them from the entry at that position. The entry's status decides which of two status layouts is
 * visible. A tap on the clickable one passes the row's ClassTable to the StatusCallBack given at
 * construction. The list is shared by reference with the caller, and getView writes looked-up
 * Lesson objects back into it.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTable;
import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CircleImageView;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.net.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class LessonListViewAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // 视图容器
	private ArrayList<ClassTable> classTableList;
	/**
	 * Receives the ClassTable of a row whose status button was tapped.
	 */
	private StatusCallBack statusCallBack;
	private Context ctx;

	public interface StatusCallBack {
		public abstract void buttonOnClick(ClassTable classTable);
	}

	/**
	 * 实例化Adapter
	 * 
	 * @param context
	 * @param classTableList
	 * @param statusCallBack
	 */
	public LessonListViewAdapter(Context context,
			ArrayList<ClassTable> classTableList, StatusCallBack statusCallBack) {
		this.ctx = context;
		this.classTableList = classTableList;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.statusCallBack = statusCallBack;
	}

	/**
	 * 设置数据
	 * 
	 * @param classTableList
	 */
	public void setList(ArrayList<ClassTable> classTableList) {
		// Only swaps the reference; rows redraw once the adapter is told the data changed, for
		// example via notifyDataSetChanged.
		this.classTableList = classTableList;
	}

	@Override
	public int getCount() {
		return classTableList.size();
	}

	@Override
	public ClassTable getItem(int position) {
		return classTableList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// views are looked up once; recycled rows reuse the holder kept in their tag.
		if (convertView == null) {
			convertView = listContainer
					.inflate(R.layout.listview_lesson, null);
			holder = new ViewHolder();
			holder.imgStudentImage = ((CircleImageView) convertView
					.findViewById(R.id.imgStudentImage));
			holder.txtDay = ((TextView) convertView.findViewById(R.id.txtDay));
			holder.txtMonth = ((TextView) convertView
					.findViewById(R.id.txtMonth));
			holder.txtTime = ((TextView) convertView.findViewById(R.id.txtTime));
			holder.txtClassName = ((TextView) convertView
					.findViewById(R.id.txtClassName));
			holder.txtAddress = ((TextView) convertView
					.findViewById(R.id.txtAddress));
			holder.txtLocationType = ((TextView) convertView
					.findViewById(R.id.txtLocationType));
			holder.statusLayout = ((RelativeLayout) convertView
					.findViewById(R.id.statusLayout));
			holder.statusClickLayout = ((LinearLayout) convertView
					.findViewById(R.id.statusClickLayout));
			holder.txtStatusClick = ((TextView) convertView
					.findViewById(R.id.txtStatusClick));
			holder.txtStatusName = ((TextView) convertView
					.findViewById(R.id.txtStatusName));
			holder.txtStatus = ((TextView) convertView
					.findViewById(R.id.txtStatus));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// Guards against a position beyond the current list; such a row is returned with whatever
		// content it already held.
		if (classTableList.size() > position) {
			ClassTable lInfo = classTableList.get(position);
			// The date slot and time slot are joined with a space to match the pattern below, so
			// the time slot must carry seconds, as in 14:30:00.
			String date = lInfo.getDateSlot() + " " + lInfo.getTimeSlot();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// If parsing fails the time stays 0, so the row shows the epoch instant in the device
			// time zone.
			long timeLong = 0;
			try {
				timeLong = simpleDateFormat.parse(date).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			cal.setTimeInMillis(timeLong);

			Lesson lesson;
			// Looks up the Lesson on first display and stores it on the entry so later calls skip
			// the lookup; a null result leaves the entry unfilled, so the lookup repeats on the
			// next bind.
			if(lInfo.getLesson() == null){
				lesson = UserInfo.getInstance().getLesson(lInfo.getLessonSKU());
				classTableList.get(position).setLesson(lesson);
			}else{
				lesson = lInfo.getLesson();
			}

			// 无头像时按性别显示默认头像，性别未知时显示男生头像
			if(!TextUtils.isEmpty(lInfo.getStudent().getImageUrl())){
				ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(lInfo.getStudent().getImageUrl()), holder.imgStudentImage);
			}else if(lInfo.getStudent().getGender() != null && !lInfo.getStudent().getGender().equals("男")){
				holder.imgStudentImage.setImageResource(R.drawable.head_portrait_girl);
			}else{
				holder.imgStudentImage.setImageResource(R.drawable.head_portrait_boy);
			}

			holder.txtDay.setText("" + cal.get(Calendar.DATE));
			// Calendar months are zero-based, so index 2 is shown as 3月.
			holder.txtMonth.setText(cal.get(Calendar.MONTH) + 1 + "月");
			// Only the hour is shown, so a 14:30 slot appears as 14:00.
			holder.txtTime.setText(cal.get(Calendar.HOUR_OF_DAY) + ":00");

			if(lesson != null){
				holder.txtClassName.setText("" + lesson.getName());
			}

			// Reads the location type through the entry's LessonSKU directly, whether or not a
			// Lesson was found.
			holder.txtLocationType.setText("" + lInfo.getLessonSKU().getLocationType().getDisplayName());
			holder.txtAddress.setText("" + lInfo.getAddress());

			// APPOINTED, CONFIRMED, ATTENDING, ATTENDED and REVIEWED show the clickable layout
			// with an action label. CANCELED, EVALUATED and any other status show the plain text
			// layout. Each branch sets both visibilities because a recycled row keeps the previous
			// row's state.
			if (lInfo.getStatus().equals(
					ClassTable.ClassTableStatus.APPOINTED)) {
				holder.statusClickLayout.setVisibility(View.VISIBLE);
				holder.statusLayout.setVisibility(View.GONE);
				holder.txtStatusClick.setText("接受预约");
				holder.txtStatusName.setText("课程已预约");
			} else if (lInfo.getStatus().equals(
					ClassTable.ClassTableStatus.CONFIRMED)) {
				holder.statusClickLayout.setVisibility(View.VISIBLE);
				holder.statusLayout.setVisibility(View.GONE);
				holder.txtStatusClick.setText("开始上课");
				holder.txtStatusName.setText("课程已确认");
			} else if (lInfo.getStatus().equals(
					ClassTable.ClassTableStatus.CANCELED)) {
				holder.statusLayout.setVisibility(View.VISIBLE);
				holder.statusClickLayout.setVisibility(View.GONE);
				holder.txtStatus.setText("课程已取消");
			} else if (lInfo.getStatus().equals(
					ClassTable.ClassTableStatus.ATTENDING)) {
				holder.statusClickLayout.setVisibility(View.VISIBLE);
				holder.statusLayout.setVisibility(View.GONE);
				holder.txtStatusClick.setText("下课");
				holder.txtStatusName.setText("正在上课");
			} else if (lInfo.getStatus().equals(
					ClassTable.ClassTableStatus.ATTENDED)) {
				holder.statusClickLayout.setVisibility(View.VISIBLE);
				holder.statusLayout.setVisibility(View.GONE);
				holder.txtStatusClick.setText("评价学生");
				holder.txtStatusName.setText("课程结束");
			} else if (lInfo.getStatus().equals(
					ClassTable.ClassTableStatus.REVIEWED)) {
				holder.statusClickLayout.setVisibility(View.VISIBLE);
				holder.statusLayout.setVisibility(View.GONE);
				holder.txtStatusClick.setText("评价学生");
				holder.txtStatusName.setText("学生已评价");
			} else if (lInfo.getStatus().equals(
					ClassTable.ClassTableStatus.EVALUATED)) {
				holder.statusLayout.setVisibility(View.VISIBLE);
				holder.statusClickLayout.setVisibility(View.GONE);
				holder.txtStatus.setText("等待学生评价");
			} else {
				holder.statusLayout.setVisibility(View.VISIBLE);
				holder.statusClickLayout.setVisibility(View.GONE);
				holder.txtStatus.setText("课程完成");
			}

			// A new listener is attached on every bind, so a recycled row's button refers to the
			// entry now shown.
			MyOnClickLisener myOnClickLisener = new MyOnClickLisener(lInfo);
			holder.txtStatusClick.setOnClickListener(myOnClickLisener);
		}
		return convertView;
	}

	/**
	 * Caches child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		CircleImageView imgStudentImage;
		TextView txtDay;
		TextView txtMonth;
		TextView txtTime;
		TextView txtClassName;
		TextView txtAddress;
		TextView txtLocationType;
		LinearLayout statusClickLayout;
		RelativeLayout statusLayout;
		TextView txtStatusClick;
		TextView txtStatusName;
		TextView txtStatus;
	}

	/**
	 * Holds the ClassTable captured at bind time and forwards it to the adapter's callback from
	 * noFastOnClick.
	 */
	class MyOnClickLisener extends NoFastOnClickListener {
		private ClassTable classTable;

		public MyOnClickLisener(ClassTable classTable) {
			this.classTable = classTable;
		}

		@Override
		public void noFastOnClick(View v) {
			statusCallBack.buttonOnClick(classTable);
		}
	}
}
