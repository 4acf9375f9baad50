/*
 * Shows the teacher's education entries with their audit status, seeded from the teacher cached in
 * UserInfo, and opens SchoolDetailActivity either empty (add) or with the tapped entry under
 * "school". When that screen returns with "refresh" set to true, a GetSchoolListThread is queued
 * and MyHandler receives its messages on the UI thread, refilling the list and refreshing the
 * adapter, showing a hint toast or jumping to LoginActivity. teExtSchoolList is the same object
 * the adapter reads, so it is changed in place and then redrawn through initList.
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
import com.evneno.skwyteacher.basedata.TeExtSchool;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.ScrollListView;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetSchoolListThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审核信息-教育经历列表页
 * 
 */
public class SchoolListActivity extends BaseActivity {
	private Context ctx;
	private ImageView imgReturn;// 返回按钮
	private LinearLayout addSchoolLayout; // 添加学校经历
	private ScrollListView schoolList;
	private MyHandler myHandler;
	private MyListAdapter myListAdapter;
	private String strHint;
	/**
	 * Shared with MyListAdapter by reference; replacing this object instead of clearing and
	 * refilling it would leave the adapter showing the old rows.
	 */
	private ArrayList<TeExtSchool> teExtSchoolList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoollist);
		ctx = this;
		// Created on the main thread, so handleMessage also runs there and may touch views; it
		// must exist before loadData hands it to the worker thread.
		myHandler = new MyHandler();
		init();
		// Runs after init because initList needs schoolList to be looked up already.
		initData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		addSchoolLayout = (LinearLayout) findViewById(R.id.addSchoolLayout);
		schoolList = (ScrollListView) findViewById(R.id.schoolList);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		addSchoolLayout.setOnClickListener(myOnClickListener);
		schoolList.setOnItemClickListener(new NoFastOnItemClickListener() {

			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ctx, SchoolDetailActivity.class);
				// position indexes teExtSchoolList directly, which matches the adapter's rows
				// because both use the same list.
				intent.putExtra("school", (Serializable) teExtSchoolList.get(position));
				// The list's view id is the request code, so onActivityResult can tell a return
				// from viewing an entry apart from a return from adding one.
				startActivityForResult(intent, schoolList.getId());
			}
		});
	}

	private void initData() {
		List<TeExtSchool> list = UserInfo.getInstance().getTeacher()
				.getSchoolList();
		// Copies the cached entries into a new list, so the later clear and addAll in MyHandler do
		// not alter the UserInfo teacher's own list.
		teExtSchoolList = new ArrayList<TeExtSchool>();
		teExtSchoolList.addAll(list);
		initList();
	}

	private void loadData() {
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetSchoolListThread(myHandler));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; only a returned Intent whose "refresh" extra is true triggers
		// a reload, and both request codes lead to the same reload.
		if (requestCode == addSchoolLayout.getId() && null != data) {
			boolean refresh = data.getBooleanExtra("refresh", false);
			if (refresh) {
				loadData();
			}
		}
		if (requestCode == schoolList.getId() && null != data) {
			boolean refresh = data.getBooleanExtra("refresh", false);
			if (refresh) {
				loadData();
			}
		}

	}

	/**
	 * The first call binds a new adapter to teExtSchoolList; later calls only notify it, since it
	 * already holds the same list.
	 */
	private void initList() {
		if (myListAdapter == null) {
			myListAdapter = new MyListAdapter(teExtSchoolList);
			schoolList.setAdapter(myListAdapter);
		} else
			myListAdapter.notifyDataSetChanged();
	}

	class MyListAdapter extends BaseAdapter {
		private ArrayList<TeExtSchool> list;
		private int selectIndex = 0;

		private boolean isFrist = true;

		public MyListAdapter(ArrayList<TeExtSchool> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				// Rows are inflated only when no recycled view is offered; the holder stored as
				// the tag saves repeated findViewById calls.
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
			TeExtSchool extSchool = list.get(position);
			holder.txtName.setText(extSchool.getSchool());
			// 审核状态
			if (extSchool.getAuditStatus().equals(
					TeacherProfileStatus.TeacherAuditStatusValues.WAIT)) {
				holder.txtStatus.setText("资料审核中");
				holder.txtStatus.setTextColor(Color.parseColor("#ff9000"));
			}
			if (extSchool.getAuditStatus().equals(
					TeacherProfileStatus.TeacherAuditStatusValues.FAILED)
					|| extSchool
							.getAuditStatus()
							.equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
				holder.txtStatus.setText("资料审核未通过");
				holder.txtStatus.setTextColor(Color.parseColor("#f26d5f"));
			}
			if (extSchool.getAuditStatus().equals(
					TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
				// For example, a start time of 2010 and an end time of 2014 give "2010~2014（已通过）".
				holder.txtStatus.setText(extSchool.getStartTime() + "~"
						+ extSchool.getEndTime() + "（已通过）");
				holder.txtStatus.setTextColor(Color.parseColor("#8e8e8e"));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView txtName, txtStatus;
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			// One listener serves both clickable views, picking the action by view id.
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.addSchoolLayout:
				// Logs the analytics event, then opens the detail screen with no "school" extra,
				// using the add layout's id as the request code.
				CountUtils.onEvent(ctx, "add_school_experience");
				Intent intent = new Intent(ctx, SchoolDetailActivity.class);
				startActivityForResult(intent, addSchoolLayout.getId());
				break;
			}
		}

	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 997:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = msg.obj == null ? null
						: (HashMap<String, Object>) msg.obj;

				if (map != null) {
					ArrayList<TeExtSchool> list = (ArrayList<TeExtSchool>) map
							.get("list");

					if (teExtSchoolList == null)
						teExtSchoolList = new ArrayList<TeExtSchool>();
					// Clearing and refilling in place keeps the adapter's reference valid, so
					// initList's notify shows the new rows.
					teExtSchoolList.clear();
					teExtSchoolList.addAll(list);
					initList();
				}
				break;
			case 2000:
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// Shows a toast only for non-empty text that is not the literal "null", which
				// toString yields for a null text value.
				if (!StringUtils.isEmpty(strHint)
						&& !strHint.equals("null"))
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				break;
			case 3021:
				Intent intent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing LoginActivity in this task forward rather
				// than stacking another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			}
		}
	}
}
