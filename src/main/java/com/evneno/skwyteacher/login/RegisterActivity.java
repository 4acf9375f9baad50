/*
 * Runs the phone-number step of sign-up: the user enters a phone number, asks for a code, types it
 * in and moves on to set a password. A code request first asks the server whether the number is
 * already registered; only an unused number triggers the send and starts a 60-second resend
 * countdown on the button. Background tasks and the SMSSDK callback report back through MyHandler
 * messages 997, 999 and 2000, and MyHandler does all toasts and navigation. A code that checks out
 * opens RegisterPasswordActivity with the returned token and the phone number.
 */
package com.evneno.skwyteacher.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.WebViewActivity;
import com.evneno.skwyteacher.net.threads.ExistsPhoneThread;
import com.evneno.skwyteacher.net.threads.SendVerificationCode;
import com.evneno.skwyteacher.net.threads.VerifyPhoneThread;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * 注册
 */
public class RegisterActivity  extends BaseActivity{
	/**
	 * Agreement flag read by the next-step check; it is kept in step with rdoBtnCheck by hand in
	 * the click listener.
	 */
	private boolean isCheck = true;
	/**
	 * Refreshed from the text box on every click of btnGetCode or btnNext, so the handler uses the
	 * number from the latest click.
	 */
	private String inputPhone;		// 输入的手机号
	private String inputCode;		// 输入的验证码
	private String strHint;			// 提示内容
	private Context ctx;
	private RadioButton rdoBtnCheck;
	private TextView txtUserProtocol;
	private ImageView imgReturn;
	private Button btnGetCode;
	private EditText txtPhone,txtCode;
	private Button btnNext;
	/**
	 * One 60 s timer ticking each second, started only after the number is found to be unused.
	 */
	private MyCount myCount;  //验证码重发事件
	private MyHandler myHandler;
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ctx = this;
		
		// Ticks every 1000 ms for 60000 ms, e.g. 59000 ms left shows "59秒后重发".
		myCount = new MyCount(60000, 1000); 
		this.myHandler = new MyHandler();
        
