/*
 * Shows a teacher's profile summary: avatar, name, phone, and review-status labels for basic info,
 * certification, work experience, school history and cover media. onCreate binds views and click
 * listeners, then queues GetUserInfoThread on the shared thread pool. Results come back as
 * messages to MyHandler, where code 1001 runs initData to read the teacher held by UserInfo and
 * paint the labels. Each editable row opens its screen with the row's view id as request code, and
 * onActivityResult refetches user info for those ids so the labels show the edits.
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
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.common.CircleImageView;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.EditMyInfoActivity;
import com.evneno.skwyteacher.my.MyAlbumVideoAcitvity;
import com.evneno.skwyteacher.my.MyVideoActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 正式教师资料
 */
public class OfficialInfoActivity extends BaseActivity {

    private ImageView imgReturn;
    private CircleImageView imgHeadIcon;
    private RelativeLayout layout_user_info;
    private RelativeLayout layout_user_commit;
    private RelativeLayout layout_user_video;
    private RelativeLayout layout_user_album;
    private RelativeLayout experienceLayout,schoolLayout;
    private Context ctx;
    private TextView tv_user_name,tv_user_phone,tv_user_detail,tv_commit_state,tv_exp_state,tv_school_state;
    private Teacher teacher;
    /**
     * Created in onCreate on the main thread, so the no-argument Handler attaches to the main
     * looper and handleMessage may touch views.
     */
    private MyHandler myHandler;
    /**
     * Last hint text received with message 2000.
     */
    private String strHint;
    private TextView tv_state_commit;
    private TextView txtStateCover;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officialinfo);
        // Must exist before loadData, which hands this handler to the worker thread.
        myHandler=new MyHandler();
        ctx = this;
        init();
        // Runs after init because the 1001 callback writes into the views that init binds.
        loadData();
    }
    private void init() {
        imgHeadIcon = (CircleImageView) findViewById(R.id.imgHeadIcon);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        tv_user_name= (TextView) findViewById(R.id.tv_user_name);
        tv_user_phone= (TextView) findViewById(R.id.tv_user_phone);
        tv_user_detail= (TextView) findViewById(R.id.tv_user_detail);
        tv_commit_state= (TextView) findViewById(R.id.tv_commit_state);
        tv_exp_state= (TextView) findViewById(R.id.tv_exp_state);
        tv_school_state= (TextView) findViewById(R.id.tv_school_state);
        layout_user_info= (RelativeLayout) findViewById(R.id.layout_user_info);
        experienceLayout = (RelativeLayout) findViewById(R.id.experienceLayout);
        schoolLayout = (RelativeLayout) findViewById(R.id.schoolLayout);
        layout_user_video= (RelativeLayout) findViewById(R.id.layout_user_video);
        layout_user_commit= (RelativeLayout) findViewById(R.id.layout_user_commit);
        layout_user_album= (RelativeLayout) findViewById(R.id.layout_user_album);
        // Bound to the same id as tv_commit_state, so both fields refer to one TextView.
        tv_state_commit= (TextView) findViewById(R.id.tv_commit_state);
        txtStateCover= (TextView) findViewById(R.id.txtStateCover);

        MyOnClickListener myOnClickListener=new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        layout_user_info.setOnClickListener(myOnClickListener);
        layout_user_commit.setOnClickListener(myOnClickListener);
        layout_user_album.setOnClickListener(myOnClickListener);
        experienceLayout.setOnClickListener(myOnClickListener);
        schoolLayout.setOnClickListener(myOnClickListener);
        layout_user_video.setOnClickListener(myOnClickListener);
    }
    private void loadData() {
        // Each call queues a separate fetch; the outcome arrives only through myHandler messages.
        ThreadPoolManager.getInstance().addAsyncTask(new GetUserInfoThread(myHandler));
    }
    private void initData() {
        teacher= UserInfo.getInstance().getTeacher();
        // The size suffix is appended through HttpUtil.getImageUrl. The check below runs after
        // this call, so with an empty url the gender drawable replaces whatever the loader shows.
        ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(teacher.getImageUrl(), "-s_avatar_160"), imgHeadIcon);
        if(TextUtils.isEmpty(teacher.getImageUrl())){
            // A null gender falls into the male branch, as does "男"; any other value picks the
            // female drawable.
            if(teacher.getGender()==null || teacher.getGender().equals("男")){
                imgHeadIcon.setImageResource(R.drawable.male_teacher_pic_bg);
            }else{
                imgHeadIcon.setImageResource(R.drawable.female_teacher_pic_bg);
            }
        }
        // Concatenation hands setText a String; a null name or phone would show as the text
        // "null".
        tv_user_name.setText(""+teacher.getName());
        tv_user_phone.setText(""+teacher.getContactPhone());
        // The label turns to passed only when both cover image and cover video exist and both are
        // PASSED; in every other case it keeps its current text and colour.
        if (teacher.getCoverImage()!=null &&teacher.getCoverVideo()!=null &&teacher.getCoverImage().getStatus().equals(UserMedia.TeacherAuditStatusValues.PASSED) && teacher.getCoverVideo().getStatus().equals(UserMedia.TeacherAuditStatusValues.PASSED)) {
            txtStateCover.setText("审核已通过");
            txtStateCover.setTextColor(Color.parseColor("#9ebf58"));
        }
        initStatus();

    }
    /**
     * Rereads the teacher from UserInfo instead of using the field. With no operation info,
     * nothing here changes and every label stays as it was.
     */
    private void initStatus() {
        Teacher teacher= UserInfo.getInstance().getTeacher();
        if (teacher.getOperationInfo() != null) {
            // Server status is shown only when the teacher has at least one experience entry and a
            // status; an empty list or a null status gives the grey #8e8e8e prompt instead.
            if (teacher.getExperienceList() != null && teacher.getExperienceList().size() > 0
                    && teacher.getOperationInfo().getExperienceStatus()!=null) {
                IdentifyCommitState(teacher.getOperationInfo().getExperienceStatus(), tv_exp_state);
            }else{
                tv_exp_state.setText("请完善信息");
                tv_exp_state.setTextColor(Color.parseColor("#8e8e8e"));
            }
            if (teacher.getSchoolList() != null && teacher.getSchoolList().size()>0
                    && teacher.getOperationInfo().getSchoolStatus()!=null) {
                IdentifyCommitState(teacher.getOperationInfo().getSchoolStatus(), tv_school_state);
            }else{
                tv_school_state.setText("请完善信息");
                tv_school_state.setTextColor(Color.parseColor("#8e8e8e"));
            }

            // Basic info and certification labels are updated only for a non-null status, because
            // IdentifyCommitState calls equals on it.
            if(teacher.getOperationInfo().getBasicInfoStatus()!=null){
                IdentifyCommitState(teacher.getOperationInfo().getBasicInfoStatus(), tv_user_detail);
            }
            if(teacher.getOperationInfo().getCertificationStatus()!=null){
                IdentifyCommitState(teacher.getOperationInfo().getCertificationStatus(), tv_commit_state);
            }
        }
    }

    /**
     * Maps a review status to text and colour, for example WAIT gives "资料审核中" in #ff9000. A value
     * outside the four branches leaves the TextView untouched. The status must be non-null, which
     * initStatus checks before each call.
     */
    public void IdentifyCommitState(TeacherProfileStatus.TeacherAuditStatusValues status,TextView tv_state){
        if(status.equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
            tv_state.setText("请完善资料");
            tv_state.setTextColor(Color.parseColor("#a6acb5"));
        } else if(status.equals(TeacherProfileStatus.TeacherAuditStatusValues.WAIT)) {
            tv_state.setText("资料审核中");
            tv_state.setTextColor(Color.parseColor("#ff9000"));
        } else if(status.equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
            tv_state.setText("审核已通过");
            tv_state.setTextColor(Color.parseColor("#9ebf58"));
        } else if(status.equals(TeacherProfileStatus.TeacherAuditStatusValues.FAILED)) {
            tv_state.setText("审核未通过");
            tv_state.setTextColor(Color.parseColor("#f26d5f"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are the view ids passed to startActivityForResult. The album row uses
        // plain startActivity and never returns here. The refetch happens whatever resultCode is.
        if (requestCode == R.id.experienceLayout || requestCode == R.id.schoolLayout || requestCode == R.id.layout_user_commit ||requestCode == R.id.layout_user_info || requestCode == R.id.layout_user_video){
            loadData(); // 重新加载用户信息
        }
    }

    /**
     * Dispatches on the clicked view id. Rows whose edits affect the labels start their screen for
     * result with their own id as request code, matching the check in onActivityResult.
     */
    class MyOnClickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.layout_user_info:
                    intent.setClass(OfficialInfoActivity.this, EditMyInfoActivity.class);
                    startActivityForResult(intent, R.id.layout_user_info);
                    break;
                case R.id.layout_user_video:
                    // Records a named analytics event before opening the screen; only the video,
                    // school and experience rows send one.
                    CountUtils.onEvent(ctx, "cover_video");
                    intent.setClass(OfficialInfoActivity.this, MyVideoActivity.class);
                    startActivityForResult(intent, R.id. layout_user_video);
                    break;
                case R.id.layout_user_album:
                    intent.setClass(OfficialInfoActivity.this, MyAlbumVideoAcitvity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_user_commit:
                    intent.setClass(OfficialInfoActivity.this, CommitInfoActivity.class);
                    startActivityForResult(intent, R.id.layout_user_commit);
                    break;
                case R.id.schoolLayout:
                    CountUtils.onEvent(ctx, "school_experience");
                    intent.setClass(OfficialInfoActivity.this, SchoolListActivity.class);
                    startActivityForResult(intent, R.id. schoolLayout);
                    break;
                case R.id.experienceLayout:
                    CountUtils.onEvent(ctx, "working_experience");
                    intent.setClass(OfficialInfoActivity.this, ExperienceListActivity.class);
                    startActivityForResult(intent, R.id.experienceLayout);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Handles result codes posted by the user-info fetch: 1001 repaints from UserInfo, 2000
     * carries a hint message, 3021 sends the user to login. Other codes are ignored.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    initData();
                    break;
                case 2000:
                    // A null obj gives a null hint. The check below also drops the literal string
                    // "null", so neither case shows a toast.
                    strHint= msg.obj==null?null:msg.obj.toString();
                    if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")){
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3021:
                    Intent intent=new Intent(ctx, LoginActivity.class);
                    // REORDER_TO_FRONT brings an existing login activity instance to the top
                    // instead of starting a new one; this screen is not finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//已存在的登录页移到栈顶
                    ctx.startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }
}
