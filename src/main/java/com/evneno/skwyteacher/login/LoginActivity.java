/*
 * Login screen that validates the phone and password and then sends them, with client details, to
 * LoginThread along with myHandler. On a 1000 message the handler stores the credentials in
 * UserInfo and queues GetUserInfoThread; a 1001 message closes the screen after posting
 * LoginEvent, but only once a teacher is loaded. A 2000 message records a failure event and shows
 * the server hint if there is one. strPhone and strPassword are filled by the click listener and
 * read later by the handler, so they hold what was typed at the last login tap. Other taps open
 * the reset or registration screens and log analytics events.
 */
package com.evneno.skwyteacher.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.event.LoginEvent;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;
import com.evneno.skwyteacher.net.threads.LoginThread;
import com.evneno.skwyteacher.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity {
    private ImageView imgReturn;
    //登录、注册按钮
    private Button btnStart, btnRegister;
    private TextView txtPhone, txtPassword, txtResetPassword;

    private MyHandler myHandler;

    /**
     * Captured on each login tap and stored into UserInfo by the 1000 case.
     */
    private String strPhone, strPassword;
    /**
     * Written by verifInput for local errors and by the 2000 case for server hints.
     */
    private String strHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBarTranslucent();
        myHandler = new MyHandler();
        init();
    }

    private void init() {
        btnStart = (Button) findViewById(R.id.btnStart);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtPassword = (TextView) findViewById(R.id.txtPassword);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        txtResetPassword = (TextView) findViewById(R.id.txtResetPassword);

        MyOnClickListener myOnClickListener = new MyOnClickListener();
        btnStart.setOnClickListener(myOnClickListener);
        imgReturn.setOnClickListener(myOnClickListener);
        btnRegister.setOnClickListener(myOnClickListener);
        txtResetPassword.setOnClickListener(myOnClickListener);
    }

    /**
     * Checks in a fixed order and stops at the first failure, leaving its text in strHint for the
     * caller's toast; an empty phone gives "请输入手机号码" without checking the password, and a
     * four-character password fails the length check.
     */
    private boolean verifInput() {
        boolean isVerify = false;
        if (TextUtils.isEmpty(strPhone.trim())) {
            strHint = "请输入手机号码";
        } else if (!ToolUtils.isMobileNO(strPhone.trim())) {
            strHint = "输入手机格式错误";
        } else if (TextUtils.isEmpty(strPassword.trim())) {
            strHint = "请输入密码";
        } else if (strPassword.length() < 5) {
            strHint = "密码小于5位";
        } else {
            isVerify = true;
        }

        return isVerify;
    }

    /**
     * Bound to the main thread because it is created in onCreate, so it can show toasts and finish
     * the activity.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    UserInfo.getInstance().setPhone(strPhone);
                    UserInfo.getInstance().setPassword(strPassword);
                    UserInfo.getInstance().setUserInfo(LoginActivity.this);
                    // Login stays open until the profile fetch leads to a 1001 message with a
                    // teacher loaded.
                    ThreadPoolManager.getInstance().addAsyncTask(
                            new GetUserInfoThread(myHandler));
                    break;
                case 2000:
                    // Each failure is counted, even when no hint text follows.
                    CountUtils.onEvent(LoginActivity.this, "login_failed");
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(LoginActivity.this, strHint,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1001:
                    // Without a loaded teacher the screen stays open and no message is shown.
                    if (UserInfo.getInstance().getTeacher() != null) {
                        // 发送登录消息
                        EventBus.getDefault().post(new LoginEvent());
                        LoginActivity.this.finish();
                    }
                    break;
                default:
            }
        }
    }

    /**
     * 点击监听
     */
    class MyOnClickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            // One Intent per tap, used only by the reset and register branches.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.imgReturn:
                    LoginActivity.this.finish();
                    break;
                // 重置
                case R.id.txtResetPassword:
                    CountUtils.onEvent(LoginActivity.this, "forgot_password");
                    intent.setClass(LoginActivity.this,
                            ForgetPasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btnStart:
                    strPhone = txtPhone.getText().toString();
                    strPassword = txtPassword.getText().toString();
                    // The login task is queued only when verifInput passes; otherwise its hint is
                    // shown and nothing is sent.
                    if (verifInput()) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("username", strPhone);
                        map.put("password", strPassword);
                        map.put("userType", 2);
                        map.put("clientId", UserInfo.getInstance().getClientId());
                        map.put("deviceToken", "");
                        map.put("deviceType", "ANDROID");
                        ThreadPoolManager.getInstance().addAsyncTask(
                                new LoginThread(myHandler, map));
                    } else {
                        Toast.makeText(LoginActivity.this, strHint,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btnRegister:
                    CountUtils.onEvent(LoginActivity.this, "register");
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

}
