/*
 * Collects the password, its confirmation, the teaching city and an optional invitation code for a
 * teacher registration. After the user confirms the city in a dialog, it sends the request on a
 * pooled thread through RegisterThread. The token and phone come from the launching Intent and are
 * saved and restored when the activity is recreated. Results reach MyHandler: message 999 logs
 * analytics events, stores the teacher, phone and password in UserInfo and opens
 * RegisterCompleteActivity, while 2000 shows a hint text as a toast.
 */
package com.evneno.skwyteacher.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.MySelectPhotoDialog;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.homepage.cityselect.SelectCityActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.RegisterThread;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPasswordActivity extends BaseActivity{
	private ImageView imgReturn;
	private EditText txtPassword;
	private EditText txtRePassword;
	private EditText txtInvitationCode;
	private Button btnNext;
	private LinearLayout layoutTeachCity;
	private TextView txtTeachCity;
	private MyHandler myHandler;
	/**
	 * Request body shared by the Next click handler, which fills it, and the dialog's confirm
	 * button, which hands it to RegisterThread.
	 */
	private JSONObject jsonObject = new JSONObject();
	private Context ctx;
	private String token;
	private String phone;
	private String inputPassword;
	private String city;
	/**
	 * Set from the city picker's result; when still empty at submit, the code of UserInfo's
	 * current city is used instead.
	 */
	private String cityCode;
	private String strHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerpassword);
		ctx = this;
		myHandler = new MyHandler();
		// After recreation the values come from the bundle written in onSaveInstanceState; on
		// first launch they come from the Intent extras.
		if(savedInstanceState != null){
			token = savedInstanceState.getString("token");
			phone = savedInstanceState.getString("phone");
		}else{
			Intent intent = getIntent();
			token = intent.getStringExtra("token");
			phone = intent.getStringExtra("phone");
		}
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("token", token);
		outState.putString("phone", phone);
		super.onSaveInstanceState(outState);
	}
	
	private void init(){
		btnNext = (Button)findViewById(R.id.btnNext);
		imgReturn = (ImageView)findViewById(R.id.imgReturn);
		txtPassword = (EditText)findViewById(R.id.txtPassword);
		txtRePassword = (EditText)findViewById(R.id.txtRePassword);
		txtInvitationCode = (EditText)findViewById(R.id.txtInvitationCode);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnNext.setOnClickListener(myOnClickListener);
		layoutTeachCity = (LinearLayout)findViewById(R.id.layoutTeachCity);
		txtTeachCity = (TextView)findViewById(R.id.txtTeachCity);
		// The label starts with UserInfo's current city name, so the city check on Next passes
		// without a visit to the picker unless that name is empty.
		txtTeachCity.setText(UserInfo.getInstance().getCity().getName());
		txtTeachCity.setOnClickListener(myOnClickListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2000 is handled; the picker's extras give the city name for the label
		// and its code for the request.
		if(resultCode == 2000){
			String city = data.getStringExtra("city");
			txtTeachCity.setText(city);
			cityCode = data.getStringExtra("code");
		}
	}
	
	/**
	 * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
	 * looper and may update views and start activities.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 999:
				String strInvite =  txtInvitationCode.getText().toString().trim();
				// The first letter of the code picks the analytics event: 's' and 't' each have
				// their own event, and any other letter gets the generic one; an empty code logs
				// none.
				if(strInvite.length() > 0){
					if (strInvite.charAt(0) == 's') {
						CountUtils.onEvent(ctx, "register_with_student_invitation_code");
					}else if (strInvite.charAt(0) == 't') {
						CountUtils.onEvent(ctx, "register_with_teacher_invitation_code");
					}else {
						CountUtils.onEvent(ctx, "register_with_invitation_code");
					}
				}
				CountUtils.onEvent(ctx, "register_succeeded");
				Teacher teacher;
				// A null payload leaves the stored teacher unchanged, but the phone and password
				// are still saved and the next screen still opens.
				if (msg.obj == null) {
					teacher = null;
				} else {
					teacher = (Teacher) msg.obj;
				}
				if(teacher != null){
					UserInfo.getInstance().setTeacher(teacher);
				}
				UserInfo.getInstance().setPhone(phone);
				UserInfo.getInstance().setPassword(inputPassword);
				UserInfo.getInstance().setUserInfo(ctx);
				Intent intent = new Intent(ctx, RegisterCompleteActivity.class);
				startActivity(intent);
				break;
			case 2000:
				strHint = msg.obj != null?msg.obj.toString():null;
				// Skips a missing or empty hint and the literal text "null".
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, 0).show();
				}
			break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Routes taps from the back image, the Next button and the city label through noFastOnClick.
	 */
	class MyOnClickListener extends NoFastOnClickListener{
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnNext:
				inputPassword = txtPassword.getText().toString().trim();
				city = txtTeachCity.getText().toString().trim();
				String rePassword = txtRePassword.getText().toString().trim();
				// Checks run in order, and each failure shows a toast and breaks out. The trimmed
				// password must be 6 to 20 characters, so "abc12" (5 characters) stops here.
				if(StringUtils.isEmpty(inputPassword)||inputPassword.length()<6||inputPassword.length()>20){
					Toast.makeText(ctx, "密码必须是6-20位字母或数字", 0).show();
					break;
				}
				// Both fields are compared after trimming, so leading or trailing spaces in either
				// field do not cause a mismatch.
				if(StringUtils.isEmpty(rePassword)||!inputPassword.equals(rePassword)){
					Toast.makeText(ctx, "两次密码输入的不一致", 0).show();
					break;
				}
				if(city == null || city.equals("")){
					Toast.makeText(ctx, "请选择授课城市", 0).show();
					break;
				}
				String invitationCode = txtInvitationCode.getText().toString().trim();
				// An empty cityCode means no city was picked in this activity, so the current
				// city's code is turned into a string and used.
				if (TextUtils.isEmpty(cityCode)) {
					cityCode = "" + UserInfo.getInstance().getCity().getCode();
				}
				try {
					jsonObject.put("cityCode", cityCode);
					jsonObject.put("phone", phone);
					jsonObject.put("userType", 2);
					jsonObject.put("clientId", UserInfo.getInstance().getClientId());
					jsonObject.put("deviceToken", "");
					jsonObject.put("deviceType", "ANDROID");
					jsonObject.put("password", inputPassword);
					jsonObject.put("token", token);
					jsonObject.put("channel", ToolUtils.getAppMetaData(ctx, "UMENG_CHANNEL"));
					// The invitationCode key is added only when a code was typed.
					if(!StringUtils.isEmpty(invitationCode)){
						jsonObject.put("invitationCode", invitationCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The request is sent only from the dialog's confirm button, whose text warns that
				// the city cannot be changed; cancel just dismisses the dialog.
				MySelectPhotoDialog mySelectPhotoDialog = new MySelectPhotoDialog(ctx, "城市信息不可更改，确认选择“" + txtTeachCity.getText() + "”?", "取消", "确定",
						new MySelectPhotoDialog.OnCustomDialogListener(){
							@Override
							public void button1(Dialog dialog) {
								dialog.dismiss();
							}
							@Override
							public void button2(Dialog dialog) {
								// RegisterThread receives myHandler along with the request body,
								// so its outcome is handled in MyHandler.
								ThreadPoolManager.getInstance().addAsyncTask(new RegisterThread(myHandler, jsonObject));
								dialog.dismiss();
							}
							
						});
				mySelectPhotoDialog.show();
				break;
			case R.id.txtTeachCity:
				Intent intent = new Intent();
				intent.setClass(ctx, SelectCityActivity.class);
				// The layout's view id serves as the request code; onActivityResult checks only
				// the result code.
				startActivityForResult(intent, R.id.layoutTeachCity);
				break;
			default:
				break;
			}
		}
	}
}
