/*
 * Lets a teacher choose whether lessons take place at the student's location or the teacher's
 * location, and sends that choice to the server. A tap on either option checks the teacher's
 * overall audit status, stores the chosen LessonSKU.LocationType in selectLocationType and opens a
 * confirmation dialog. Confirming queues a ChangeLocationTypeThread on the shared thread pool.
 * That thread reports back through MyHandler, which opens the login screen, returns the stored
 * type to the caller, or shows a hint toast. selectLocationType must be set before dialog() runs,
 * because both the dialog text and the success result read it.
 */
package com.evneno.skwyteacher.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.LessonSKU;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.ChangeLocationTypeThread;

/**修改上课方式界面(Activity)
 * 
 * **/

public class SelectLocTypeActivity extends BaseActivity{
	private ImageView imgReturn;
	private TextView txtStudentLoc;
	private TextView txtTeacherLoc;
	private Context ctx;
	private LinearLayout placeLayout;
	/**
	 * Option the user tapped last. dialog() reads it and so does the success branch of MyHandler,
	 * so a tap made before the reply arrives changes the type that is returned.
	 */
	private LessonSKU.LocationType  selectLocationType;
	/**
	 * Created in onCreate on the main thread and handed to the worker thread, so its replies are
	 * handled on the UI thread.
	 */
	private MyHandler myHandler;
	private String strHint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectloctype);
		myHandler = new MyHandler();
		ctx = this;
		init();
	}
	
	private void init(){
		imgReturn = (ImageView)findViewById(R.id.imgReturn);
		txtStudentLoc = (TextView)findViewById(R.id.txtStudentLoc);
		txtTeacherLoc = (TextView)findViewById(R.id.txtTeacherLoc);
		placeLayout = (LinearLayout)findViewById(R.id.placeLayout);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		txtStudentLoc.setOnClickListener(myOnClickListener);
		txtTeacherLoc.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
	}
	/**
	 * 对话框方法
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage("确定要将上课方式改为" + selectLocationType.getDisplayName() +"吗？");
		
		// The positive button is labelled 否 (no) and only dismisses the dialog. The negative
		// button below, labelled 是 (yes), is the one that starts the change.
		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		// Sends the enum constant name, e.g. STUDENT_LOC, not the display name. The request runs
		// on the thread pool and its outcome comes back as a message to myHandler.
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//开启修改上课方式线程
				ThreadPoolManager.getInstance().addAsyncTask(
						 new ChangeLocationTypeThread(myHandler,selectLocationType.name()));
			}
		});
		
		builder.create().show();
	}
	/**
	 * Dispatches worker replies by msg.what. Codes other than the three handled here are ignored.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code 3021 brings LoginActivity to the front. REORDER_TO_FRONT reuses an instance
			// already in the task instead of stacking a new one, and this screen is not finished.
			case 3021:

				Intent i = new Intent(ctx, LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				break;
			case 997://网络请求成功
				Intent in = new Intent();
				// The result carries the enum itself under "locationType" with result code 3002,
				// so the caller receives the confirmed type.
				in.putExtra("locationType", selectLocationType);
				setResult(3002, in);
				finish();
				break;
			case 2000:// 提示信息
				Object obj = msg.obj;
				// Both a missing msg.obj and the text "null" count as no hint, so no empty or
				// "null" toast is shown.
				strHint = obj == null ? null : obj.toString();
				if(!TextUtils.isEmpty(strHint)&&!strHint.equals("null")){
					 Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT)
					 .show();
				}
				break;
			}
		}
	}
	
	/**
	 * Handles the back arrow and both location options through noFastOnClick.
	 */
	class MyOnClickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			switch(v.getId()){
			case R.id.imgReturn:
				finish();
				break;
			case R.id.txtStudentLoc:
				// Only a teacher whose overall status equals PASSED gets the dialog. Any other
				// status gets a toast and nothing is stored. The txtTeacherLoc case repeats the
				// same rule.
				if (UserInfo.getInstance().getTeacher().getOverallStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
					selectLocationType = LessonSKU.LocationType.STUDENT_LOC;
					dialog();
				} else{
					Toast.makeText(ctx, "您还未通过审核,无法修改上课方式", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.txtTeacherLoc:
				if (UserInfo.getInstance().getTeacher().getOverallStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
					selectLocationType = LessonSKU.LocationType.TEACHER_LOC;
					dialog();
				} else{
					Toast.makeText(ctx, "您还未通过审核,无法修改上课方式", Toast.LENGTH_SHORT).show();
				}
				
				
				
				break;
			}
		}
		
	}

}
