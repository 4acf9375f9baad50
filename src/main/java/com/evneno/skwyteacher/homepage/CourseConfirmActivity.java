/*
 * Screen listing course groups received in the intent extra "list". Tapping a row opens
 * CourseToConfirmActivity for that group and expects a result with request code 3001. The return
 * image closes the screen.
 */
package com.evneno.skwyteacher.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableGroup;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.homepage.adapter.CourseConfirmAdapter;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.schedule.CourseToConfirmActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程确认
 * 
 */
public class CourseConfirmActivity extends BaseActivity {

	private ListView listview;
	private Context context;
	private List<ClassTableGroup> classTableGroupList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseconfirm);
		context = this;
		// A missing extra leaves the list null; otherwise the Serializable is cast unchecked to
		// List<ClassTableGroup>.
		classTableGroupList = getIntent().getSerializableExtra("list") == null ? null : (List<ClassTableGroup>) getIntent().getSerializableExtra("list");
		// init must run before initListView because it assigns listview, which initListView uses.
		init();
		//课程列表
		initListView();
	}

	private void init() {
		listview = (ListView) findViewById(R.id.listview);
		ImageView imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgReturn.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				CourseConfirmActivity.this.finish();
			}
		});

		listview.setOnItemClickListener(new NoFastOnItemClickListener() {
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The row position indexes the list directly, so rows must stay in list order. The
				// element must also be Serializable, or this cast throws ClassCastException.
				intent.putExtra("classTableGroup", (Serializable) classTableGroupList.get(position));
				intent.setClass(context, CourseToConfirmActivity.class);
				startActivityForResult(intent, 3001);
			}
		});
	}

	/**
	 * 课程列表
	 */
	private void initListView() {
		// The adapter is built from the same list the click handler reads, which keeps row
		// positions and list indexes in step.
		final CourseConfirmAdapter courseConfirmAdapter = new CourseConfirmAdapter(classTableGroupList, context);
		listview.setAdapter(courseConfirmAdapter);
	}
}
