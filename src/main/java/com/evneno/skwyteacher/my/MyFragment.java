/*
 * Builds the teacher's "my" tab. onCreateView inflates the layout and wires the views and a
 * pull-to-refresh frame in init, then asks a MyViewPresenter to load the profile and share data.
 * The presenter reports back through the IMyView callbacks. These fill in the name, balance,
 * course counts and audit status texts, and store the two ShareInfo objects that later taps read.
 * A pull-down calls refreshMyInfo, and the presenter ends the spinner through pulltorefreshOver;
 * taps on the rows go to one listener that opens the matching screen or posts an event.
 */
package com.evneno.skwyteacher.my;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.event.MainActivityEvent;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.view.RefreshHeadView;
import com.evneno.skwyteacher.information.InformationDetialActivity;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.my.account.MyAccountActivity;
import com.evneno.skwyteacher.my.presenter.MyViewPresenter;
import com.evneno.skwyteacher.my.submitinfo.CommitInfoActivity;
import com.evneno.skwyteacher.my.submitinfo.OfficialInfoActivity;
import com.evneno.skwyteacher.my.view.IMyView;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.schedule.StudentManageActivity;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的Fragment
 */
public class MyFragment extends Fragment implements IMyView {
    /**
     * Root inflated in onCreateView; init looks up every child view through it, so it must be set
     * before init runs.
     */
    private View view = null;

    /**
     * The host activity; it is cast to MainActivity for the presenter, so this fragment only works
     * inside that activity.
     */
    private Context ctx;
    private MyViewPresenter myViewPresenter;

    private SimpleDraweeView imgUser;
    private TextView txtName;
    private TextView txtAccount;
    private TextView txtNumWaitCourse;
    private TextView txtNumstartCourse;
    private TextView txtMyInfoStatus;
    private TextView txtAuthenticationStatus;
    private LinearLayout myAccountLayout;
    private LinearLayout waitCourseLayout;
    private LinearLayout startCourseLayout;
    private LinearLayout myInfoLayout;
    private LinearLayout authenticationLayout;
    private LinearLayout albumVideoLayout;
    private LinearLayout invitationCodeLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout moreLayout;
    private SimpleDraweeView imgTitleBg;
    private TextView txtPreTeacherWeb;

