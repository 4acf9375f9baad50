/*
 * Shows one student's study list and opens the detail screen for a tapped row. The student id
 * comes from the Student extra on first launch and from saved state after recreation, is saved
 * again in onSaveInstanceState, and is sent with a GetMyStudyThread on the thread pool. MyHandler
 * receives the result on the main thread: code 997 builds the adapter and row-click listener, 2000
 * shows a hint toast and 3021 opens LoginActivity. A tapped row starts MyStudyDetialActivity with
 * that row's lesson and the student id.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Student;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetMyStudyThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class MyStudyActivity extends BaseActivity {
	private Context ctx;
	/**
	 * Boxed Long; onSaveInstanceState unboxes it through putLong, so it must be set in onCreate
	 * before the activity can be saved.
	 */
	private Long studentId;
	private MyHandler myHandler;
	private ListView myClassListView;
	private String strHint;
	private ArrayList<MyStudyListInfo> myStudyListInfoList;
	private MyClassListViewAdapter myClassListViewAdapter;
	private ImageView imgReturn;
	private TextView txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystudy);
		ctx = this;
		myHandler = new MyHandler();
		// After recreation the id comes from the bundle; on first launch a Student extra must be
		// present, because getId is called on it.
		if (savedInstanceState != null) {
            studentId = savedInstanceState.getLong("studentId");
        } else {
        	Student student = (Student) getIntent().getSerializableExtra("student");
    		studentId = student.getId();
        }
		init();
		loadData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that the recreation branch of onCreate can restore the id without the Student
		// extra.
		outState.putLong("studentId", studentId);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		txtTitle= (TextView) findViewById(R.id.txtTitle);
		imgReturn = (ImageView)findViewById(R.id.imgReturn);
		myClassListView = (ListView) findViewById(R.id.myStudyListView);
		imgReturn.setOnClickListener(new NoFastOnClickListener() {
			
			@Override
			public void noFastOnClick(View v) {
				MyStudyActivity.this.finish();
			}
		});
	}

	private void loadData() {
		// A single request with no paging; the whole list arrives in one 997 message.
		ThreadPoolManager.getInstance().addAsyncTask(new GetMyStudyThread(myHandler, studentId));
	}

	private class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			// data loaded
			case 997:
				// A null obj leaves the field null, so no adapter is set and the list stays as it
				// was.
				myStudyListInfoList = msg.obj == null ? null : (ArrayList<MyStudyListInfo>) msg.obj;
				if (myStudyListInfoList != null) {
					// Each 997 message builds a new adapter and click listener, replacing any
					// earlier ones.
					initListView();
				}
				break;
			// loading failed, show the hint
			case 2000:
				strHint = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			// login expired
			case 3021:
				Intent intent = new Intent(ctx, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	}

	private void initListView() {
		myClassListViewAdapter = new MyClassListViewAdapter(this, myStudyListInfoList);
		myClassListView.setAdapter(myClassListViewAdapter);
		myClassListView.setOnItemClickListener(new NoFastOnItemClickListener() {

			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, MyStudyDetialActivity.class);
				// This is a plain ListView without a header row, so position indexes
				// myStudyListInfoList directly.
				intent.putExtra("lesson", myStudyListInfoList.get(position).getLesson());
				intent.putExtra("studentId", studentId);
				startActivity(intent);
			}
		});
	}
}
