/*
 * Lets the teacher rate a student's lesson. From the "classTable" extra it shows the student, the
 * lesson and the time, and builds one star row for each item of the evaluation template. On commit
 * it checks that every row has a score and that the performance text is filled in, then sends the
 * item scores, the performance and the homework as JSON through a pool task while the progress
 * indicator runs. The nested handler gets the reply on the main thread: on success it returns the
 * updated class table as the result, and it shows any text hint the reply carries.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.basedata.EvaluationItemTemplate;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.StarBar;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.CommentClassTableThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价学生：按评价模板的每一项打星，填写课堂表现和作业。
 * extra "classTable"，评价成功后把新的classTable返回
 */
public class CommentClassTableActivity extends BaseActivity {
	private ClassTableInfo classTable;
	private List<StarBar> starBars = new ArrayList<StarBar>();
	private EditText txtMyPerformance, txtThisHomework;
	private MyHandler myHandler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentclasstable);
		// The extra is required, because every later step dereferences classTable.
		classTable = (ClassTableInfo) getIntent().getSerializableExtra("classTable");
		((TextView) findViewById(R.id.txtName)).setText(classTable.getName());
		((TextView) findViewById(R.id.txtLessonName)).setText(classTable.getLessonName());
		((TextView) findViewById(R.id.txtTime)).setText(classTable.getDateSlot() + " " + classTable.getTimeSlot());
		txtMyPerformance = (EditText) findViewById(R.id.txtMyPerformance);
		txtThisHomework = (EditText) findViewById(R.id.txtThisHomework);
		MyOnClickListener listener = new MyOnClickListener();
		findViewById(R.id.imgReturn).setOnClickListener(listener);
		findViewById(R.id.btnCommit).setOnClickListener(listener);
		initItems();
	}

	/**
	 * 每个评价项一行：名称、星级、分数
	 */
	private void initItems() {
		// When there is no evaluation or no template, no rows are built and starBars stays empty,
		// so a commit goes straight to the performance check.
		if (classTable.getEvaluation() == null || classTable.getEvaluation().getEvaluationTemplate() == null) {
			return;
		}
		LinearLayout itemsLayout = (LinearLayout) findViewById(R.id.itemsLayout);
		// The rows, starBars and the JSON items all follow the order of the template items.
		for (EvaluationItemTemplate template : classTable.getEvaluation().getEvaluationTemplate().getEvaluationItemTemplates()) {
			View view = LayoutInflater.from(this).inflate(R.layout.template_evaluationitem, itemsLayout, false);
			((TextView) view.findViewById(R.id.txtItemName)).setText(template.getName());
			final TextView txtItemScore = (TextView) view.findViewById(R.id.txtItemScore);
			StarBar starBar = (StarBar) view.findViewById(R.id.starBar);
			starBar.setEvaluationItemTemplate(template);
			// A score of 0 marks the row as not yet rated, and the commit refuses to send while
			// any bar reads 0.
			starBar.setScore(0);
			starBar.setOnClick(new StarBar.ICoallBack() {
				@Override
				public void onClickButton(int position, View v) {
					// Shows the position the bar reports as this row's score text.
					txtItemScore.setText(position + "");
				}
			});
			starBars.add(starBar);
			itemsLayout.addView(view);
		}
	}

	/**
	 * Both imgReturn and btnCommit use this listener; any id other than imgReturn is treated as a
	 * commit.
	 */
	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			if (v.getId() == R.id.imgReturn) {
				finish();
				return;
			}
			JSONArray items = new JSONArray();
			try {
				for (StarBar starBar : starBars) {
					// The first row without a score stops the whole commit with a hint, and
					// nothing is sent.
					if (starBar.getScore() == 0) {
						showMessage("请为每一项评分");
						return;
					}
					JSONObject item = new JSONObject();
					// Each item pairs the template id with its star value, for example
					// {"evaluationItemTemplate": 7, "value": 4}.
					item.put("evaluationItemTemplate", starBar.getEvaluationItemTemplate().getId());
					item.put("value", starBar.getScore());
					items.put(item);
				}
				// The text is trimmed, so whitespace alone counts as empty; the homework text is
				// only trimmed and may be empty.
				String performance = txtMyPerformance.getText().toString().trim();
				if (TextUtils.isEmpty(performance)) {
					showMessage("请输入学生本次课堂表现");
					return;
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("evaluationItems", items);
				jsonObject.put("lastAssignmentComment", performance);
				jsonObject.put("assignment", txtThisHomework.getText().toString().trim());
				// The indicator is shown before the task is queued, so the handler can hide it
				// whatever reply arrives.
				setIsRunningPD(true);
				// The task gets the handler, the class table and the payload, and its replies come
				// back as messages to myHandler.
				ThreadPoolManager.getInstance().addAsyncTask(new CommentClassTableThread(myHandler, classTable, jsonObject));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so its messages are
	 * handled on the main looper.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5012:// 评价成功
				setIsRunningPD(false);
				Intent intent = new Intent();
				// The updated ClassTableInfo from msg.obj goes back under the same "classTable"
				// key the screen was opened with.
				intent.putExtra("classTable", (ClassTableInfo) msg.obj);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 3021:
				setIsRunningPD(false);
				startAutoLogin();
				break;
			case 2000:
				String strHint = msg.obj == null ? null : msg.obj.toString();
				// The hint is shown only when msg.obj is non-null, not empty and not the text
				// "null"; otherwise the indicator is left as it was.
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					setIsRunningPD(false);
					showMessage(strHint);
				}
				break;
			default:
				break;
			}
			// Runs after every message, including codes that no case handles.
			checkRunning();
		}
	}
}
