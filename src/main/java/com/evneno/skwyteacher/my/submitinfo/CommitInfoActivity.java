/*
 * Shows the teacher's four certification rows (identity, education, profession, teacher) with
 * their audit status, and opens a submit screen for each. onCreate finds the views and wires one
 * shared click listener, then initData reads the current teacher's certification list from the
 * UserInfo singleton and matches each entry to a field and a status row by its type title. Tapping
 * a row starts the matching submit activity, passing that certification as an extra, or null if
 * there is none. If the result carries refresh=true, a LoadCerThread is queued with myHandler. A
 * 3020 message then re-runs initData, and a 2000 message shows its text as a toast.
 */
package com.evneno.skwyteacher.my.submitinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.TeacherCertification;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.LoadCerThread;

/***
 * 提交资料页
 */
public class CommitInfoActivity extends BaseActivity {
	
	private ImageView imgReturn;							//返回
	private RelativeLayout layout_commit_id;				//身份认证
	private RelativeLayout layout_commit_edu;				//学历认证
	private RelativeLayout layout_commit_prof;				//专业认证
	private RelativeLayout layout_commit_teach;				//教师认证
	/**
	 * Status labels, one per row; a label is hidden once its audit has passed.
	 */
	private TextView txtStateEdu;
	private TextView txtStateId;
	private TextView txtStateprof;
	private TextView txtStateTeach;
	
	/**
	 * Icons shown in place of the matching label when that audit has passed; only initData changes
	 * them, and only to VISIBLE.
	 */
	private ImageView imgStateEdu;
	private ImageView imgStateId;
	private ImageView imgStateProf;
	private ImageView imgStateTeach;

	/**
	 * Kept as the activity so the inner listener and handler can build Intents and Toasts.
	 */
	private Context ctx;
	
	private Teacher teacher;
	
	/**
	 * Certification for each type, found by title in initData; null until an entry with that title
	 * is seen, and then passed to the submit screen as its extra.
	 */
	private TeacherCertification idCertification; 
	private TeacherCertification eduCertification; 
	private TeacherCertification profCertification; 
	private TeacherCertification teachCertification; 

