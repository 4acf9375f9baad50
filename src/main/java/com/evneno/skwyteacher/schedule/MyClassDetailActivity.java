/*
 * Shows the details of one class, identified by the "classId" long extra. onCreate binds the views
 * and reads that id, then queues a background fetch on the shared thread pool that reports back
 * through myHandler. When the handler receives a MyClassInfo, it stores it in classInfo and fills
 * every view from it. The fill parses the syllabus JSON into lesson rows and sizes the student
 * list to show all its rows. The click listener reads the same classInfo field, so tapping the
 * detail area does nothing until a result has arrived.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.MyClassInfo;
import com.evneno.skwyteacher.basedata.MyTeachInfo;
import com.evneno.skwyteacher.basedata.TeachInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.information.InformationDetialActivity;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetMyClassDetailThread;
import com.evneno.skwyteacher.schedule.adapter.MyStudentAdapter;
import com.evneno.skwyteacher.utils.JsonForMatUtil;
import com.evneno.skwyteacher.utils.ToolUtils;

import java.util.List;

/**
 * class详情页面
 */
public class MyClassDetailActivity extends BaseActivity{
	/**
	 * The activity itself, kept so the handler and inner listener can show toasts, inflate rows
	 * and start activities.
	 */
	private Context ctx;
	private TextView txtNumClass;
	private TextView txtTime;
	private TextView txtPriceClass;
	private TextView txtAddress;
	private TextView txtTeach;
	private TextView txtClassName;
	private TextView txtNumStudent;
	private ImageView imgReturn;
	private ListView listStudent;
	private TextView txtState;
	/**
	 * Shown by the 2000 case only when it is non-empty and not the literal text "null".
	 */
	private String strHint;
	private MyStudentAdapter adapter;
	private RelativeLayout layoutDetail;
	private LinearLayout layoutTeach;
	private LinearLayout layoutState;
	/**
	 * Read from the intent in init; it stays 0 when the extra is absent, and that 0 is still sent
	 * with the request.
	 */
	private long classId = 0;
	/**
	 * Null until the handler receives a result; initData and the detail click both depend on it
	 * being set.
	 */
	private MyClassInfo classInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclassdetail);
		ctx = this;
		
		// init must run first because it reads classId, which loadData passes to the request
		// thread.
		init();
	    loadData();
	}
	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtClassName  = (TextView) findViewById(R.id.txtClassName);
		txtTime = (TextView) findViewById(R.id.txtTime);
		txtAddress = (TextView)findViewById(R.id.txtAddress);
		txtPriceClass = (TextView) findViewById(R.id.txtPriceClass);
		txtNumClass = (TextView) findViewById(R.id.txtNumClass);
		listStudent = (ListView) findViewById(R.id.listStudent);
		txtNumStudent = (TextView) findViewById(R.id.txtNumStudent);
		layoutDetail = (RelativeLayout) findViewById(R.id.layoutDetail);
		layoutTeach = (LinearLayout) findViewById(R.id.layoutTeach);
		txtTeach = (TextView) findViewById(R.id.txtTeach);
		txtState = (TextView) findViewById(R.id.txtState);
		layoutState = (LinearLayout) findViewById(R.id.layoutState);
		classId = getIntent().getLongExtra("classId", 0);
		imgReturn.setFocusable(true);
		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		layoutDetail.setOnClickListener(myOnclickListener);
	}
	
	
	private void loadData() {
		// The fetch runs off the main thread, so the views stay empty until myHandler receives a
		// message.
		ThreadPoolManager.getInstance().addAsyncTask(new GetMyClassDetailThread(myHandler,classId));

	}

	/**
	 * Requires a non-null classInfo; it is called only from the handler after that check.
	 */
	private void initData() {
		txtAddress.setText(classInfo.getAddress());
		txtClassName.setText(classInfo.getTitle()); 
		txtTime.setText(classInfo.getStartTime());
		txtPriceClass.setText("¥"+ToolUtils.format(classInfo.getPrice()));
		txtNumClass.setText("/"+classInfo.getQuantity()+"课时");
		txtNumStudent.setText("报名学生（共"+classInfo.getStudentSize()+"人）");
		// The adapter is built only for a non-empty student list, so setListViewHeight never runs
		// on an empty adapter here.
		if (classInfo.getStudents() != null && classInfo.getStudents().size() > 0) {
			adapter = new MyStudentAdapter(ctx ,classInfo.getStudents());
			listStudent.setAdapter(adapter);
			setListViewHeight(listStudent);
			imgReturn.setFocusable(true);
			imgReturn.setFocusableInTouchMode(true);
			imgReturn.requestFocus();
			imgReturn.requestFocusFromTouch();
		}
		String jsonString = classInfo.getSyllabus();
		if (!TextUtils.isEmpty(jsonString)) {
			// A parse result of null skips the syllabus entirely and leaves layoutTeach and
			// txtTeach unchanged.
			MyTeachInfo info = (MyTeachInfo) JsonForMatUtil.ObjFromJson(jsonString, MyTeachInfo.class);
			if (info != null) {
				initTeachList(info.getData());
			}
		}
		
		txtState.setText(classInfo.getStatusText());
		// The state bar gets the same fixed color whatever the status text is.
		layoutState.setBackgroundColor(Color.parseColor("#9dc815"));
	}
	/**
	 * Old rows are removed first, so a repeated call replaces the syllabus rather than appending
	 * to it. Numbering is one-based: the third entry (i = 2) is labelled "课时3". An empty or null
	 * list clears the rows but leaves the header text as it was.
	 */
	private void initTeachList(List<TeachInfo> list) {
		if (layoutTeach.getChildCount() > 0) {
			layoutTeach.removeAllViews();
		}
		if (list != null && list.size() > 0) {
			txtTeach.setText("教学大纲（共"+list.size()+"课时）");
			for (int i = 0; i < list.size(); i++) {
				TeachInfo info = list.get(i);
				View view  = LayoutInflater.from(ctx).inflate(R.layout.listview_teach, null);
				TextView txtClass = (TextView) view.findViewById(R.id.txtClass);
				TextView txtTeachTime = (TextView) view.findViewById(R.id.txtTeachTime);
				TextView txtTeachContent = (TextView) view.findViewById(R.id.txtTeachContent);
				int k = i + 1;
				txtClass.setText("课时"+k);
				txtTeachTime.setText(info.getTime());
				txtTeachContent.setText(info.getTitle());
				layoutTeach.addView(view);
			}
		}
		
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views; it dispatches on msg.what.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1029:  //请求返回数据
				// A null payload only raises a toast, and the views keep their empty state.
				classInfo = msg.obj == null ? null : (MyClassInfo) msg.obj;
				if (classInfo == null) {
					Toast.makeText(ctx, "数据请求失败，请重试", Toast.LENGTH_SHORT).show();
				}else{
					initData();
				}
				break;
			case 2000: // 网络请求失败给出提示
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3021:// 会话超时
				// REORDER_TO_FRONT brings an existing login screen forward instead of stacking a
				// new one. This activity is not finished.
				Intent intent = new Intent(ctx,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ctx.startActivity(intent);
				break;

			}

		};

	};
	/**
	 * Makes the list tall enough to show every row without scrolling itself. Each row is measured
	 * with an unspecified spec and the heights are summed, then count - 1 dividers are added. For
	 * example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter(); 
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// With zero items, count - 1 would subtract one divider height; the caller only reaches
		// this with at least one row.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 * Routes clicks by view id: the back image closes the screen, and the detail layout opens the
	 * web detail page.
	 */
	class MyOnclickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				MyClassDetailActivity.this.finish();
				break;
			case R.id.layoutDetail:
				// 数据尚未加载时不跳转
				if (classInfo == null) {
					break;
				}
				// Passes the web URL, title, share image and short description, plus isBanner set
				// to true.
				Intent intent = new Intent();
				intent.setClass(ctx, InformationDetialActivity.class);
				intent.putExtra("url", classInfo.getWebViewUrl());
				intent.putExtra("title", classInfo.getTitle());
				intent.putExtra("img", classInfo.getShareImageUrl());
				intent.putExtra("description",classInfo.getShortDescription());
				intent.putExtra("isBanner", true);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
		
	}

}
