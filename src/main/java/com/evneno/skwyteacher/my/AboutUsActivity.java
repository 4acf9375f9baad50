package com.evneno.skwyteacher.my;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;

/**
 * 关于我们：应用名称、版本号与介绍
 */
public class AboutUsActivity extends BaseActivity {
	private ImageView imgReturn;
	private TextView txtVesion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtVesion = (TextView) findViewById(R.id.txtVesion);
		imgReturn.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				finish();
			}
		});
		try {
			// Shows "V" followed by versionName, so "1.2" becomes "V1.2". If the lookup fails, the
			// text keeps its layout value.
			txtVesion.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
