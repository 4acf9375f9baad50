/*
 * Lists a course credit's lesson times that await the teacher's answer and lets the teacher pick
 * some, then reject or confirm them. loadData fills the header from the ClassTableGroup in the
 * launch Intent and posts GetTodoTimeListThread. myHandler receives the list, stores it in
 * classtableList and rebuilds the rows. Row taps and select-all fill deleteClasstableList, the
 * shared selection that both the reject and confirm buttons send as a JSON list of ids. When the
 * handler gets 5009 or 5012 it clears the selection and reloads the list.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableGroup;
import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.common.CircleImageView;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.ConfirmTodoTimeListThread;
import com.evneno.skwyteacher.net.threads.DeleteTodoTimeListThread;
import com.evneno.skwyteacher.net.threads.GetTodoTimeListThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程待确认
 */
public class CourseToConfirmActivity extends BaseActivity {

	/** 头像 **/
	private CircleImageView imgHead;

	/** 返回按钮 **/
	private ImageView imgReturn;

	/** 标题 **/
	private TextView txtName;

	/** 课程名称 **/
	private TextView txtLessonName;

	/** 地址 **/
	private TextView txtAddress;

	/** 授课地点 **/
	private TextView txtLocationType;

	/** 拒绝 **/
	private TextView txtCancel;

	/** 全选 **/
	private TextView txtAll;

	/** 确认 **/
	private TextView txtConfirm;

	/** 课程时间 **/
	private LinearLayout layoutCourseTime;

	/** 课程等级 **/
	private ImageView imgStars;

	/** 优惠课 **/
	private ImageView imgDiscountClass;

	/** 试课 **/
	private ImageView imgTestClass;

	/** 视频课 **/
	private ImageView imgVideoClass;

	/** 备注信息 **/
	private TextView txtOtherInfo;
	/** context **/
	private Context ctx;

	/** 提示语 **/
	private String strHint;

	/** 课程列表 **/
	private ArrayList<ClassTableInfo> classtableList = new ArrayList<ClassTableInfo>();

	/** 选中的课程时间 **/
	private ArrayList<ClassTableInfo> deleteClasstableList = new ArrayList<ClassTableInfo>();

	/** 课程组 **/
	private ClassTableGroup classTableGroup;

	/** 课程CreditId **/
	private long courseCreditId;

	/** 是否需要全选 **/
	private boolean isAll = false;
	/**
	 * Created during activity construction on the main thread, so rows and toasts can be updated
	 * directly from thread replies.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5007:
				// 加载课程时间
				classtableList = msg.obj == null ? null : (ArrayList<ClassTableInfo>) msg.obj;
				initListView();
				break;
			// 删除课程时间
			case 5009:
				// 5009 and 5012 both clear the selection and call loadData, which re-reads the
				// header and asks for the pending list again.
				deleteClasstableList.clear();
				loadData();
				break;

			case 5012:
				deleteClasstableList.clear();
				loadData();
				break;
			case 2000:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// Empty text and the literal string "null" are both skipped.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3021:
				Intent intent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT reuses an existing LoginActivity in the task rather than
				// stacking another.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ctx.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursetoconfirm);
		ctx = this;
		init();
		loadData();
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		imgHead = (CircleImageView) findViewById(R.id.imgHead);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtName = (TextView) findViewById(R.id.txtName);
		txtLessonName = (TextView) findViewById(R.id.txtLessonName);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtLocationType = (TextView) findViewById(R.id.txtLocationType);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtAll = (TextView) findViewById(R.id.txtAll);
		txtConfirm = (TextView) findViewById(R.id.txtConfirm);
		layoutCourseTime = (LinearLayout) findViewById(R.id.layoutCourseTime);
		imgStars = (ImageView) findViewById(R.id.imgStars);
		imgVideoClass = (ImageView) findViewById(R.id.imgVideoClass);
		imgDiscountClass = (ImageView) findViewById(R.id.imgDiscountClass);
		imgTestClass = (ImageView) findViewById(R.id.imgTestClass);
		txtOtherInfo = (TextView) findViewById(R.id.txtOtherInfo);
		MyOnclikerListener myOnclikerListener = new MyOnclikerListener();
		imgReturn.setOnClickListener(myOnclikerListener);
		txtCancel.setOnClickListener(myOnclikerListener);
		txtAll.setOnClickListener(myOnclikerListener);
		txtConfirm.setOnClickListener(myOnclikerListener);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// If no ClassTableGroup was passed, the header stays unchanged and the request still goes
		// out with courseCreditId's current value, which is 0 before any group has been read.
		classTableGroup = (ClassTableGroup) getIntent().getSerializableExtra("classTableGroup");
		if (classTableGroup != null) {
			courseCreditId = classTableGroup.getCourseCreditId();
			txtName.setText(classTableGroup.getName());
			txtLessonName.setText(classTableGroup.getLessonName());
			txtLocationType.setText(classTableGroup.getLocationType().getDisplayName());
			// Only a null URL falls back to the girl portrait; an empty string is still handed to
			// ImageLoader.
			if (classTableGroup.getImageUrl() != null) {
				ImageLoader.getInstance().displayImage(classTableGroup.getImageUrl(), imgHead);
			} else {
				imgHead.setImageResource(R.drawable.head_portrait_girl);
			}
			txtAddress.setText(classTableGroup.getAddress());
			// A trial video lesson hides address and location type and shows the note in their
			// place. These visibility changes are never reverted in this class.
			if (classTableGroup.isTrial() && classTableGroup.isVideo()) {
				imgTestClass.setVisibility(View.VISIBLE);
				imgVideoClass.setVisibility(View.VISIBLE);
				txtAddress.setVisibility(View.GONE);
				txtLocationType.setVisibility(View.GONE);
				txtOtherInfo.setVisibility(View.VISIBLE);
				txtOtherInfo.setText(classTableGroup.getNote());
			}
		}
		ThreadPoolManager.getInstance().addAsyncTask(new GetTodoTimeListThread(myHandler, courseCreditId));
	}

	/**
	 * listview加载 课表的时间
	 */
	private void initListView() {

		// Rows are rebuilt from scratch on every call, so removing the old ones keeps them from
		// doubling.
		if (layoutCourseTime.getChildCount() > 0) {
			layoutCourseTime.removeAllViews();
		}
		if (classtableList != null && classtableList.size() > 0) {
			for (ClassTableInfo classTableInfo : classtableList) {
				View myTable = LayoutInflater.from(ctx).inflate(R.layout.listview_classtabletime, null);
				TextView txtDate = (TextView) myTable.findViewById(R.id.txtDate);
				TextView txtTime = (TextView) myTable.findViewById(R.id.txtTime);

				RadioButton radBtnDiscount = (RadioButton) myTable.findViewById(R.id.radBtnDiscount);
				// Select-all clears the selection first, then this rebuild adds each row to it once.
				// isAll is reset right after that rebuild.
				if (isAll) {
					radBtnDiscount.setChecked(true);
					// Row views are recreated on each rebuild, while the selection list survives.
					// Only select-all and the handler's success codes clear it.
					deleteClasstableList.add(classTableInfo);
				}
				txtDate.setText(classTableInfo.getDateSlot() + "");
				txtTime.setText(classTableInfo.getTimeSlot() + "");
				// Each row gets its own listener bound to that row's radio button and record, so a
				// tap anywhere on the row toggles that one entry.
				myTable.setOnClickListener(new MyOnClickLisneter(radBtnDiscount, classTableInfo));
				layoutCourseTime.addView(myTable);

			}
		}
	}

