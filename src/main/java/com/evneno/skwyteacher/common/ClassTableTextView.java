/*
 * A TextView that also carries three values set by whoever builds it: a ClassTable, a date string
 * and an hours number. It only stores and returns them and draws nothing extra.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evneno.skwyteacher.basedata.ClassTable;

public class ClassTableTextView extends TextView {
	//课程
	private ClassTable classTable; 
	//课程日期
	private String textViewTime;
	//课程时间
	private int hours;

	public ClassTable getClassTable() {
		return classTable;
	}

	public void setClassTable(ClassTable classTable) {
		this.classTable = classTable;
	}

	public String getTextViewTime() {
		return textViewTime;
	}

	public void setTextViewTime(String textViewTime) {
		this.textViewTime = textViewTime;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	/**
	 * This two-argument constructor is the one used when the view is inflated from an XML layout.
	 */
	public ClassTableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClassTableTextView(Context context) {
		super(context);
	}

}
