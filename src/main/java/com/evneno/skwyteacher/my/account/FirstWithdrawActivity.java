/*
 * First step before changing the pay password: it proves that the user controls the phone stored
 * in UserInfo. Tapping get-code queues SendVerificationCode and starts a 60-second MyCount
 * countdown that locks the button. SMSSDK is initialised in onCreate, and its event handler posts
 * a hint through myHandler. Tapping next sends the typed code with VerifyPhoneThread. A 999 reply
 * carrying a token opens ModifyPasswordActivity with that token and closes this screen. onDestroy
 * stops the timer and removes the SDK callbacks.
 */
package com.evneno.skwyteacher.my.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.evneno.skwyteacher.net.threads.VerifyPhoneThread;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * 修改支付密码_验证手机号页面
 */
public class FirstWithdrawActivity extends BaseActivity{
	private Context ctx;
	private MyHandler myHandler;
	
	private ImageView imgReturn;		//返回
	private Button btnGetCode;			//获取验证码
	private TextView txtCode;			//验证码
	private Button btnNext;				//下一步按钮
	
	private MyCount myCount;
	private String inputCode;
	private String token;
	private String strHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstwithdraw);
		ctx = this;
		// Counts 60000 ms down in 1000 ms steps; started on each get-code tap.
		myCount = new MyCount(60000, 1000);
		myHandler = new MyHandler();
		// Must run before any click can request a code, so the callback is registered first.
		initMob();
		init();
	}
	
	private void init(){
		imgReturn = (ImageView)super.findViewById(R.id.imgReturn);
		btnGetCode = (Button)super.findViewById(R.id.btnGetCode);
		txtCode = (TextView)super.findViewById(R.id.txtCode);
		btnNext = (Button)super.findViewById(R.id.btnNext);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		btnGetCode.setOnClickListener(myOnClickListener);
		btnNext.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
	}
	
	private void initMob() {
		SMSSDK.initSDK(this, HttpUtil.mobAppKey, HttpUtil.mobAppsecret);
		// The SDK callback does not show the Toast itself; it posts what 2000 to myHandler, and
		// the main-thread handler displays it.
		EventHandler eh=new EventHandler(){
			@Override
			public void afterEvent(int event, int result, Object data) {
				if (result == SMSSDK.RESULT_COMPLETE) {
					//回调完成
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						//提交验证码成功,验证通过
						
					}else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
						//服务器验证码发送成功
						strHint = "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f";
						myHandler.sendMessage(myHandler.obtainMessage(2000,strHint));
					}
				}else{
					((Throwable)data).printStackTrace();
				}
			}
		};
		SMSSDK.registerEventHandler(eh); //注册短信回调
	}
	
	/**
	 * 60秒倒计时
	 */
	class MyCount extends CountDownTimer{
		public MyCount(long millisInFuture,long countDownInterval){
			super(millisInFuture,countDownInterval);
		}
		@Override
		public void onFinish() {//计时完毕时触发
			btnGetCode.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
			btnGetCode.setClickable(true);
			btnGetCode.setSelected(false);
		}
		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			btnGetCode.setClickable(false);
			btnGetCode.setSelected(true);
			// Integer division drops the remainder, e.g. 59400 ms left shows 59.
			btnGetCode.setText(millisUntilFinished/1000+"\u79d2\u540e\u91cd\u53d1");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from writing to the button of a destroyed activity.
		myCount.cancel();
		//反注册一个短信回调
		SMSSDK.unregisterAllEventHandler();
	}
	
	/**
	 * 点击事件
	 */
	class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn://返回
				finish();
				break;
			case R.id.btnGetCode://获取验证码
				ThreadPoolManager.getInstance().addAsyncTask(new SendVerificationCode(myHandler,UserInfo.getInstance().getPhone()));
				// The countdown starts whether or not the send succeeds; the first tick disables
				// the button.
				myCount.start();
				break;
			case R.id.btnNext://下一步
				// Trimming is used only for the emptiness check; the code is sent exactly as
				// typed, spaces included.
				if (StringUtils.isEmpty(txtCode.getText().toString().trim())) {
					Toast.makeText(ctx, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
					return;
				}
				inputCode = txtCode.getText().toString();
				ThreadPoolManager.getInstance().addAsyncTask(new VerifyPhoneThread(myHandler,UserInfo.getInstance().getPhone(),inputCode));
				break;
			default:
				break;
			}
		}
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent newIntent;
			switch (msg.what) {
			case 999://成功
				token = msg.obj != null ? msg.obj.toString() : null;
				// Without a token the user stays on this screen and can retry.
				if(token != null){
					newIntent = new Intent(ctx,ModifyPasswordActivity.class);
					newIntent.putExtra("token", token);
					startActivity(newIntent);
					finish();
				}
				break;
			case 2000://提示信息
				strHint = msg.obj != null ? msg.obj.toString() : null;
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null"))
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
