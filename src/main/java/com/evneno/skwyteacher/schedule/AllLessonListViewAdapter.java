/*
 * Binds class-table entries to list rows: student avatar, day, month and time, lesson name,
 * location label, address, student name, a status button and trial, packet and video badges. The
 * data list is the caller's own list, kept by reference and changed in place by refreshAdapter,
 * which clears it for a first page and appends later pages. Tapping a row's status button hands
 * that row's ClassTableInfo to the StatusCallBack the caller supplied.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTable;
import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AllLessonListViewAdapter extends BaseAdapter {
	private Context ctx;
	private List<ClassTableInfo> classTableList;
	private StatusCallBack statusCallBack;
	
	/**
	 * Lets the host screen react to the status button, whose label depends on the entry's status.
	 */
	public interface StatusCallBack {
		public void buttonOnClick(ClassTableInfo info);
	}
	
	public AllLessonListViewAdapter(List<ClassTableInfo> classTableList , Context ctx, StatusCallBack statusCallBack) {
		this.ctx = ctx;
		this.classTableList = classTableList;
		this.statusCallBack = statusCallBack;
	}

	/**
	 * 刷新列表数据，第一页时先清空原有数据
	 * @param classTableList 新加载的数据
	 * @param pageInfo 分页信息
	 */
	public void refreshAdapter(List<ClassTableInfo> classTableList, PageInfo pageInfo) {
		// Needs a mutable, non-null list from the constructor, since it is cleared and appended
		// directly. Because the caller's list is the same object, it changes as well.
		if(pageInfo.isFirstPage()){
			this.classTableList.clear();
		}
		this.classTableList.addAll(classTableList);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return classTableList == null ? 0 : classTableList.size();
	}

	@Override
	public ClassTableInfo getItem(int position) {
		return classTableList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_newlesson, position, convertView, parent);
		SimpleDraweeView imgStudentImage = viewHolder.getView(R.id.imgStudentImage);
		TextView txtStatus = viewHolder.getView(R.id.txtStatus);
		ImageView imgTryLesson = viewHolder.getView(R.id.imgTryLesson);
		ImageView imgDiscountClass = viewHolder.getView(R.id.imgDiscountClass);
		ImageView imgVideoClass = viewHolder.getView(R.id.imgVideoClass);
		
		ClassTableInfo info = classTableList.get(position);
		
		// Date and time slots are joined and parsed as "yyyy-MM-dd HH:mm:ss". If parsing fails,
		// timeLong stays 0 and the row shows that instant instead of the real one.
		String date = info.getDateSlot() + " " + info.getTimeSlot();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long timeLong = 0;
		try {
			timeLong = simpleDateFormat.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(timeLong);
		
		imgStudentImage.setImageURI(Uri.parse(HttpUtil.getImageUrl(info.getStudentImageUrl(), "-s_avatar_160")));
		viewHolder.setText(R.id.txtDay, "" + cal.get(Calendar.DATE));
		// Calendar months start at 0, so 1 is added.
		viewHolder.setText(R.id.txtMonth, (cal.get(Calendar.MONTH) + 1) + "月");
		// Only minutes are zero-padded, so 9:05 shows as "9:05" and 14:30 as "14:30".
		if(cal.get(Calendar.MINUTE) < 10){
			viewHolder.setText(R.id.txtTime, cal.get(Calendar.HOUR_OF_DAY) + ":0" + cal.get(Calendar.MINUTE));
		}else{
			viewHolder.setText(R.id.txtTime, cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));
		}
		
		viewHolder.setText(R.id.txtLessonName, info.getLessonName());
		// The location label is set only when a location type exists. A lesson that is both a
		// trial and a video uses the fixed "视频试课" label instead of the type's display name.
		if(info.getLocationType()!=null){
			if(info.isTrial()&&info.isVideo()){
				viewHolder.setText(R.id.txtLocationType, "视频试课");
			}else{
				viewHolder.setText(R.id.txtLocationType, info.getLocationType().getDisplayName());	
			}
			
		}
		viewHolder.setText(R.id.txtAddress, info.getAddress());	
		viewHolder.setText(R.id.txtStuName, info.getName());
		// Each status maps to a button label, and most also get a matching background and text
		// colour. Any status not listed falls through to "课程完成".
		if(info.getStatus().equals(ClassTableInfo.ClassTableStatus.APPOINTED)){
			txtStatus.setText("接受预约");
			txtStatus.setBackgroundResource(R.drawable.drawable_filler_blue);
			txtStatus.setTextColor(Color.parseColor("#00a0e9"));
		}else if(info.getStatus().equals(ClassTableInfo.ClassTableStatus.CONFIRMED)){
			txtStatus.setText("去上课");
			txtStatus.setBackgroundResource(R.drawable.drawable_filler_green);
			txtStatus.setTextColor(Color.parseColor("#9dc815"));
		}else if(info.getStatus().equals(ClassTableInfo.ClassTableStatus.CANCELED)){
			txtStatus.setText("课程已取消");
		}else if(info.getStatus().equals(ClassTableInfo.ClassTableStatus.ATTENDING)){
			txtStatus.setText("下课");
			txtStatus.setBackgroundResource(R.drawable.drawable_filler_green);
			txtStatus.setTextColor(Color.parseColor("#9dc815"));
		}else if(info.getStatus().equals(ClassTableInfo.ClassTableStatus.ATTENDED)){
			txtStatus.setText("课后小结");
			txtStatus.setBackgroundResource(R.drawable.drawable_filler_yellow);
			txtStatus.setTextColor(Color.parseColor("#f8b500"));
		}else if(info.getStatus().equals(ClassTableInfo.ClassTableStatus.REVIEWED)){
			txtStatus.setText("课后备份");
			txtStatus.setBackgroundResource(R.drawable.drawable_filler_yellow);
			txtStatus.setTextColor(Color.parseColor("#f8b500"));
		}else if(info.getStatus().equals(ClassTable.ClassTableStatus.EVALUATED)){
			txtStatus.setText("已备份");
		}else{
			txtStatus.setText("课程完成");
		}
		
		// A new listener per bind makes a recycled row report its current entry, not the one it
		// first showed.
		MyOnClickLisener myOnClickLisener = new MyOnClickLisener(info);
		txtStatus.setOnClickListener(myOnClickLisener);
		
		if(info.isTrial()){
			imgTryLesson.setVisibility(View.VISIBLE);
		}else{
			imgTryLesson.setVisibility(View.GONE);
		}
		
		if(info.isPacket()){
			imgDiscountClass.setVisibility(View.VISIBLE);
		}else{
			imgDiscountClass.setVisibility(View.GONE);
		}
		if(info.isTrial()&&info.isVideo()){
			imgVideoClass.setVisibility(View.VISIBLE);
		}else{
			imgVideoClass.setVisibility(View.GONE);
		}
		return viewHolder.getConvertView();
	}
	
	/**
	 * Carries one entry so the click can hand it to statusCallBack.
	 */
	class MyOnClickLisener extends NoFastOnClickListener {
		private ClassTableInfo classTable;

		public MyOnClickLisener(ClassTableInfo classTable) {
			this.classTable = classTable;
		}
		
		@Override
		public void noFastOnClick(View v) {
			statusCallBack.buttonOnClick(classTable);
		}
		
	}

}
