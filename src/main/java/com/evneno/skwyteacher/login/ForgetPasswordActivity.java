/*
 * Drives a password reset by phone: the user enters a number, asks for an SMS code, then submits
 * the code with a new password typed twice. Clicks check the fields on the UI thread and hand
 * network work to thread-pool tasks that are given myHandler, and the handler's cases chain the
 * next step: a 997 result decides whether the code is sent and the 60-second countdown starts, a
 * 999 token starts the reset task, and 998 stores the credentials and opens MainActivity. The
 * click listener and the handler share inputPhone, inputPassword and token, so each handler step
 * reads what the latest click stored. The SMS SDK is set up in onCreate and its handlers are
 * dropped in onDestroy.
 */
package com.evneno.skwyteacher.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.ExistsPhoneThread;
import com.evneno.skwyteacher.net.threads.ResetPasswordThread;
import com.evneno.skwyteacher.net.threads.SendVerificationCode;
import com.evneno.skwyteacher.net.threads.VerifyPhoneThread;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

public class ForgetPasswordActivity extends BaseActivity {
    private Button btnSubmit, btnGetCode;
    private ImageView imgReturn;
    private EditText txtPhone, txtCode, txtPassword, txtRePassword;

    /**
     * Countdown that locks the get-code button while running; started by the 997 case and
     * cancelled in onDestroy.
     */
    private MyCount myCount;
    private MyHandler myHandler;
    private Context ctx;

