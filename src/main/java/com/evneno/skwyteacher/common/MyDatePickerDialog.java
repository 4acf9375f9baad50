package com.evneno.skwyteacher.common;

import android.content.Context;

/**
 * MyDateDialog (same style, keyboard hidden) opened on the given day instead of day 1.
 */
public class MyDatePickerDialog extends MyDateDialog {
	public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, year, month, listener);
		// The parent opens on day 1, so the day is applied afterwards.
		updateDate(year, month, day);
	}
}