	/**
	 * Toggles one row's check mark and keeps deleteClasstableList in step with it.
	 */
	class MyOnClickLisneter extends NoFastOnClickListener {

		/** radio按钮 **/
		private RadioButton radBtnDiscount;

		/** 课程时间信息 **/
		private ClassTableInfo clasTableID;

		MyOnClickLisneter(final RadioButton radBtnDiscount, ClassTableInfo clasTableID) {
			this.radBtnDiscount = radBtnDiscount;
			this.clasTableID = clasTableID;
		}

		@Override
		public void noFastOnClick(View v) {
			// The button is flipped first, so the following isChecked reads the new state.
			// Unchecked becomes checked and the record is added; checked becomes unchecked and the
			// record is removed.
			radBtnDiscount.setChecked(!radBtnDiscount.isChecked());
			if (radBtnDiscount.isChecked()) {
				deleteClasstableList.add(clasTableID);
			} else {
				// Removes one matching entry by equals.
				deleteClasstableList.remove(clasTableID);
			}
		}

	}

	/**
	 * Handles the return, select-all, reject and confirm controls by view id.
	 */
	class MyOnclikerListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;

			case R.id.txtAll:
				// 全选
				deleteClasstableList.clear();
				isAll = true;
				initListView();
				// Resetting right after the rebuild keeps later rebuilds, such as one from a 5007
				// reply, from checking every row.
				isAll = false;
				break;
			// 拒绝
			case R.id.txtCancel:
				// With nothing selected, a toast asks the user to pick times and no request is
				// sent.
				if (deleteClasstableList == null || deleteClasstableList.size() == 0) {
					Toast.makeText(ctx, "请选择相关的课程时间", Toast.LENGTH_SHORT).show();
					break;
				}

				// The body has the shape {"classTables":[ids]}, in selection order. For selected
				// records with ids 11 and 12 it becomes {"classTables":[11,12]}.
				JSONObject jsonObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				for (ClassTableInfo classTable : deleteClasstableList) {
					jsonArray.put(classTable.getId());
				}
				try {
					jsonObject.put("classTables", jsonArray);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
				// 在这儿做删除的操作
				ThreadPoolManager.getInstance().addAsyncTask(new DeleteTodoTimeListThread(myHandler, courseCreditId, jsonObject));
				break;
			// 确认
			case R.id.txtConfirm:
				// Confirm runs the same empty check and builds the same {"classTables":[ids]} body
				// as reject, but posts it to ConfirmTodoTimeListThread instead.
				if (deleteClasstableList == null || deleteClasstableList.size() == 0) {
					Toast.makeText(ctx, "请选择相关的课程时间", Toast.LENGTH_SHORT).show();
					break;
				}

				JSONObject jsonObject2 = new JSONObject();
				JSONArray jsonArray2 = new JSONArray();
				for (ClassTableInfo classTable : deleteClasstableList) {
					jsonArray2.put(classTable.getId());
				}
				try {
					jsonObject2.put("classTables", jsonArray2);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
				// 在这儿做确认的操作
				ThreadPoolManager.getInstance().addAsyncTask(new ConfirmTodoTimeListThread(myHandler, courseCreditId, jsonObject2));
				break;
			default:
				break;
			}
		}

	}
}
