/*
 * Shows and edits a settings form with an on/off switch and two offers, face-to-face and video,
 * each with a price, a description and a selected flag. onCreate binds the views, then starts a
 * background fetch whose result arrives on myHandler, which fills the form through initData and
 * initCheckBox. All clicks go through one NoFastOnClickListener, which toggles the sections and,
 * on save, validates with confirmState before handing a JSON body to a pooled worker thread. That
 * thread replies to the same handler. lessonInfo is the shared state: nothing is filled or saved
 * until a fetch delivers it.
 */
package com.evneno.skwyteacher.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.DiscountInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetInformalLessonThread;
import com.evneno.skwyteacher.utils.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak") public class InformalLessonActivity extends BaseActivity {
	private Context ctx;
	private ImageView imgReturn;
	private Button btnSave;
	private CheckBox cbxState;

	private EditText txtPriceLesson;
	private ImageView imgNormal;
	private ImageView imgVideo;
	private EditText txtPriceVideo;
	private EditText txtNormalInfo;
	private EditText txtVideoInfo;
	private TextView txtState;
	// 数据
	private DiscountInfo lessonInfo;
	private String strHint;
	private LinearLayout layoutNormal;
	private LinearLayout layoutVideo;

	/**
	 * init must run before loadData, because the handler writes the fetched values into the views
	 * that init looks up.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informallesson);
		ctx = this;
		init();
		loadData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		btnSave = (Button) findViewById(R.id.btnSave);
		cbxState = (CheckBox) findViewById(R.id.cbxState);

		txtPriceLesson = (EditText) findViewById(R.id.txtPriceLesson);

		imgNormal = (ImageView) findViewById(R.id.imgNormal);
		imgVideo = (ImageView) findViewById(R.id.imgVideo);
		txtPriceVideo = (EditText) findViewById(R.id.txtPriceVideo);
		txtNormalInfo = (EditText) findViewById(R.id.txtNormalInfo);
		txtVideoInfo = (EditText) findViewById(R.id.txtVideoInfo);

		txtState = (TextView) findViewById(R.id.txtState);
		layoutNormal = (LinearLayout) findViewById(R.id.layoutNormal);
		layoutVideo = (LinearLayout) findViewById(R.id.layoutVideo);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnSave.setOnClickListener(myOnClickListener);
		cbxState.setOnClickListener(myOnClickListener);
		layoutNormal.setOnClickListener(myOnClickListener);
		layoutVideo.setOnClickListener(myOnClickListener);
	}

	/**
	 * The fetch runs on a pool thread and reports only by sending messages to myHandler, so all
	 * view updates happen on the main thread.
	 */
	private void loadData() {
		GetInformalLessonThread thread = new GetInformalLessonThread(
				myHandler);
		// 用线程池管理器启动子线程
		ThreadPoolManager.getInstance().addAsyncTask(thread);
	}

	/**
	 * When a record is null, its fields keep their current text and its icon keeps its selected
	 * state. The description's visibility still follows that state. The cbxState click also calls
	 * this method, so re-enabling the switch rewrites the fields from lessonInfo and replaces any
	 * unsaved edits.
	 */
	private void initData() {
		if (lessonInfo.getTrial() != null) {
			txtPriceLesson.setText(ToolUtils.format(lessonInfo.getTrial()
					.getPrice()));
			txtNormalInfo.setText(lessonInfo.getTrial().getDescription());
			imgNormal.setSelected(lessonInfo.getTrial().isEnabled());
		}
		if (imgNormal.isSelected()) {
			txtNormalInfo.setVisibility(View.VISIBLE);
		} else {
			txtNormalInfo.setVisibility(View.GONE);
		}

		if (lessonInfo.getTrialVideo() != null) {
			txtPriceVideo.setText(ToolUtils.format(lessonInfo.getTrialVideo()
					.getPrice()));
			txtVideoInfo.setText(lessonInfo.getTrialVideo().getDescription());
			imgVideo.setSelected(lessonInfo.getTrialVideo().isEnabled());
		}
		if (imgVideo.isSelected()) {
			txtVideoInfo.setVisibility(View.VISIBLE);
		} else {
			txtVideoInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * This must run after initData. When the switch is off, closeLesson clears the selections that
	 * initData has just restored.
	 */
	private void initCheckBox() {
		cbxState.setChecked(lessonInfo.isEnabled());
		if (!cbxState.isChecked()) {
			txtState.setText("(关闭)");
			closeLesson();
		} else {
			txtState.setText("(开启)");
		}
	}
	
	/**
	 * Only the selection and visibility change here. Price and description text stay in the fields
	 * and are still sent on save.
	 */
	private void closeLesson() {
		imgVideo.setSelected(false);
		imgNormal.setSelected(false);
		txtNormalInfo.setVisibility(View.GONE);
		txtVideoInfo.setVisibility(View.GONE);
	}

	/**
	 * Only selected sections are checked, in this order: empty price, then a price that is not at
	 * most 50, then an empty description. The first failure shows a toast and returns false. For
	 * example, "50" passes and "50.01" fails. "abc" parses to NaN, and since NaN <= 50 is false,
	 * it fails with the over-50 message.
	 */
	private boolean confirmState() {
		if (imgNormal.isSelected()) {
			if (TextUtils.isEmpty(txtPriceLesson.getText().toString())) {
				Toast.makeText(ctx, "请输入相关试课价格", 0).show();
				return false;
			} else if (!(parsePrice(txtPriceLesson.getText().toString()) <= 50.0)) {
				Toast.makeText(ctx, "试课价格不能超过50，请重新输入", 0).show();
				return false;
			}
			if (TextUtils.isEmpty(txtNormalInfo.getText().toString())) {
				Toast.makeText(ctx, "请输入面对面试课介绍", 0).show();
				return false;
			}
		}
		if (imgVideo.isSelected()) {
			if (TextUtils.isEmpty(txtPriceVideo.getText().toString())) {
				Toast.makeText(ctx, "请输入视频试课的价格", 0).show();
				return false;
			} else if (!(parsePrice(txtPriceVideo.getText().toString()) <= 50.0)) {
				Toast.makeText(ctx, "视频试课价格不能超过50，请重新输入", 0).show();
				return false;
			}
			if (TextUtils.isEmpty(txtVideoInfo.getText().toString())) {
				Toast.makeText(ctx, "请输入视频试课相关介绍", 0).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Returning NaN instead of throwing makes every comparison false, so unparsable input is
	 * rejected by the price-limit check.
	 */
	private static double parsePrice(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}
	
	/**
	 * This handler is created as the activity is constructed on the main thread, so it is bound to
	 * the main looper. That lets worker threads update the UI through it.
	 */
	private Handler myHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 997:
				// A null payload leaves lessonInfo null, so the form stays unfilled; btnSave then
				// does nothing, since saving needs a 997 message with data to have arrived.
				lessonInfo = (msg.obj != null) ? (DiscountInfo) msg.obj : null;
				if (lessonInfo != null) {
					initData();
					initCheckBox();
				}
				break;
			// REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a new
			// one. This activity is not finished.
			case 3021:
				Intent intent = new Intent(ctx,LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			case 5012:
				finish();
				break;
			case 2000:
				// A null payload and the literal text "null" are both skipped, so no empty toast
				// appears.
				strHint = (msg.obj != null) ? msg.obj.toString() : null;
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, 0).show();
				}
				break;
			default: break;
			}
		}
	};
	
	/**
	 * Every click passes through noFastOnClick in the base listener class rather than through
	 * onClick directly.
	 */
	class MyOnClickListener extends NoFastOnClickListener {
		
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnSave:
				if (lessonInfo != null && confirmState()) {
					JSONObject jsonObject = new JSONObject();
					try {
						JSONObject jsonNormal = new JSONObject();
						// An id is added only when the loaded record exists and has a nonzero id.
						// Otherwise the key is omitted from the JSON.
						if (lessonInfo.getTrial() != null && lessonInfo.getTrial().getId() != 0) {
							jsonNormal.put("id", lessonInfo.getTrial().getId());
						}
						// The text is sent even when this section is deselected. The price goes
						// out as the raw string typed in, not as a number.
						jsonNormal.put("description", txtNormalInfo.getText().toString().toString());
						jsonNormal.put("price", txtPriceLesson.getText().toString().toString());
						jsonNormal.put("enabled", imgNormal.isSelected());
						jsonObject.put("trial", jsonNormal);
						JSONObject jsonVideo = new JSONObject();
						if (lessonInfo.getTrialVideo() != null && lessonInfo.getTrialVideo().getId() != 0) {
							jsonVideo.put("id", lessonInfo.getTrialVideo().getId());
						}
						jsonVideo.put("description", txtVideoInfo.getText().toString().toString());
						jsonVideo.put("price", txtPriceVideo.getText().toString().toString());
						jsonVideo.put("enabled", imgVideo.isSelected());
						jsonObject.put("trialVideo", jsonVideo);
						jsonObject.put("enabled", cbxState.isChecked());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The worker thread reports its outcome through myHandler, using the same
					// message codes as the fetch.
					ThreadPoolManager.getInstance().addAsyncTask(new AddInformalLessonThread(myHandler, jsonObject));
				}
				break;
			case R.id.cbxState :
				// By the time the click arrives, the checkbox has already toggled, so isChecked()
				// gives the new state.
				if (!cbxState.isChecked()) {
					txtState.setText("(关闭)");
					closeLesson();
				} else {
					txtState.setText("(开启)");
					if (lessonInfo != null) {
						initData();
					}
				}
				break;
			case R.id.layoutNormal :
				// Each tap flips the icon's selected state, and the description field is shown or
				// hidden to match it.
				imgNormal.setSelected(imgNormal.isSelected() ? false: true);
				if (imgNormal.isSelected()) {
					txtNormalInfo.setVisibility(View.VISIBLE);
				} else {
					txtNormalInfo.setVisibility(View.GONE);
				}
				break;
			case R.id.layoutVideo :
				imgVideo.setSelected(imgVideo.isSelected() ? false: true);
				if (imgVideo.isSelected()) {
					txtVideoInfo.setVisibility(View.VISIBLE);
				} else {
					txtVideoInfo.setVisibility(View.GONE);
				}
				break;
			default: break;
			}
		}
	}

}
