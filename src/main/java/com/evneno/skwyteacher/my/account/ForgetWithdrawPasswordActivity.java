/*
 * Runs the screen for resetting the withdrawal password. The user's stored phone number is filled
 * in and locked, and the get-code button sends an SMS code request and starts a 60-second
 * countdown on that button. Submit checks the ID number, code and new password, then runs two
 * chained background requests. The first checks the code and keeps the returned token; its success
 * message tells the main-thread handler to start the second, which posts the ID number, token and
 * new password. Fields such as strHint, token and the inputs are shared between click handling,
 * the worker threads and the handler.
 */
package com.evneno.skwyteacher.my.account;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.SendVerificationCode;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ForgetWithdrawPasswordActivity extends BaseActivity{

    private ImageView imgReturn;
    private EditText txtPhone, txtIdNumber;
    private Button btnGetCode, btnSubmit;
    private EditText txtCode, txtPassword, txtRePassword;
    private TextView txtTitle;
    /**
     * One timer is reused for every code request; it is cancelled in onDestroy.
     */
    private MyCount myCount;
    private MyHandler myHandler;

    /**
     * Written on the click handler or worker threads and read on the handler's thread. strHint
     * holds the text that a 2000 message toasts, and token carries the verify result into the
     * reset request.
     */
    private String strHint, token, inputPhone, ssid, inputCode;
    private String inputPassword;
    private Context ctx;
    private LinearLayout idNumberLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        ctx = this;
        // 60000 ms total with 1000 ms ticks gives a 60-second resend lockout shown once per
        // second.
        myCount = new MyCount(60000, 1000);
        // Created with no Looper argument inside onCreate, so it is bound to the main thread.
        // Worker threads post to it to reach the UI.
        myHandler = new MyHandler();
        initMob();// 优先mob初始化

        init();
    }

    private void init() {

        idNumberLayout = (LinearLayout) findViewById(R.id.idNumberLayout);
        idNumberLayout.setVisibility(View.VISIBLE);
        txtIdNumber = (EditText) findViewById(R.id.txtIdNumber);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("找回提现密码");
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

        // String concatenation turns a null phone into the text "null", while inputPhone below
        // keeps the raw value.
        txtPhone.setText(""+UserInfo.getInstance().getPhone());
        txtPhone.setEnabled(false);
        txtPhone.setFocusable(false);
        inputPhone = UserInfo.getInstance().getPhone();

    }

    private void initMob() {
        SMSSDK.initSDK(this, HttpUtil.mobAppKey, HttpUtil.mobAppsecret);
        EventHandler eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {

                // Only a result of -1 counts as completion. Any other result assumes data is a
                // Throwable and just prints it.
                if (result == -1) {
                    // 回调完成
                    if (event == 3) {
                        // 提交验证码成功
                    } else if (event == 2) {
                        // 获取验证码成功
                        strHint = "验证码发送成功";
                        // The callback may arrive off the main thread, so the toast goes through
                        // myHandler instead of being shown here.
                        myHandler.sendMessage(myHandler.obtainMessage(2000, null));
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                }
            }

        };
        SMSSDK.registerEventHandler(eh);
    }
    class MyOnClickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.btnSubmit://提交
                    // The checks run in a fixed order: ID empty, ID format, code empty, password
                    // length, then confirmation match. The first failure shows its toast and
                    // breaks out of the switch.
                    ssid = txtIdNumber.getText().toString().trim();
                    if(StringUtils.isEmpty(ssid)){
                        Toast.makeText(ctx, "请输入身份证号", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (!ToolUtils.isIDCard(ssid)) {
                        Toast.makeText(ctx, "身份证格式有误", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The emptiness check uses the untrimmed text, so a code of only spaces passes
                    // here and is sent as an empty string after trim.
                    if (StringUtils.isEmpty(txtCode.getText().toString())) {
                        Toast.makeText(ctx, "请输入验证码", Toast.LENGTH_SHORT).show();
                        break;
                    }else{
                        inputCode = txtCode.getText().toString().trim();
                        inputPassword = txtPassword.getText().toString().trim();
                        String rePassword = txtRePassword.getText().toString().trim();
                        // Only the trimmed length is checked, 6 to 12 inclusive. For example,
                        // "abc12" (5 characters) is rejected and "abcdef123456" (12 characters) is
                        // accepted.
                        if (StringUtils.isEmpty(inputPassword) || inputPassword.length() < 6 || inputPassword.length() > 12) {
                            Toast.makeText(ctx, "密码必须为6-12位数字字母", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            if (StringUtils.isEmpty(rePassword) || !inputPassword.equals(rePassword)) {
                                Toast.makeText(ctx,
                                        "密码不一致", Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                // Starts the verify-then-reset chain. The reset itself begins only
                                // when this thread sends message 999.
                                new Thread(new VerifyPhoneThread()).start();
                            }
                        }
                    }
                    break;
                case R.id.btnGetCode:// 获取验证码
                    if (!StringUtils.isEmpty(txtPhone.getText().toString().trim())
                            && ToolUtils.isMobileNO(txtPhone.getText().toString().trim())) {
                        ThreadPoolManager.getInstance().addAsyncTask(
                                new SendVerificationCode(myHandler, txtPhone.getText().toString().trim()));
                        // The countdown starts as soon as the request is queued, whatever the
                        // request's outcome.
                        myCount.start();
                    } else {
                        Toast.makeText(ctx, "电话不能为空", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Message codes are 2000 to toast strHint, 999 when the code check passes, and 998 when the
     * reset succeeds.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2000:// 提示信息
                    // The literal "null" is skipped as well, so a server message of "null" shows
                    // nothing.
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 998://重置密码成功
                    Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    // Closes the screen after a successful reset.
                    finish();
                    break;
                case 999://手机验证成功，重置密码
                    // Runs on the main thread but starts a new thread, because the reset request
                    // is network I/O.
                    new Thread(new ResetPasswordThread()).start();
                    break;
                default:
                    break;
            }
        }

    }

    /** 定时器 **/
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("获取验证码");
            btnGetCode.setClickable(true);
            btnGetCode.setSelected(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);
            btnGetCode.setSelected(true);
            // Integer division floors the remaining time, so at 59,500 ms left the button shows
            // 59.
            btnGetCode.setText((millisUntilFinished / 1000) + "秒后重发");
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching the button after the
        // activity is gone. Unregistering removes the handler added in initMob.
        myCount.cancel();
        SMSSDK.unregisterAllEventHandler();
    }
    /** 验证手机验证码*/
    private class VerifyPhoneThread implements Runnable {

        @Override
        public void run() {

            try {
                String path = HttpUtil.Host + "/api/v1/auth/code/verify";
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", inputPhone);
                jsonObject.put("code", inputCode);
                jsonObject.put("zone", HttpUtil.mobCountryNum);
                // The JSON body sends phone, code and zone. A null response leaves strHint as it
                // was and sends no 999.
                String postRequest = HttpUtil.postRequest(path, jsonObject);
                if (null != postRequest) {
                    // strHint is cleared on a response so that a successful check toasts nothing.
                    // The 2000 sent in finally then finds it empty.
                    strHint = null;
                    JSONObject jo = new JSONObject(postRequest);
                    int status = jo.getInt("status");
                    if (status == 0) {
                        // On status 0 the data field is kept as the token that ResetPasswordThread
                        // sends as passToken.
                        token = jo.getString("data");
                        myHandler.sendMessage(myHandler.obtainMessage(999, postRequest));
                    } else {
                        strHint = jo.getString("message");
                    }
                }

            } catch (ConnectTimeoutException e) {
                strHint = getResources().getString(R.string.hint_http_timeout);
            } catch (Exception e) {
                strHint = getResources().getString(R.string.hint_http_timeout);
                e.printStackTrace();
            } finally {
                // Runs on every path, so each failure message or timeout hint set above reaches
                // the user.
                myHandler.sendMessage(myHandler.obtainMessage(2000, null));
            }
        }

    }
    /** 重置提现密码*/
    private class ResetPasswordThread implements Runnable {

        @Override
        public void run() {
            try {
                // Depends on ssid, token and inputPassword being set before message 999 started
                // this thread.
                String path = HttpUtil.Host + "/api/v1/teacher/account/set_withdrawcode";
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ssid", ssid);//身份证号
                jsonObject.put("passToken", token);//密码令牌
                jsonObject.put("newCode", inputPassword);//新密码
                String postRequest = HttpUtil.postRequest(path, jsonObject);
                if (null != postRequest) {
                    strHint = null;
                    JSONObject jo = new JSONObject(postRequest);
                    int status = jo.getInt("status");
                    if (status == 0) {
                        strHint = "找回密码成功";
                        // On success, 998 queues the toast and finish, and the finally block also
                        // queues a 2000 carrying the same strHint.
                        myHandler.sendMessage(myHandler.obtainMessage(998, null));
                    } else {
                        strHint = jo.getString("message");
                    }
                }

            } catch (ConnectTimeoutException e) {
                strHint = getResources().getString(R.string.hint_http_timeout);
            } catch (Exception e) {
                // Unlike the verify step, other failures here report the server-error string, not
                // the timeout one.
                strHint = getResources().getString(R.string.hint_server_error);
                e.printStackTrace();
            } finally {
                myHandler.sendMessage(myHandler.obtainMessage(2000, null));
            }
        }

    }
}
