/*
 * Shows the student detail layout. The activity has no logic beyond inflating it.
 */
package com.evneno.skwyteacher.my;

import android.os.Bundle;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.main.BaseActivity;

public class StudentDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studentdetail);
	}
}