    /**
     * Set by initShareInfo; the pre-teacher web link opens its page only while this is non-null.
     */
    private ShareInfo shareInfo;
    /**
     * Set by initInvitationCode; until it arrives, a tap on the invitation row shows a retry toast
     * instead of opening the page.
     */
    private ShareInfo invitationShareInfo;
    private ScrollView refreshScroll;
    private PtrFrameLayout mPtrFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);
        ctx = getActivity();
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        myViewPresenter = new MyViewPresenter(this, (MainActivity) ctx);
        // Views are bound before the loads start because the presenter's callbacks write into
        // them.
        init();

        // 加载我的个人信息
        myViewPresenter.loadMyInfo();

        myViewPresenter.getTeacherShareInfo();
        return view;
    }

    private void init() {

        refreshScroll = (ScrollView) view.findViewById(R.id.refreshScroll);
        mPtrFrame = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        imgUser = (SimpleDraweeView) view.findViewById(R.id.imgUser);
        imgTitleBg = (SimpleDraweeView) view.findViewById(R.id.imgTitleBg);
        txtName = (TextView) view.findViewById(R.id.txtName);
        txtAccount = (TextView) view.findViewById(R.id.txtAccount);
        txtNumWaitCourse = (TextView) view.findViewById(R.id.txtNumWaitCourse);
        txtNumstartCourse = (TextView) view.findViewById(R.id.txtNumstartCourse);
        txtMyInfoStatus = (TextView) view.findViewById(R.id.txtMyInfoStatus);
        txtAuthenticationStatus = (TextView) view.findViewById(R.id.txtAuthenticationStatus);
        txtPreTeacherWeb = (TextView) view.findViewById(R.id.txtPreTeacherWeb);
        myAccountLayout = (LinearLayout) view.findViewById(R.id.myAccountLayout);
        waitCourseLayout = (LinearLayout) view.findViewById(R.id.waitCourseLayout);
        startCourseLayout = (LinearLayout) view.findViewById(R.id.startCourseLayout);
        myInfoLayout = (LinearLayout) view.findViewById(R.id.myInfoLayout);
        authenticationLayout = (LinearLayout) view.findViewById(R.id.authenticationLayout);
        albumVideoLayout = (LinearLayout) view.findViewById(R.id.albumVideoLayout);
        invitationCodeLayout = (LinearLayout) view.findViewById(R.id.invitationCodeLayout);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.feedbackLayout);
        moreLayout = (LinearLayout) view.findViewById(R.id.moreLayout);

        // A pull is allowed only when the scroll view is at its top, judged on refreshScroll
        // rather than the content view the frame passes in. The refresh itself is handed to the
        // presenter and stays open until pulltorefreshOver is called.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, refreshScroll, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                myViewPresenter.refreshMyInfo();
            }
        });
        // The same RefreshHeadView is both drawn as the header and registered as a UI handler, so
        // it follows the pull progress it displays.
        RefreshHeadView refreshHead = new RefreshHeadView(ctx);
        mPtrFrame.setHeaderView(refreshHead);
        mPtrFrame.addPtrUIHandler(refreshHead);
        // Horizontal drags do not start a pull, so sideways gestures are not taken by the refresh
        // frame.
        mPtrFrame.disableWhenHorizontalMove(true);


        // One shared listener dispatches on view id; the status text gets it as well as its row,
        // so a tap on either opens the certification screen.
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgUser.setOnClickListener(myOnClickListener);
        myAccountLayout.setOnClickListener(myOnClickListener);
        waitCourseLayout.setOnClickListener(myOnClickListener);
        startCourseLayout.setOnClickListener(myOnClickListener);
        myInfoLayout.setOnClickListener(myOnClickListener);
        authenticationLayout.setOnClickListener(myOnClickListener);
        txtAuthenticationStatus.setOnClickListener(myOnClickListener);
        albumVideoLayout.setOnClickListener(myOnClickListener);
        feedbackLayout.setOnClickListener(myOnClickListener);
        invitationCodeLayout.setOnClickListener(myOnClickListener);
        moreLayout.setOnClickListener(myOnClickListener);
        txtPreTeacherWeb.setOnClickListener(myOnClickListener);
    }

    @Override
    public void initMyView(Teacher teacher) {
        imgUser.setImageURI(Uri.parse(HttpUtil.getImageUrl(teacher.getImageUrl(), null)));
        // An empty or null name hides the name view; setText still runs so the view holds the
        // current value whenever it is shown.
        if (TextUtils.isEmpty(teacher.getName())) {
            txtName.setVisibility(View.GONE);
        } else {
            txtName.setVisibility(View.VISIBLE);
        }
        txtName.setText(teacher.getName());
        // With no account object the balance reads ¥0; otherwise the formatted balance follows the
        // yen sign.
        txtAccount.setText("¥" + (teacher.getAccount() == null ? "0" : ToolUtils.format(teacher.getAccount().getBalance())));
        txtNumWaitCourse.setText(teacher.getCourseCreditBalance() + "");
        txtNumstartCourse.setText(teacher.getCourseCreditForzenBalance() + "");
        //提交状态
        if (teacher.getOperationInfo() != null && teacher.getOperationInfo().getBasicInfoStatus() != null) {
            identifyCommitState(teacher.getOperationInfo().getBasicInfoStatus(), txtMyInfoStatus);
        }
        //提交状态
        if (teacher.getOperationInfo() != null && teacher.getOperationInfo().getCertificationStatus() != null) {
            identifyCommitState(teacher.getOperationInfo().getCertificationStatus(), txtAuthenticationStatus);
        }
        //预老师官网状态
        if (teacher.getOperationInfo() != null && teacher.getOperationInfo().getOverallStatus() != null && teacher.getOperationInfo().getOverallStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
            txtPreTeacherWeb.setVisibility(View.VISIBLE);
        } else {
            txtPreTeacherWeb.setVisibility(View.GONE);
        }

    }

    @Override
    public void initBgImage(String strBgUrl) {
        imgTitleBg.setImageURI(Uri.parse(HttpUtil.getImageUrl(strBgUrl, null)));
    }

    @Override
    public void initShareInfo(ShareInfo shareInfo) {
        // This only hides the link and initMyView can show it again, so whichever of the two runs
        // later decides its visibility.
        if (shareInfo == null) {
            txtPreTeacherWeb.setVisibility(View.GONE);
        }
        this.shareInfo = shareInfo;

    }

    @Override
    public void initInvitationCode(ShareInfo shareInfo) {
        this.invitationShareInfo = shareInfo;
    }


    /**
     * Each tap builds a fresh Intent; most branches just set a target activity and start it.
     */
    class MyOnClickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.imgUser:
                    intent.setClass(ctx, OfficialInfoActivity.class);
                    startActivity(intent);
                    break;

                case R.id.myAccountLayout:
                    intent.setClass(ctx, MyAccountActivity.class);
                    startActivity(intent);
                    break;

                case R.id.waitCourseLayout:
                    intent.setClass(ctx, StudentManageActivity.class);
                    startActivity(intent);
                    break;

                case R.id.startCourseLayout:
                    // Instead of opening a screen, posts a MainActivityEvent carrying 1 on the
                    // default EventBus for a subscriber to handle.
                    EventBus.getDefault().post(new MainActivityEvent(1));
                    break;

                case R.id.myInfoLayout:
                    intent.setClass(ctx, OfficialInfoActivity.class);
                    startActivity(intent);
                    break;

                case R.id.authenticationLayout:
                    intent.setClass(ctx, CommitInfoActivity.class);
                    startActivity(intent);
                    break;

                case R.id.albumVideoLayout:
                    intent.setClass(ctx, MyAlbumVideoAcitvity.class);
                    startActivity(intent);
                    break;
                case R.id.invitationCodeLayout:
                    // Covers a tap before the presenter has delivered the invitation share data;
                    // the toast asks the user to retry and nothing is started.
                    if (invitationShareInfo == null) {
                        Toast.makeText(ctx, "正在获取邀请码，稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    intent.putExtra("isShare", true);
                    intent.putExtra("title", "我的邀请码");
                    // The page address ends with the current teacher's hashid as its code
                    // parameter, read from UserInfo, so a teacher must be loaded there.
                    intent.putExtra("url", "http://www.teacherapp.example/app/invite_teacher.html?code=" + UserInfo.getInstance().getTeacher().getHashid());
                    intent.putExtra("shareInfo", invitationShareInfo);
                    intent.setClass(ctx, WebDetailActivity.class);
                    startActivity(intent);
                    break;
                case R.id.feedbackLayout:
                    intent.setClass(ctx, FeedbackActivity.class);
                    startActivity(intent);
                    break;

                case R.id.moreLayout:
                    intent.setClass(ctx, MyOtherActivity.class);
                    startActivity(intent);
                    break;
                case R.id.txtPreTeacherWeb:
                    // A tap while shareInfo is null does nothing; otherwise its url, title, image
                    // and subtitle go as extras to the detail screen.
                    if (shareInfo != null) {
                        intent.setClass(ctx, InformationDetialActivity.class);
                        intent.putExtra("url", shareInfo.getUrl());
                        intent.putExtra("title", shareInfo.getTitle());
                        intent.putExtra("img", shareInfo.getImageUrl());
                        intent.putExtra("description", shareInfo.getSubtitle());
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Maps one audit status to a label and a text color on the given view. NEED_INFO, WAIT, PASSED
     * and FAILED are handled, and any other value leaves the view as it was. The status must not
     * be null, which the callers in initMyView check first.
     */
    public void identifyCommitState(TeacherProfileStatus.TeacherAuditStatusValues status, TextView txtView) {
        if (status.equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
            txtView.setText("请完善资料");
            txtView.setTextColor(Color.parseColor("#a6acb5"));
        } else if (status.equals(TeacherProfileStatus.TeacherAuditStatusValues.WAIT)) {
            txtView.setText("资料审核中");
            txtView.setTextColor(Color.parseColor("#ff9000"));
        } else if (status.equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
            txtView.setText("审核已通过");
            txtView.setTextColor(Color.parseColor("#9ebf58"));
        } else if (status.equals(TeacherProfileStatus.TeacherAuditStatusValues.FAILED)) {
            txtView.setText("审核未通过");
            txtView.setTextColor(Color.parseColor("#f26d5f"));
        }
    }

    @Override
    public void pulltorefreshOver() {
        // The null check covers a callback that arrives before init has bound the frame.
        if (mPtrFrame != null)
            mPtrFrame.refreshComplete();
    }
}
