/*
 * Shows the teacher's work-experience entries with their audit status, and opens the detail screen
 * either to add an entry or to view a tapped one. The rows start as a copy of the experience list
 * held by the UserInfo singleton. When the detail screen returns a true "refresh" flag, a
 * GetExprienceListThread runs on the thread pool and reports back through MyHandler, which refills
 * that same list object and tells the adapter to redraw. MyListAdapter keeps a reference to
 * teExtExperienceList rather than its own copy, so the list has to be changed in place for the
 * screen to follow.
 */
package com.evneno.skwyteacher.my.submitinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.TeExtExperience;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.ScrollListView;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetExprienceListThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 工作经验列表页 */
public class ExperienceListActivity extends BaseActivity {
	private Context ctx;
	/**
	 * Created in onCreate on the main thread, so its messages are handled there and may touch
	 * views.
	 */
	private MyHandler myHandler;
	private String strHint;
	// 返回按钮
	private ImageView imgReturn;
	// 新增工作经验布局
	private LinearLayout addExperienLayout;
	// 工作经验列表控件
	private ScrollListView experienceList;

	// 工作经验列表
	private ArrayList<TeExtExperience> teExtExperienceList;
	/**
	 * Built once by initList; after that it is only notified of changes.
	 */
	private MyListAdapter myListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience);
		ctx = ExperienceListActivity.this;
		myHandler = new MyHandler();
		// init must come first, because initList needs experienceList to be found already.
		init();
		initData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		addExperienLayout = (LinearLayout) findViewById(R.id.addExperienLayout);
		experienceList = (ScrollListView) findViewById(R.id.experienceList);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		addExperienLayout.setOnClickListener(myOnClickListener);

		experienceList.setOnItemClickListener(new NoFastOnItemClickListener() {
			public void noFastOnItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(ctx, ExperienceDetailActivity.class);
				// The click position is used directly as an index into teExtExperienceList, the
				// same list the adapter shows; the cast fails at runtime unless the entry is
				// Serializable.
				intent.putExtra("experience", (Serializable) teExtExperienceList.get(arg2));
				// The view id doubles as request code, so onActivityResult can tell an edit apart
				// from an add.
				ExperienceListActivity.this.startActivityForResult(intent,
						R.id.experienceList);
			}

		});

	}

	// 初始化数据
	private void initData() {
		List<TeExtExperience> list = UserInfo.getInstance().getTeacher()
				.getExperienceList();
		// Copying into a new list means the later clear and addAll in MyHandler never alter the
		// list kept by the UserInfo teacher.
		teExtExperienceList = new ArrayList<TeExtExperience>();
		teExtExperienceList.addAll(list);
		initList();
	}

	private void loadData() {
		ThreadPoolManager.getInstance().addAsyncTask(new GetExprienceListThread(
				myHandler));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Add and edit both lead to the same reload; the result code is ignored and only a true
		// "refresh" extra counts, so a screen that returns no Intent does nothing.
		if (requestCode == R.id.addExperienLayout && data != null) {
			boolean refresh = data.getBooleanExtra("refresh", false);
			if (refresh) {
				loadData();
			}
		}
		if (requestCode == R.id.experienceList && data != null) {
			boolean refresh = data.getBooleanExtra("refresh", false);
			if (refresh) {
				loadData();
			}
		}
	}

	// 初始化列表
	private void initList() {
		// Later calls come from MyHandler after the list has been refilled, and the adapter
		// already sees those rows, so a redraw is enough.
		if (myListAdapter == null) {
			myListAdapter = new MyListAdapter(teExtExperienceList);
			experienceList.setAdapter(myListAdapter);
		} else {
			myListAdapter.notifyDataSetChanged();
		}
	}

	// ---------------------------LIST BEGIN-----------------------------------
	class MyListAdapter extends BaseAdapter {
		private ArrayList<TeExtExperience> list;

		public MyListAdapter(ArrayList<TeExtExperience> mlist) {
			list = mlist;
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its two text views cached in a ViewHolder tag only when no
			// recycled view is offered.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.listview_experience, null);
				holder = new ViewHolder();
				holder.txtStatus = (TextView) convertView
						.findViewById(R.id.txtStatus);
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TeExtExperience teTempExperience = list.get(position);
			holder.txtName.setText(teTempExperience.getTitle());
			// WAIT shows "under review" in orange; FAILED or NEED_INFO shows "not passed" in red;
			// PASSED shows start and end joined by "~" plus a passed mark in grey, e.g. start A
			// and end B give "A~B（已通过）".
			if (teTempExperience.getAuditStatus().equals(
					TeacherProfileStatus.TeacherAuditStatusValues.WAIT)) {
				holder.txtStatus.setText("资料审核中");
				holder.txtStatus.setTextColor(Color.parseColor("#ff9000"));
			}
			if (teTempExperience.getAuditStatus().equals(
					TeacherProfileStatus.TeacherAuditStatusValues.FAILED)
					|| teTempExperience.getAuditStatus().equals(
							TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
				holder.txtStatus.setText("资料审核未通过");
				holder.txtStatus.setTextColor(Color.parseColor("#f26d5f"));
			}
			if (teTempExperience.getAuditStatus().equals(
					TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
				holder.txtStatus.setText(teTempExperience.getStartTime() + "~"
						+ teTempExperience.getEndTime() + "（已通过）");
				holder.txtStatus.setTextColor(Color.parseColor("#8e8e8e"));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView txtStatus, txtName;
		}
	}

	// ---------------------------LIST END-----------------------------------

	// 所有监听事件
	class MyOnClickListener extends NoFastOnClickListener {
		public void noFastOnClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.addExperienLayout:
				CountUtils.onEvent(ctx, "add_working_experience");

				// Unlike an item click, no experience extra is passed, and the add layout's id is
				// the request code.
				intent = new Intent(ctx, ExperienceDetailActivity.class);
				ExperienceListActivity.this.startActivityForResult(intent,
						R.id.addExperienLayout);

				break;
			}
		}
	}

	class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 997:
				// 再次拉取资料的返回
				HashMap<String, Object> map1 = msg.obj == null ? null
						: (HashMap<String, Object>) msg.obj;
				// The reply is a map whose "list" entry replaces every current row; a null obj
				// leaves the rows as they are.
				if (map1 != null) {
					ArrayList<TeExtExperience> list = (ArrayList<TeExtExperience>) map1
							.get("list");
					if(teExtExperienceList == null){
						teExtExperienceList = new ArrayList<TeExtExperience>();
					}
					// Clearing and refilling the existing list, rather than assigning the new one,
					// keeps the adapter's reference pointing at the shown data.
					teExtExperienceList.clear();
					teExtExperienceList.addAll(list);
					initList();
				}
				break;
			case 2000:
				// 接口返回提示
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// A toast is shown only for non-empty text that is not the literal word "null".
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3021:
				// 跳转登录页
				Intent loginIntent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings a LoginActivity already in the task to the front instead
				// of stacking a new one.
				loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(loginIntent);
				break;
			}
		}
	}

}
