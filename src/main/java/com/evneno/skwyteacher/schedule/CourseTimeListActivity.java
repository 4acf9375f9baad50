/*
 * Shows one student's header (name, gender, county and photo, taken from the "classTimeInfo"
 * intent extra) above a paged, pull-to-refresh list of that student's courses. onCreate must run
 * init, initData, then loadData, so that the views exist and studentId is set before the first
 * request. Each request runs GetCourseTimeListThread on the thread pool and reports back to
 * myHandler by message code: 997 merges a page into courseInfoList (the list the adapter shares),
 * 1027 ends a refresh, 2000 shows an error hint and rolls back the page, and 3021 opens login.
 * Tapping a course that has hours left opens SubscribeCourseActivity, and a 997 result from it
 * reloads from page 1.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTimeInfo;
import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.common.CircleImageView;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetCourseTimeListThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class CourseTimeListActivity extends BaseActivity {
	private Context ctx;

	private ImageView imgReturn;

	private CircleImageView imgHead;
	private TextView txtStudentName, txtGender, txtAddress;
	private ImageView imgContact;

	private PullToRefreshListView courseTimeList;

	private CourseTimeListViewAdapter courseTimeListViewAdapter;
	/**
	 * Stays 0 when the intent carries no classTimeInfo, and 0 is then the id sent with every
	 * request.
	 */
	private long studentId = 0;
	/**
	 * The request page starts at 1. Only pull-up increments it, and a pull-down or a reload resets it to 1.
	 */
	private int page = 1;
	/**
	 * Set from the "isLast" flag of the most recent response. While true, pull-up sends no
	 * request.
	 */
	private boolean isLast = false;
	private ClassTimeInfo classTimeInfo;
	private String strHint;
	private ArrayList<CourseInfo> courseInfoList = new ArrayList<CourseInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursetimelist);
		this.ctx = this;
		init();
		initData();
		loadData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);

		imgHead = (CircleImageView) findViewById(R.id.imgHead);
		txtStudentName = (TextView) findViewById(R.id.txtStudentName);
		txtGender = (TextView) findViewById(R.id.txtGender);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		imgContact = (ImageView) findViewById(R.id.imgContact);

		courseTimeList = (PullToRefreshListView) findViewById(R.id.courseTimeList);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		imgContact.setOnClickListener(myOnClickListener);
		courseTimeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down requests page 1 again.
				page = 1;
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetCourseTimeListThread(myHandler, studentId,
								page));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// On the last page, no request is sent and page is not advanced. Message 1027 only
				// stops the pull-up indicator.
				if (isLast) {
					myHandler.sendMessage(myHandler
							.obtainMessage(1027,
									null));
					Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT)
							.show();
				} else {
					// For example, page 2 becomes 3 before the request. If that request fails, the
					// 2000 case turns it back into 2.
					page++;
					ThreadPoolManager.getInstance().addAsyncTask(
							new GetCourseTimeListThread(myHandler, studentId,
									page));
				}

			}
		});
		courseTimeList.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// positions are offset by one for the pull-to-refresh header
				if (courseInfoList.get(arg2-1).getRemainBalance()==0) {
					Toast.makeText(ctx, "没有课时，请点击其他科目", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(ctx, SubscribeCourseActivity.class);
					intent.putExtra("courseInfo", courseInfoList.get(arg2-1));
					// Request code 3001 is the one onActivityResult checks for before it reloads.
					startActivityForResult(intent, 3001);
				}
				
			}
		
		});
	}

	private void initData() {
		classTimeInfo = (ClassTimeInfo) getIntent().getSerializableExtra(
				"classTimeInfo");
		if (classTimeInfo != null) {
			studentId = classTimeInfo.getStudentId();
			txtStudentName.setText(classTimeInfo.getName());
			txtAddress.setText(classTimeInfo.getCounty());
			txtGender.setText(classTimeInfo.getGender());
			// An empty image URL leaves imgHead with its layout default.
			if (!TextUtils.isEmpty(classTimeInfo.getImageUrl())) {
				ImageLoader.getInstance().displayImage(
						classTimeInfo.getImageUrl(), imgHead);
			}
		}
	}

	private void loadData() {
		pd.show();
		ThreadPoolManager.getInstance().addAsyncTask(
				new GetCourseTimeListThread(myHandler, studentId, page));
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			// 联系家长
			case R.id.imgContact:
				imgContact.setPressed(true);
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ classTimeInfo.getContactPhone()));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every result from the worker threads comes back through this handler, so list, adapter and
	 * refresh state change only here. The no-argument Handler binds to the looper of the thread
	 * that creates the activity.
	 */
	private Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 学生获取列表数据后
			case 997:
				Map<String, Object> returnMap;
				// A null payload leaves returnMap null, and the whole 997 case then does nothing.
				if (msg.obj != null) {
					returnMap = (Map<String, Object>) msg.obj;
				} else {
					returnMap = null;
				}
				if (returnMap != null) {
					ArrayList<CourseInfo> temp = (ArrayList<CourseInfo>) returnMap
							.get("list");
					if (courseInfoList==null) {
						courseInfoList = new ArrayList<CourseInfo>();
					}
					// The list is cleared on page 1 and filled in place because the adapter holds this
					// same instance. Assigning a new list would leave the adapter showing stale
					// rows.
					if (page == 1 && courseInfoList.size()>0) {
						courseInfoList.clear();
					}
					courseInfoList.addAll(temp);
					isLast = (Boolean) returnMap.get("isLast");
					// The adapter is created on the first successful response and wraps
					// courseInfoList itself. Later pages only need a notify.
					if (courseTimeListViewAdapter == null) {
						courseTimeListViewAdapter = new CourseTimeListViewAdapter(
								ctx, courseInfoList);
						courseTimeList.setAdapter(courseTimeListViewAdapter);
					} else {
						courseTimeListViewAdapter.notifyDataSetChanged();
					}
					// The first load comes from loadData and not from a pull, so isRefreshing is
					// false and there is nothing to complete.
					if (courseTimeList.isRefreshing()) {
						courseTimeList.onRefreshComplete();
					}
				}
				break;
			case 1027:
				courseTimeList.onRefreshComplete();
				break;
			// 出现网络异常或其他错误时弹出的提示
			case 2000:
				strHint = msg.obj != null ? (String) msg.obj : null;
				// An empty hint, or the literal text "null", is ignored entirely: no toast, no
				// page rollback and no end to the refresh.
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					// A hint means the request failed: the failed page is asked for again next time.
					if (page > 1) {
						page--;
					}
					courseTimeList.onRefreshComplete();
				}
				break;
			case 3021:
				Intent intent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings a LoginActivity already in the task to the front instead
				// of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 997 from SubscribeCourseActivity means the balances may have changed.
		// Resetting page to 1 makes the 997 handler clear the list before refilling it.
		if (requestCode == 3001
				&& resultCode == 997) {
			page = 1;
			loadData();
		}
		
	}
}
