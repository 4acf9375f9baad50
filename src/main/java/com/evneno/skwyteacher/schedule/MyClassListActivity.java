/*
 * Shows the teacher's classes as a paged pull-to-refresh list. The page field is shared between
 * the refresh callbacks and myHandler. Pulling down resets it to 1, and pulling up increments it
 * unless isLast is set. The handler clears the list when page 1 arrives and appends every later
 * page. A 2000 message carrying an object rolls page back by one. Every handler branch closes the
 * refresh indicator, and tapping a row opens MyClassDetailActivity with that row's id.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassLesson;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetMyCLassListThread;
import com.evneno.skwyteacher.schedule.adapter.MyCLassLessonListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyClassListActivity extends BaseActivity {

	private Context ctx;
	private PullToRefreshListView myClassListView;
	/**
	 * The adapter wraps this same list instance, so clear and addAll followed by
	 * notifyDataSetChanged are enough to update the display.
	 */
	private ArrayList<ClassLesson> myClassList = new ArrayList<ClassLesson>();
	private MyCLassLessonListAdapter myAdapter;
	private ImageView imgReturn;
	/**
	 * Taken from each page result; while true, pulling up sends no request.
	 */
	private boolean isLast;
	private String strHint;
	private LinearLayout layoutNoTeach;
	/**
	 * Number of the most recent page requested, starting at 1.
	 */
	private int page = 1;
	/**
	 * Display width in pixels, passed to the adapter.
	 */
	private int width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclasslesson);
		ctx = this;
		
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		
		init();
		loadData();
		initData();
	}
	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		myClassListView = (PullToRefreshListView) findViewById(R.id.myClassList);
		layoutNoTeach = (LinearLayout) findViewById(R.id.layoutNoTeach);
		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		
		
		myClassListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				// The list is not cleared here; old rows stay visible until the page 1 result
				// clears them in the handler.
				ThreadPoolManager.getInstance().addAsyncTask(new GetMyCLassListThread(myHandler, page));

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (isLast) {
					// Sends 1027 to the handler instead of ending the refresh directly; the
					// message is handled after this callback returns.
					myHandler.sendMessage(myHandler.obtainMessage(1027, null));
					Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
				}else{
				  page += 1;
				  ThreadPoolManager.getInstance().addAsyncTask(new GetMyCLassListThread(myHandler, page));
				}

			}
		});
		
		myClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Position 1 maps to index 0, because the pull-to-refresh list counts its header
				// as row 0.
				intent.putExtra("classId", myClassList.get(position - 1).getId());
				intent.setClass(ctx, MyClassDetailActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	
	private void loadData(){
		ThreadPoolManager.getInstance().addAsyncTask(new GetMyCLassListThread(myHandler, page));

	}
	
	private void initData(){

	}
	
	private Handler myHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1029: // 接口返回数据出来
				HashMap<String,Object> map = msg.obj == null ? null
						: (HashMap<String,Object>) msg.obj;
				if(map == null){
					Toast.makeText(ctx, "网络请求异常，请稍后重试。", Toast.LENGTH_SHORT).show();
					if (myClassListView.isRefreshing()) {
						myClassListView.onRefreshComplete();
					}
					break;
				}
				// Casts the "myMsgList" and "isLast" entries; a missing "isLast" would fail while
				// unboxing the Boolean.
				ArrayList<ClassLesson> tempList= (ArrayList<ClassLesson>) map.get("myMsgList");
				isLast = (Boolean)map.get("isLast");
				// Page 1 replaces the contents, and later pages append: ten rows plus a second
				// page of ten gives twenty.
				if (page == 1) {
					if (myClassList == null) {
						myClassList = new ArrayList<ClassLesson>();
					}
					myClassList.clear();
				}
				// The list is shown first; the empty-state layout returns only if the combined
				// list has no rows.
				layoutNoTeach.setVisibility(View.GONE);
				myClassListView.getRefreshableView().setVisibility(View.VISIBLE);
				myClassListView.setVisibility(View.VISIBLE);
				
				myClassList.addAll(tempList);
				if (myClassList != null && myClassList.size() > 0) {
					// The adapter is created on the first non-empty result and only notified after
					// that.
					if (myAdapter == null) {
						myAdapter = new MyCLassLessonListAdapter(ctx, myClassList,width);
						myClassListView.setAdapter(myAdapter);
					} else {
						myAdapter.notifyDataSetChanged();
					}
				}else{
					layoutNoTeach.setVisibility(View.VISIBLE);
					myClassListView.getRefreshableView().setVisibility(View.GONE);
					myClassListView.setVisibility(View.GONE);
				}
				if (myClassListView.isRefreshing()) {
					myClassListView.onRefreshComplete();
				}
				
				
				break;

			case 1027:  //刷新
				if (myClassListView.isRefreshing()) {
					myClassListView.onRefreshComplete();
				}
				break;
				
			case 2000: // 网络请求失败给出提示
				// 2000 follows every request; only a failed one carries a hint, and its page is
				// asked for again on the next pull.
				if (msg.obj != null && page > 1) page -= 1;
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				if (myClassListView.isRefreshing()) {
					myClassListView.onRefreshComplete();
				}
				break;
			case 3021:// 会话超时
				// The refresh indicator is closed before the login screen is opened, so it does
				// not stay spinning.
				if (myClassListView.isRefreshing()) {
					myClassListView.onRefreshComplete();
				}
				Intent intent = new Intent(ctx,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ctx.startActivity(intent);
				break;

			}

		};

	};

	/**
	 * Handles only the back image, which finishes this activity.
	 */
	class MyOnclickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				MyClassListActivity.this.finish();
				break;
	

			default:
				break;
			}
		}
		
	}
}
