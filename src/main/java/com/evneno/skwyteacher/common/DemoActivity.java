/*
 * An activity skeleton that shows the about-us layout. onCreate runs its three empty setup steps
 * in order: init, loadData, then initData. It has a click listener class with no cases yet. Its
 * Handler turns message code 2000 into a toast and code 3021 into opening the login screen.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;

public class DemoActivity extends BaseActivity {
	private Context ctx;
	private String strHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the about-us layout as its content view.
		setContentView(R.layout.activity_aboutus);
		ctx = this;
		init();
		loadData();
		initData();
	}

	private void init() {
	}

	private void loadData() {

	}

	private void initData() {
	}

	class MyOnclickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {

			}
		}
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				// A missing obj becomes null, and any other object becomes its string form.
				strHint = null == msg.obj ? null : String.valueOf(msg.obj);
				// The toast is skipped for an empty hint and for the literal text "null", so an
				// object whose string form is "null" shows nothing.
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;

			case 3021:
				Intent intent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing LoginActivity in this task to the front
				// instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ctx.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

}
