/*
 * Screen for setting or changing a pay password, with one of two modes picked by the token field:
 * an empty token means changing the existing password, a non-empty one means setting it for the
 * first time. Text watchers on the four inputs recompute whether the save button is enabled after
 * each edit. A save click validates the inputs, then queues either a modify or a first-set thread
 * on the shared thread pool, passing it myHandler. The thread's replies come back through
 * myHandler, which shows any message text and may close the screen.
 */
package com.evneno.skwyteacher.my.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.FirstSetPasswordThread;
import com.evneno.skwyteacher.net.threads.ModifyPayPasswordThread;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

public class ModifyPasswordActivity extends BaseActivity{
	
	private Context ctx;
	private MyHandler myHandler;
	
	private String strHint;
	private ImageView imgReturn;
	private EditText txtNowPassword,txtPassword,txtRePassword;
	private EditText txtIdNumber;
	private String inputPassword;
	private String oldPassword;
	private String ssid;
	/**
	 * Decides the mode everywhere it is read: empty or null means modify, anything else means
	 * first-time set.
	 */
	private String token;
	private Button btnSave;
	private LinearLayout nowPasswordLayout,idNumberLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		
		ctx = this;
		myHandler = new MyHandler();
		// On recreation the token comes from the saved bundle rather than the intent, so the mode
		// survives rotation or process restore.
		if (savedInstanceState != null) {
			token = savedInstanceState.getString("token");
		}else {
			token = getIntent().getStringExtra("token");
		}
		// init must run before initData, because initData uses the layout fields that init looks
		// up.
		init();
		initData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("token", token);
		super.onSaveInstanceState(outState);
	}
	
	private void init(){
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		idNumberLayout = (LinearLayout) findViewById(R.id.idNumberLayout);
		nowPasswordLayout = (LinearLayout) findViewById(R.id.nowPasswordLayout);
		txtIdNumber = (EditText) findViewById(R.id.txtIdNumber);
		txtNowPassword = (EditText) findViewById(R.id.txtNowPassword);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtRePassword = (EditText) findViewById(R.id.txtRePassword);
		btnSave = (Button) findViewById(R.id.btnSave);
		// The selected flag is set when typing into an empty field and cleared when the field is
		// emptied again, so it tracks whether the field has text.
		txtIdNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (TextUtils.isEmpty(s)) {
					txtIdNumber.setSelected(true);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					txtIdNumber.setSelected(false);
				}
				submitButtonEnable();
			}
		});
		txtPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (TextUtils.isEmpty(s)) {
					txtPassword.setSelected(true);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					txtPassword.setSelected(false);
				}
				submitButtonEnable();
			}
		});
		txtNowPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (TextUtils.isEmpty(s)) {
					txtNowPassword.setSelected(true);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					txtNowPassword.setSelected(false);
				}
				submitButtonEnable();
			}
		});
		txtRePassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (TextUtils.isEmpty(s)) {
					txtRePassword.setSelected(true);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					txtRePassword.setSelected(false);
				}
				submitButtonEnable();
			}
		});
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		btnSave.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		idNumberLayout.setVisibility(View.VISIBLE);
		/**有token就是第一次设置密码,不需要输入当前密码*/
		if (!TextUtils.isEmpty(token)) {
			nowPasswordLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both modes require the ID number and both new-password fields. Modify mode also requires the
	 * current password. Emptiness is the only check here, and length and format are checked on
	 * click.
	 */
	private void submitButtonEnable(){
		/** 如果token是空的是修改支付密码*/
		if (TextUtils.isEmpty(token)) {
			if (TextUtils.isEmpty(txtIdNumber.getText())||TextUtils.isEmpty(txtPassword.getText())||TextUtils.isEmpty(txtRePassword.getText())||TextUtils.isEmpty(txtNowPassword.getText())) {
				btnSave.setEnabled(false);return;
			}
		}else{
			/** 否则现在是第一次设置密码了*/
			if (TextUtils.isEmpty(txtIdNumber.getText())||TextUtils.isEmpty(txtRePassword.getText())||TextUtils.isEmpty(txtPassword.getText())) {
				btnSave.setEnabled(false);return;
			}		
		}
		btnSave.setEnabled(true);
	}
	
	/**
	 * Clicks on both the back image and the save button are dispatched by view id through
	 * noFastOnClick.
	 */
	class MyOnClickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
				case R.id.imgReturn:
					finish();
					break;
				case R.id.btnSave:
					// The inputs are trimmed, so "  123456 " counts as six characters and passes
					// the length check.
					inputPassword = txtPassword.getText().toString().trim();
					String rePassword=txtRePassword.getText().toString().trim();
					oldPassword = txtNowPassword.getText().toString().trim();
					ssid = txtIdNumber.getText().toString().trim();
					// New password must be 6 to 12 characters: "12345" (5) and "1234567890123"
					// (13) both get the length toast.
					if(!StringUtils.isEmpty(inputPassword)&&inputPassword.length()>=6&&inputPassword.length()<=12){
						if(!StringUtils.isEmpty(rePassword)&&inputPassword.equals(rePassword)){
							// Runs before the mode branch. In first-set mode the current-password
							// field is hidden, so it only matches if that field still holds text.
							if (inputPassword.equals(oldPassword)) {
								Toast.makeText(ctx, "新密码和旧密码一样", Toast.LENGTH_SHORT).show();
								return;
							}
							// The modify thread is given the old and new passwords but not the ID
							// number, although the button still requires it to be filled in.
							if (TextUtils.isEmpty(token)) {
								if(!StringUtils.isEmpty(oldPassword)&&oldPassword.length()>=6&&oldPassword.length()<=12){
									// 密码修改线程
									ModifyPayPasswordThread modifyPayPwdThread = new ModifyPayPasswordThread(myHandler, oldPassword, inputPassword);
									ThreadPoolManager.getInstance().addAsyncTask(modifyPayPwdThread);
								}else{
									Toast.makeText(ctx, "密码必须大于5位小于13位", Toast.LENGTH_SHORT).show();
								}
							}else {
								// The ID number is only validated in first-set mode: empty first,
								// then ToolUtils.isIDCard, and only then is the request queued.
								if (StringUtils.isEmpty(ssid)) {
									Toast.makeText(ctx, "请输入身份证号", Toast.LENGTH_SHORT).show();
								}else if(!ToolUtils.isIDCard(ssid)){
									Toast.makeText(ctx, "身份证格式有误", Toast.LENGTH_SHORT).show();
								}else{
									/**第一次设置支付密码*/
									FirstSetPasswordThread firstSetPasswordThread = new FirstSetPasswordThread(myHandler, ssid, token, inputPassword);
									ThreadPoolManager.getInstance().addAsyncTask(firstSetPasswordThread);
								}
							}
						}else{
							Toast.makeText(ctx, "密码不一致", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(ctx, "密码必须大于5位小于13位", Toast.LENGTH_SHORT).show();
					}
					break;
					}
		}
	}
	
	/**
	 * Created in onCreate on the main thread, so handleMessage runs on the UI thread and can show
	 * toasts and finish the activity.
	 */
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Shows the reply text if there is any, then closes the screen.
			case 997:
				strHint = msg.obj == null ? null : msg.obj.toString();
				// A null obj, an empty string, or the literal text "null" all suppress the toast.
				// The duration 0 equals Toast.LENGTH_SHORT.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, 0).show();
				}
				finish();
				break;
			// Shows the reply text the same way but keeps the screen open, so the user can edit
			// and retry.
			case 2000:
				strHint = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, 0).show();
				}
				break;
			}
		}
		
	}

}