    /**
     * Written by the click listener and read later by the handler cases, so a handler step always
     * uses the values from the most recent click.
     */
    private String inputPhone, inputCode, inputPassword;
    private String strHint;
    /**
     * Set only by the 999 case and passed on to the reset task.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        ctx = this;
        // 60000 ms in 1000 ms steps gives about one tick per second for a minute.
        myCount = new MyCount(60000, 1000);
        myHandler = new MyHandler();
        // afterEvent posts through myHandler, which is why the handler is created on the line
        // above, before the SDK can deliver events.
        initMob();
        init();
    }

    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        txtPhone = (EditText) findViewById(R.id.txtPhone);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        txtCode = (EditText) findViewById(R.id.txtCode);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtRePassword = (EditText) findViewById(R.id.txtRePassword);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        btnGetCode.setOnClickListener(myOnClickListener);
        btnSubmit.setOnClickListener(myOnClickListener);

    }

    /**
     * Registers one EventHandler with the SMS SDK; when the get-code event succeeds, it forwards a
     * 2000 message to myHandler.
     */
    private void initMob() {
        // 初始化短信SDK
        SMSSDK.initSDK(this, HttpUtil.mobAppKey, HttpUtil.mobAppsecret);
        // 创建EventHandler对象
        EventHandler eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == -1) {
                    if (event == 3) {
                        // 检测验证码
                    } else if (event == 2) {
                        // 获取验证码
                        strHint = "验证码发送成功";
                        // Posting through myHandler moves handling onto the main thread, where the
                        // 2000 case can show toasts.
                        myHandler.sendMessage(myHandler.obtainMessage(2000, null));
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        // 注册监听器
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching this screen's button after
        // it is gone, and unregistering stops afterEvent from posting into this activity's
        // handler.
        myCount.cancel();
        SMSSDK.unregisterAllEventHandler();
    }

    // 计时器
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the button once the minute ends, so the user can ask for a new code.
         */
        @Override
        public void onFinish() {
            btnGetCode.setText("获取验证码");
            btnGetCode.setClickable(true);
            btnGetCode.setSelected(false);
        }

        /**
         * Integer division shows whole seconds: 42500 ms remaining becomes 42 and the button reads
         * "42秒后重发"; each tick also keeps the button unclickable.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);
            btnGetCode.setSelected(true);
            btnGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

    }

    /**
     * Created in onCreate without a Looper, so it is bound to the main thread and its cases may
     * update views and show toasts.
     */
    private class MyHandler extends Handler {
        /**
         * Last registration result from a 997 message; a null obj counts as not registered.
         */
        boolean isExists;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 998:// 重置密码
                    // Saves the phone and new password in the shared UserInfo before leaving this
                    // screen.
                    UserInfo.getInstance().setPhone(inputPhone);
                    UserInfo.getInstance().setPassword(inputPassword);
                    Intent intent = new Intent();
                    intent.setClass(ctx, MainActivity.class);
                    // 清除目标页面之上的页面
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 999:// 校验
                    token = msg.obj == null ? null : msg.obj.toString();
                    // A null token ends the flow here with no message to the user.
                    if (token != null) {
                        // 重置密码
                        ThreadPoolManager.getInstance().addAsyncTask(
                                new ResetPasswordThread(myHandler, inputPassword,
                                        token));
                    }
                    break;
                case 997:// 发送验证码
                    // A non-null obj must be a Boolean, since the cast unboxes it.
                    isExists = msg.obj == null ? false : (boolean) msg.obj;
                    // 判断该手机号是否已注册
                    if (!isExists) {
                        Toast.makeText(ForgetPasswordActivity.this.ctx,
                                "该手机号码未注册", Toast.LENGTH_SHORT).show();
                        // Returning here leaves the timer unstarted, so the get-code button stays
                        // clickable.
                        return;
                    }
                    // 发送验证码
                    ThreadPoolManager.getInstance().addAsyncTask(
                            new SendVerificationCode(myHandler, inputPhone));
                    // The countdown starts as soon as the send task is queued, not when the SDK
                    // reports success.
                    myCount.start();
                    break;
                case 2000:
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    // Skips both an empty hint and the literal text "null".
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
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
            switch (v.getId()) {
                case R.id.imgReturn:
                    ForgetPasswordActivity.this.finish();
                    break;
                // 重置按钮
                case R.id.btnSubmit:
                    // Submit reads the phone field again, so verification uses the number present
                    // now, even if it differs from the one the code was sent to.
                    inputPhone = txtPhone.getText().toString();
                    if (StringUtils.isEmpty(inputPhone)) {
                        Toast.makeText(ctx, "手机号不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!ToolUtils.isMobileNO(inputPhone)) {
                        Toast.makeText(ctx, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (StringUtils.isEmpty(txtCode.getText().toString().trim())) {
                        Toast.makeText(ctx, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    inputCode = txtCode.getText().toString();
                    inputPassword = txtPassword.getText().toString().trim();
                    String rePassword = txtRePassword.getText().toString().trim();
                    // Any password shorter than 6 characters is rejected; for example "abc12" has
                    // 5 and fails.
                    if (StringUtils.isEmpty(inputPassword)
                            || inputPassword.length() < 6) {
                        Toast.makeText(ctx, "新密码规定6-20位", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // Both sides are trimmed before comparing, so " abc123" and "abc123 " count as
                    // equal.
                    if (StringUtils.isEmpty(rePassword) || !inputPassword.equals(rePassword)) {
                        Toast.makeText(ctx, "两次密码输入的不一致", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // 调用校验接口
                    ThreadPoolManager.getInstance()
                            .addAsyncTask(
                                    new VerifyPhoneThread(myHandler, inputPhone,
                                            inputCode));
                    break;
                // 获取验证码按钮
                case R.id.btnGetCode:
                    inputPhone = txtPhone.getText().toString().trim();

                    if (StringUtils.isEmpty(inputPhone)) {
                        Toast.makeText(ctx, "手机号不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Once the format passes, only the registration check is queued; the code is
                    // sent later, and only if the 997 case gets true.
                    if (!ToolUtils.isMobileNO(inputPhone)) {
                        Toast.makeText(ctx, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ThreadPoolManager.getInstance().addAsyncTask(
                            new ExistsPhoneThread(myHandler, inputPhone));
                    break;
                default:
                    break;
            }
        }
    }

}
