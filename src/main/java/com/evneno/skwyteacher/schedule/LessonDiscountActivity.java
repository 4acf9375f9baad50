/*
 * Shows the teacher's lesson-credit bundles (a lesson quantity and a discount each) as inflated
 * rows, lets the teacher add, edit or delete them, and toggles whether customized course credit is
 * supported. Click handlers queue network tasks on ThreadPoolManager, and the replies come back to
 * myHandler as message codes. Code 997 stores the list in listDiscount and redraws it through
 * initDiscountList. Edit mode lives in layoutEdit's selected state and decides whether each row
 * shows a delete icon or opens AddDiscountActivity. The list is fetched again on message 5009, or
 * when AddDiscountActivity returns result code 5012.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.DiscountInfo;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.ConfirmDiscountThread;
import com.evneno.skwyteacher.net.threads.DeleteDiscountThread;
import com.evneno.skwyteacher.net.threads.GetAllDiscountThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonDiscountActivity extends BaseActivity {

	// 返回
	private ImageView imgReturn;
	// 编辑
	private ImageView imgEdit;
	// 添加套餐按钮
	private Button btnAddDiscount;
	// 展示list歌折扣
	private LinearLayout layoutLessonDiscount;
	/**
	 * The activity itself, kept so inner listeners and the handler can build toasts and intents
	 * and inflate rows.
	 */
	private Context ctx;
	/**
	 * Replaced as a whole by each 997 reply, and set to null when that reply has no payload, so
	 * readers must allow for null.
	 */
	private List<DiscountInfo> listDiscount = new ArrayList<DiscountInfo>();
	/**
	 * Discounts chosen for batch deletion; their ids are sent by the txtNumDelete handler, and
	 * select-all refills it from listDiscount on every redraw.
	 */
	private List<DiscountInfo> listEditDiscount = new ArrayList<DiscountInfo>();
	// 编辑
	private LinearLayout layoutEdit;
	private TextView txtEdit;
	private TextView txtNumAll;
	private TextView txtNumDelete;
	private LinearLayout layoutDelete;
	/**
	 * Set by txtNumAll and not cleared anywhere in this class, so once set, every later redraw
	 * checks all rows and reselects every discount.
	 */
	private boolean IsAll = false;
	private CheckBox cbxState;
	private String strHint;

	/**
	 * Its selected state mirrors whether customized course credit is on; it is read from the
	 * cached teacher in init and flipped on click.
	 */
	private ImageView imgState;

	/**
	 * The views must be bound by init before loadData's reply can reach myHandler, because the
	 * redraw uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lessondiscount);
		ctx = this;
		init();
		loadData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgEdit = (ImageView) findViewById(R.id.imgEdit);
		btnAddDiscount = (Button) findViewById(R.id.btnAddDiscount);
		layoutLessonDiscount = (LinearLayout) findViewById(R.id.layoutLessonDiscount);
		layoutEdit = (LinearLayout) findViewById(R.id.layoutEdit);
		txtEdit = (TextView) findViewById(R.id.txtEdit);
		txtNumAll = (TextView) findViewById(R.id.txtNumAll);
		txtNumDelete = (TextView) findViewById(R.id.txtNumDelete);
		layoutDelete = (LinearLayout) findViewById(R.id.layoutDelete);
		cbxState = (CheckBox) findViewById(R.id.cbxState);
		imgState = (ImageView) findViewById(R.id.imgState);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnAddDiscount.setOnClickListener(myOnClickListener);
		layoutEdit.setOnClickListener(myOnClickListener);
		txtNumAll.setOnClickListener(myOnClickListener);
		txtNumDelete.setOnClickListener(myOnClickListener);
		imgState.setOnClickListener(myOnClickListener);

		// With no cached teacher, imgState keeps whatever selected state the layout gives it.
		if (UserInfo.getInstance().getTeacher() != null) {
			if (UserInfo.getInstance().getTeacher().isSupportCustomizedCourseCredit()) {
				imgState.setSelected(true);
			} else {
				imgState.setSelected(false);
			}

		}
	}

	/**
	 * The reply arrives in myHandler, where code 997 carries the bundle list.
	 */
	private void loadData() {
		// 获取优惠套餐信息
		ThreadPoolManager.getInstance().addAsyncTask(new GetAllDiscountThread(myHandler));
	}

	/**
	 * One listener for every toolbar control, dispatching on the clicked view's id.
	 */
	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;

			case R.id.imgState:
				// && binds tighter than ||, so this reads (list non-empty) || currently off:
				// turning on is always allowed, turning off needs at least one bundle. Example:
				// selected with an empty list gives false || false, so the toast is shown.
				if (listDiscount != null && listDiscount.size() != 0 || !imgState.isSelected()) {
					// Flipped before the request is built, so the JSON carries the new value;
					// reply 1014 later copies it into the cached teacher.
					imgState.setSelected(imgState.isSelected() ? false : true);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("enabled", imgState.isSelected());
						ThreadPoolManager.getInstance().addAsyncTask(new ConfirmDiscountThread(jsonObject, myHandler));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// 0 is Toast.LENGTH_SHORT.
					Toast.makeText(ctx, "你为添加课时套餐所以该功能无法关闭", 0).show();
				}

				break;
			case R.id.btnAddDiscount:
				CountUtils.onEvent(ctx, "add_promotion");
				intent = new Intent();
				intent.setClass(ctx, AddDiscountActivity.class);
				// onActivityResult reloads only when both request and result code are 5012.
				startActivityForResult(intent, 5012);
				break;
			case R.id.layoutEdit:
				// Toggles edit mode; layoutDelete stays hidden in both branches.
				layoutEdit.setSelected(layoutEdit.isSelected() ? false : true);
				if (layoutEdit.isSelected()) {
					txtEdit.setVisibility(View.VISIBLE);
					imgEdit.setVisibility(View.GONE);
					btnAddDiscount.setVisibility(View.GONE);
					layoutDelete.setVisibility(View.GONE);
				} else {
					txtEdit.setVisibility(View.GONE);
					imgEdit.setVisibility(View.VISIBLE);
					btnAddDiscount.setVisibility(View.VISIBLE);
					layoutDelete.setVisibility(View.GONE);
				}
				// Redraw so rows switch between a delete icon and opening the editor.
				initDiscountList();
				break;
			// 全选
			case R.id.txtNumAll:
				IsAll = true;
				initDiscountList();
				break;

			// 删除
			case R.id.txtNumDelete:
				CountUtils.onEvent(ctx, "delete_promotion");
				// Sends {"ids":[...]} built from the selected discounts; with none selected only a
				// toast is shown.
				if (listEditDiscount != null && listEditDiscount.size() > 0) {
					JSONObject discountObject = new JSONObject();
					JSONArray discountArray = new JSONArray();
					for (DiscountInfo info : listEditDiscount) {
						discountArray.put(info.getId());
					}
					try {
						discountObject.put("ids", discountArray);
						ThreadPoolManager.getInstance().addAsyncTask(new DeleteDiscountThread(myHandler, discountObject));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(ctx, "请选中您要删除的课程", 0).show();
				}
				break;
			}
		}
	}

	/**
	 * Created on the main thread during construction, so replies run on the UI thread and may
	 * touch views.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 997:
				// A null payload clears every row instead of redrawing.
				listDiscount = msg.obj != null ? (List<DiscountInfo>) msg.obj : null;
				if (listDiscount == null) {
					layoutLessonDiscount.removeAllViews();
				} else {
					initDiscountList();
				}
				break;
			case 3021:
				Intent intent2 = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing login activity forward rather than stacking
				// a new one.
				intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent2);
				break;

			case 5009:
				loadData();
				break;

			case 2000:
				strHint = msg.obj != null ? msg.obj.toString() : null;
				// Skips empty hints and the literal text "null".
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, 0).show();
				}
				break;

			case 1014:
				// Commits the toggle to the cached teacher only after the server confirms it.
				UserInfo.getInstance().getTeacher().setSupportCustomizedCourseCredit(imgState.isSelected());
				break;
			}
		}

	};

	/**
	 * Rebuilds every row from listDiscount on each call; no row is reused, and an empty or null
	 * list leaves the container empty.
	 */
	private void initDiscountList() {
		if (layoutLessonDiscount.getChildCount() > 0) {
			layoutLessonDiscount.removeAllViews();
		}
		if (IsAll) {
			listEditDiscount.clear();
			if (listDiscount != null) {
				listEditDiscount.addAll(listDiscount);
			}
		}
		if (listDiscount != null && listDiscount.size() > 0) {
			for (DiscountInfo info : listDiscount) {
				View myDiscount = LayoutInflater.from(ctx).inflate(R.layout.view_list_discount, null);

				TextView txtNumLesson = (TextView) myDiscount.findViewById(R.id.txtNumLesson);
				TextView txtNumDiscount = (TextView) myDiscount.findViewById(R.id.txtNumDiscount);
				RadioButton radBtnDiscount = (RadioButton) myDiscount.findViewById(R.id.radBtnDiscount);
				ImageView imgNext = (ImageView) myDiscount.findViewById(R.id.imgNext);
				ImageView imgDelete = (ImageView) myDiscount.findViewById(R.id.imgDelete);
				if (IsAll) {
					radBtnDiscount.setChecked(true);
				}
				// Example: quantity 10 and discount 8 render as "10课时" and "8折".
				txtNumLesson.setText(info.getQuantity() + "课时");
				txtNumDiscount.setText(info.getDiscount() + "折");
				// In edit mode only the delete icon reacts, and it removes its own bundle;
				// otherwise tapping the whole row opens the editor.
				if (layoutEdit.isSelected()) {
					imgNext.setVisibility(View.GONE);
					imgDelete.setVisibility(View.VISIBLE);
					imgDelete.setOnClickListener(new DeleteListener(info));
				} else {
					imgNext.setVisibility(View.VISIBLE);
					imgDelete.setVisibility(View.GONE);
					myDiscount.setOnClickListener(new OnClickDiscountListener(info));
				}
				layoutLessonDiscount.addView(myDiscount);
			}

		}
	}

	/**
	 * Opens AddDiscountActivity with "refresh" true and the bundle as "info", using the same
	 * request code as adding, so a saved edit reloads the list.
	 */
	class OnClickDiscountListener extends NoFastOnClickListener {
		private DiscountInfo info;

		public OnClickDiscountListener(DiscountInfo info) {
			this.info = info;
		}

		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("refresh", true);
			intent.putExtra("info", info);
			intent.setClass(ctx, AddDiscountActivity.class);
			startActivityForResult(intent, 5012);
		}
	}

	/**
	 * Toggles a row's radio button and keeps listEditDiscount in step: it adds the bundle when
	 * checked and removes the first equal entry when unchecked.
	 */
	class MyOnClickLisneter extends NoFastOnClickListener {

		private DiscountInfo info;
		private RadioButton radBtnDiscount;

		MyOnClickLisneter(RadioButton radBtnDiscount, DiscountInfo info) {
			this.radBtnDiscount = radBtnDiscount;
			this.info = info;
		}

		@Override
		public void noFastOnClick(View v) {
			radBtnDiscount.setChecked(radBtnDiscount.isChecked() ? false : true);
			if (radBtnDiscount.isChecked()) {
				listEditDiscount.add(info);
			} else {
				listEditDiscount.remove(info);
			}
		}
	}

	/**
	 * Deletes a single bundle, but keeps at least one when customized credit is off, the same rule
	 * the imgState click enforces from the other side.
	 */
	class DeleteListener extends NoFastOnClickListener {
		private DiscountInfo info;

		public DeleteListener(DiscountInfo info) {
			this.info = info;
		}

		@Override
		public void noFastOnClick(View v) {
			// Example: one bundle left and imgState off gives the toast and no request; with two
			// bundles the delete is sent.
			if (listDiscount.size() == 1 && !imgState.isSelected()) {
				Toast.makeText(ctx, "您已关闭自由购买课时数功能，所以至少需要保留一条套餐", 0).show();
			} else {
				JSONObject discountObject = new JSONObject();
				JSONArray discountArray = new JSONArray();
				discountArray.put(info.getId());
				try {
					discountObject.put("ids", discountArray);
					ThreadPoolManager.getInstance().addAsyncTask(new DeleteDiscountThread(myHandler, discountObject));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or other result code leaves the list untouched.
		if (requestCode == 5012 && resultCode == 5012) {
			loadData();
		}
	}

}