	/**
	 * Last text received in a 2000 message.
	 */
	private String strHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commitinfo);
		ctx=this;
		// init must run before initData, because initData writes into the views that init looks
		// up.
		init();
		initData();
	}

	public void onResume(){
		// Only the field is refreshed here; the status rows are redrawn only by initData.
		teacher = UserInfo.getInstance().getTeacher();
		super.onResume();
	}

	private void init() {
		imgReturn=(ImageView) findViewById(R.id.imgReturn);

		layout_commit_id=(RelativeLayout) findViewById(R.id.layout_commit_id);
		layout_commit_edu=(RelativeLayout) findViewById(R.id.layout_commit_edu);
		layout_commit_prof=(RelativeLayout) findViewById(R.id.layout_commit_prof);
		layout_commit_teach=(RelativeLayout) findViewById(R.id.layout_commit_teach);

		txtStateEdu=(TextView) findViewById(R.id.txtStateEdu);
		txtStateId=(TextView) findViewById(R.id.txtStateId);
		txtStateprof=(TextView) findViewById(R.id.txtStateProf);
		txtStateTeach=(TextView) findViewById(R.id.txtStateTeach);
		imgStateEdu=(ImageView) findViewById(R.id.imgStateEdu);
		imgStateId=(ImageView) findViewById(R.id.imgStateId);
		imgStateProf=(ImageView) findViewById(R.id.imgStateProf);
		imgStateTeach=(ImageView) findViewById(R.id.imgStateTeach);

		// One listener serves every row; noFastOnClick picks the action by view id.
		MyOnclickListener myOnclickListener = new MyOnclickListener();

		imgReturn.setOnClickListener(myOnclickListener);

		layout_commit_id.setOnClickListener(myOnclickListener);
		layout_commit_edu.setOnClickListener(myOnclickListener);
		layout_commit_prof.setOnClickListener(myOnclickListener);
		layout_commit_teach.setOnClickListener(myOnclickListener);
	}

	/**
	 * Walks the list and compares each non-null entry's type title with four literal titles;
	 * entries with other titles are skipped, and a later entry with the same title replaces an
	 * earlier one. Example: an identity entry with status PASSED sets idCertification, sets
	 * txtStateId to the passed text, hides it and shows imgStateId.
	 */
	private void initData() {
		teacher = UserInfo.getInstance().getTeacher();
		// A null teacher or a null or empty list leaves every field and view unchanged.
		if(teacher!=null&&teacher.getCertificationList()!=null&&teacher.getCertificationList().size()>0){
			for (int i=0;i<teacher.getCertificationList().size();i++) {
				TeacherCertification teachCerTemp=teacher.getCertificationList().get(i);
				System.out.println("zzzz"+teachCerTemp.toString());
				if(teachCerTemp!=null){
					if(teachCerTemp.getType().getTitle().equals("身份认证")){
						idCertification=teachCerTemp;
						if(IdentifyCommitState(idCertification.getAuditStatus(), txtStateId)){
							txtStateId.setVisibility(View.GONE);
							imgStateId.setVisibility(View.VISIBLE);
						}

					}else if(teachCerTemp.getType().getTitle().equals("教师认证")){
						teachCertification=teachCerTemp;
						if(IdentifyCommitState(teachCertification.getAuditStatus(), txtStateTeach)){
							txtStateTeach.setVisibility(View.GONE);
							imgStateTeach.setVisibility(View.VISIBLE);
						}

					}else if(teachCerTemp.getType().getTitle().equals("学历认证")){
						eduCertification=teachCerTemp;
						if(IdentifyCommitState(eduCertification.getAuditStatus(), txtStateEdu)){
							txtStateEdu.setVisibility(View.GONE);
							imgStateEdu.setVisibility(View.VISIBLE);
						}

					}else if(teachCerTemp.getType().getTitle().equals("专业认证")){
						profCertification=teachCerTemp;
						if(IdentifyCommitState(profCertification.getAuditStatus(), txtStateprof)){
							txtStateprof.setVisibility(View.GONE);
							imgStateProf.setVisibility(View.VISIBLE);
						}

					}
				}

			}
		}
	}

	/**
	 * Sets the label's text and colour for NEED_INFO, WAIT, PASSED or FAILED and returns true only
	 * for PASSED. Any other value leaves the label untouched and returns false. A null status
	 * throws a NullPointerException at the first equals call.
	 */
	public boolean IdentifyCommitState(TeacherProfileStatus.TeacherAuditStatusValues auditstatusEnum,TextView txtview){
		boolean hasCommit=false;
		if(auditstatusEnum.equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)){
			txtview.setText("请完善资料");
			txtview.setTextColor(Color.parseColor("#a6acb5"));

		}else if(auditstatusEnum.equals(TeacherProfileStatus.TeacherAuditStatusValues.WAIT)){
			txtview.setText("资料审核中");
			txtview.setTextColor(Color.parseColor("#ff9000"));

		}else if(auditstatusEnum.equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)){
			txtview.setText("审核已通过");
			txtview.setTextColor(Color.parseColor("#9ebf58"));
			hasCommit=true;
		}else if(auditstatusEnum.equals(TeacherProfileStatus.TeacherAuditStatusValues.FAILED)){
			txtview.setText("审核未通过");
			txtview.setTextColor(Color.parseColor("#f26d5f"));
		}	
		return hasCommit;
		
	}
	/**
	 * Created while the activity is constructed on the main thread, so it uses that Looper and
	 * handleMessage may update views.
	 */
	private Handler myHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Re-reads the teacher from UserInfo and redraws the rows.
			case 3020:
				//刷新认证状态
				initData();
				
				break;

			case 2000:
				// A null obj becomes null here, and the check below also skips the literal string
				// "null", so neither case shows a toast.
				strHint=msg.obj==null?null:msg.obj.toString();
				if(!TextUtils.isEmpty(strHint)&&!strHint.equals("null")){
					// 0 is Toast.LENGTH_SHORT.
					Toast.makeText(ctx, strHint, 0).show();
				}
				break;
			default:
				break;

			}
		};
	}; 
	/**
	 * Inner (non-static) class, so it reads the activity's certification fields at click time.
	 */
	class MyOnclickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			Intent myintent = new Intent();
			// Never assigned, so each ternary below passes null when that type has no
			// certification yet.
			TeacherCertification teacherCertification = null;
			switch (v.getId()) {
			case R.id.imgReturn://返回
				finish();
				break;

			case R.id.layout_commit_id:
				CountUtils.onEvent(ctx, "click_identity_certification");

				myintent.setClass(ctx, CommitIdActivity.class);
				myintent.putExtra("certification", idCertification!=null?idCertification:teacherCertification);
				// The row's view id is the request code, and onActivityResult switches on the same
				// ids.
				startActivityForResult(myintent, v.getId());

				break;
				
			case R.id.layout_commit_edu:
				CountUtils.onEvent(ctx, "click_education_certification");

				myintent.setClass(ctx, CommitEduActivity.class);
				myintent.putExtra("certification", eduCertification!=null?eduCertification:teacherCertification);
				startActivityForResult(myintent, v.getId());
				break;
				
			case R.id.layout_commit_teach:
				CountUtils.onEvent(ctx, "click_certification");

				myintent.setClass(ctx, CommitTeachActivity.class);
				myintent.putExtra("certification", teachCertification!=null?teachCertification:teacherCertification);
				startActivityForResult(myintent, v.getId());
				break;
				
			case R.id.layout_commit_prof:
				CountUtils.onEvent(ctx, "click_profession_certification");

				myintent.setClass(ctx, CommitProfActivity.class);
				myintent.putExtra("certification", profCertification!=null?profCertification:teacherCertification);
				startActivityForResult(myintent, v.getId());
				break;

			default:
				break;
			}
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored; only the refresh extra decides whether to reload. Example:
		// returning from the education screen with refresh=true queues a reload, while a null data
		// or no extra does nothing.
		switch (requestCode) {
		case R.id.layout_commit_edu:
		case R.id.layout_commit_id:
		case R.id.layout_commit_prof:
		case R.id.layout_commit_teach:
			//返回刷新
			if(data != null && data.getBooleanExtra("refresh", false)){
				// The load runs on the pool, not the main thread; its outcome reaches the UI only
				// through messages to myHandler.
				ThreadPoolManager.getInstance().addAsyncTask(new LoadCerThread(myHandler));
			}
			
			break;

		default:
			break;
		}
	}
	
}