        // The SDK must be set up and its callback registered before any code can be requested.
        initMob();	// 初始化
        init();
	}
	
	
	private void init() {
		rdoBtnCheck = (RadioButton) findViewById(R.id.rdoBtnCheck);
		txtUserProtocol = (TextView) findViewById(R.id.txtUserProtocol);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtCode = (EditText)findViewById(R.id.txtCode);
		btnNext = (Button)findViewById(R.id.btnNext);
		
		// Starts selected to match an empty phone box, which is not yet 11 characters.
		btnGetCode.setSelected(true);
		// Stays disabled until the code box holds exactly four characters.
		btnNext.setEnabled(false);
		
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		btnGetCode.setOnClickListener(myOnClickListener);
		btnNext.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		txtUserProtocol.setOnClickListener(myOnClickListener);
		rdoBtnCheck.setOnClickListener(myOnClickListener);
		
		rdoBtnCheck.setChecked(isCheck);
		
		txtPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 11) {
					// Only the look of the button changes here; a click is still checked in full
					// by the listener.
					btnGetCode.setSelected(false);
				}else {
					btnGetCode.setSelected(true);
				}
			}
		});
		txtCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only at exactly four characters, so a shorter or longer
				// code cannot be submitted.
				if(s.length() == 4) {
					btnNext.setEnabled(true);
				}else {
					btnNext.setEnabled(false);
					
				}
			}
		});
	}
	
	  /**
	    * 初始化mob
	    */
		private void initMob() {
			
			// 初始化
			SMSSDK.initSDK(this, HttpUtil.mobAppKey, HttpUtil.mobAppsecret);
			
	        EventHandler eh = new EventHandler() {
				@Override
				public void afterEvent(int event, int result, Object data) {
					// On success only the code-sent event is handled; any other result treats data
					// as a Throwable and only logs it.
					if (result == SMSSDK.RESULT_COMPLETE) {
						if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {	// 验证码已发送
							strHint = "验证码发送成功";
							// Posts message 2000 with a null payload; the handler then sets
							// strHint to null and shows no toast for this event.
							myHandler.sendMessage(myHandler.obtainMessage(2000, null));
						}
					} else {
						    ((Throwable)data).printStackTrace();
					}
				}
	        };
	        SMSSDK.registerEventHandler(eh);
		}
		
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so onTick and onFinish no longer touch this activity's views after it is
		// destroyed.
		myCount.cancel();
		// Drops every registered SMSSDK handler, including the one added in initMob.
		SMSSDK.unregisterAllEventHandler();
	}
	
	 /*************************************自定义count类*****************************/
	
	    class MyCount extends CountDownTimer {
	        public MyCount(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);
	        }

	       
	        public void onFinish() {
	            btnGetCode.setText("获取验证码");
	            // Makes the button clickable again once the 60 s run out.
	            btnGetCode.setClickable(true);
	            btnGetCode.setSelected(false);
	        }

	        
	        public void onTick(long millisUntilFinished) {
	        	// Keeps the button unclickable during the countdown so no second request is sent.
	        	btnGetCode.setClickable(false);
	        	btnGetCode.setSelected(true);
	            btnGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
	        }
	    }
	    
		 /****************************************************************************
			 * CLASS NAME: MyHandler
			 * 类描述：用于处理后台线程发回的消息
		 ****************************************************************************/
		private class MyHandler extends Handler {
		    	
			    	@Override
				    public void handleMessage(Message msg) {
				    	super.handleMessage(msg);
				    	
				    	switch(msg.what) {
				    	case 997:	// 判断手机号是否存在成功
				    		// A missing payload counts as not registered, so the code is sent.
				    		boolean isExists = msg.obj == null ? false : (Boolean)msg.obj;
				    		if(isExists) {	// 判断手机号是否存在
				    			Toast.makeText(ctx, "该手机号码已存在", Toast.LENGTH_SHORT).show();
				    		}else {
				    			CountUtils.onEvent(ctx, "send_register_code_succeeded");
				    			// The code is sent only for an unused number, and the countdown
				    			// starts at once without waiting for the send result.
				    			ThreadPoolManager.getInstance().addAsyncTask(new SendVerificationCode(myHandler, inputPhone));
				    			myCount.start();
				    		}
				    		break;
				    	case 999:	// 验证码验证成功
				    		
				    		// A null payload means the code was rejected; nothing happens and the
				    		// user stays on this screen.
				    		token = msg.obj == null ? null : msg.obj.toString();
				    		if(token != null) {	// 验证码正确
				    			Intent intent0 = new Intent(ctx, RegisterPasswordActivity.class);
				    			intent0.putExtra("token", token);
				    			// inputPhone holds the number read at the latest btnNext click.
				    			intent0.putExtra("phone", inputPhone);
				    			startActivity(intent0);
				    		}
				    		
				    		break;
				    	case 2000:	// 提示信息
				    		strHint = msg.obj == null ? null : msg.obj.toString();
				    		// Shows a toast only when the text is non-empty and not the literal
				    		// "null".
				    		if(!StringUtils.isEmpty(strHint)) {
				    			if(!strHint.equals("null")) {
				    				Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				    			}
				    		}
				    		break;
				    	}
			    	}
		 }	    
    
	 /****************************************************************************
	 * CLASS NAME: MyOnClickListener
	 * 类描述：点击监听
	 ****************************************************************************/
	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch(v.getId()) {
			case R.id.imgReturn:	// 返回事件
				finish();
				break;
			case R.id.btnGetCode:	// 获取验证码
				inputPhone = txtPhone.getText().toString().trim();
				if(StringUtils.isEmpty(inputPhone)) {
					Toast.makeText(ctx, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}else if(!ToolUtils.isMobileNO(inputPhone)){
					Toast.makeText(ctx, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}else {
					CountUtils.onEvent(ctx, "click_send_register_code");
					// The result comes back as message 997, which decides whether the code is
					// sent.
					ThreadPoolManager.getInstance().addAsyncTask(new ExistsPhoneThread(myHandler, inputPhone));  //判断手机号是否存在
				}
				break;
			case R.id.btnNext:	// 下一页
				inputPhone = txtPhone.getText().toString().trim();
				// Checks run in order: agreement, empty number, number format, then code.
				if(!isCheck) {
					Toast.makeText(ctx, "请先同意协议", Toast.LENGTH_SHORT).show();
				}else if(StringUtils.isEmpty(inputPhone)) {
					Toast.makeText(ctx, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}else if(!ToolUtils.isMobileNO(inputPhone)){
					Toast.makeText(ctx, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}else {
					if(!StringUtils.isEmpty(txtCode.getText().toString().trim())) {		// 验证码不为空
						// The emptiness check uses the trimmed text, but the untrimmed text is
						// what gets sent.
						inputCode = txtCode.getText().toString();
						CountUtils.onEvent(ctx, "validate_register_code_succeeded");
						// The result comes back as message 999 with the token, or a null payload.
						ThreadPoolManager.getInstance().addAsyncTask(new VerifyPhoneThread(myHandler, inputPhone, inputCode));
					}else {
						Toast.makeText(ctx, "请输入验证码", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.rdoBtnCheck:	// 选择协议
				// Flips both the flag and the button, since btnNext reads only the flag.
				if(isCheck) {
					isCheck = false;
					rdoBtnCheck.setChecked(false);
				}else {
					isCheck = true;
					rdoBtnCheck.setChecked(true);
				}
				break;
			case R.id.txtUserProtocol:	// 协议内容
				CountUtils.onEvent(ctx, "Protocol");
				Intent intent = new Intent(ctx, WebViewActivity.class);	// 协议内容
				intent.putExtra("url", "http://www.teacher-app.example/protocol.html");
				intent.putExtra("title", "用户协议");
				startActivity(intent);
				break;
			}
		}
	 }
}
