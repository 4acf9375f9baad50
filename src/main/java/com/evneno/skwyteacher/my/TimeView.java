/*
 * A plain View that holds one lesson time cell: its time-slot text, date text, timestamp,
 * selection flag and a location type. Callers set these through the accessors. Only setSelect
 * changes how the view looks.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.evneno.skwyteacher.basedata.LessonSKU;

public class TimeView extends View {
	//控制课程时间的view
	private String timeSlot;//当前时间段
	private String dateSlot;//当前日期
	private boolean isSelect;//是否选中
	private long Time;//日期时间戳
	
	private LessonSKU.LocationType locationType;//时间段状态
	public String getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Paints the background #719d00 when selected and #ffffff otherwise. The other setters only
	 * store values and do not redraw.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		if (isSelect) {
			this.setBackgroundColor(Color.parseColor("#719d00"));
		} else{
			this.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

	public LessonSKU.LocationType getTimeState() {
		return locationType;
	}

	public void setTimeState(LessonSKU.LocationType timeState) {
		
	}



	public TimeView(Context context) {
		super(context);
	}

	public String getDateSlot() {
		return dateSlot;
	}

	public void setDateSlot(String dateSlot) {
		this.dateSlot = dateSlot;
	}

	public long getTime() {
		return Time;
	}

	/**
	 * Stores the value exactly as given. Nothing in this class formats or checks it.
	 */
	public void setTime(long time) {
		Time = time;
	}

}
