/*
 * A date picker dialog with the app's own style. It opens on day 1 of the given year and month and
 * keeps the soft keyboard hidden when it appears.
 */
package com.evneno.skwyteacher.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.evneno.skwyteacher.R;

public class MyDateDialog extends DatePickerDialog {
	public MyDateDialog(Context context, int year, int month,
			OnDateSetListener customDialogListener) {
		// DatePickerDialog takes a zero-based month and starts on day 1; picked dates go to the
		// caller's listener.
		super(context, R.style.MyDateDialog, customDialogListener, year, month,
				1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
