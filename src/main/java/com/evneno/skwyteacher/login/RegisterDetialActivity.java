/*
 * Collects a teacher's profile details after registration and posts them to the server. One click
 * listener routes every tap: sex is picked from a two-item dialog, birthday from a date picker
 * whose choice is written back into mYear/mMonth/mDay and formatted into the birthday text, and
 * skip opens RegisterCompleteActivity directly. Complete reads and trims every field, toasts on
 * the first empty one, and otherwise shows a loading dialog and starts SaveInfoThread on a new
 * thread. That thread posts the values and opens the completion screen on a non-null response. It
 * always ends by sending message 2000 so MyHandler can show strHint on the main thread.
 */
package com.evneno.skwyteacher.login;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.common.MyDatePickerDialog;
import com.evneno.skwyteacher.common.MyLoadingDialog;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class RegisterDetialActivity extends BaseActivity{
	private Context ctx;
	private ImageView imgReturn;
	private TextView txtJump;
	private EditText txtRealName;
	private TextView txtSex;
	private TextView txtBirthday;
	private EditText txtSchool;
	private EditText txtMajor;
	private EditText txtIntroduction;
	private Button btnComplete;
	
	/**
	 * Trimmed copies of the form, written by the Complete click and read later by SaveInfoThread
	 * on another thread.
	 */
	private String inputRealName;
	private String inputSex;
	private String inputBirthday;
	private String inputSchool;
	private String inputMajor;
	private String inputIntroduction;
	
	/**
	 * Date the picker opens with; mMonth is zero-based, as Calendar and DatePicker use it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private MyLoadingDialog pd;
	
	private MyHandler myHandler;
	/**
	 * Message for MyHandler to toast; null after a successful post.
	 */
	private String strHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerdetial);
		
		myHandler=new MyHandler();
		
		ctx=this;
		
		init();
	}
	
	private void init(){
		imgReturn=(ImageView) findViewById(R.id.imgReturn);
		txtJump=(TextView) findViewById(R.id.txtJump);
		txtRealName=(EditText) findViewById(R.id.txtRealName);
		txtSex=(TextView) findViewById(R.id.txtSex);
		txtBirthday=(TextView) findViewById(R.id.txtBirthday);
		btnComplete=(Button) findViewById(R.id.btnComplete);
		txtSchool=(EditText) findViewById(R.id.txtSchool);
		txtMajor=(EditText) findViewById(R.id.txtMajor);
		txtIntroduction=(EditText) findViewById(R.id.txtIntroduction);
		
		MyOnClickListener listener=new MyOnClickListener();
		imgReturn.setOnClickListener(listener);
		txtJump.setOnClickListener(listener);
		btnComplete.setOnClickListener(listener);
		txtSex.setOnClickListener(listener);
		txtBirthday.setOnClickListener(listener);
		
		final Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTimeInMillis(System.currentTimeMillis());
		
		// The picker defaults to today's month and day, twenty years before the current year.
		mYear=cal.get(Calendar.YEAR)-20;
		mMonth=cal.get(Calendar.MONTH);
		mDay=cal.get(Calendar.DATE);
	}
	
	private void updateDisplay() { 
		// Adds one to the zero-based month and pads single digits, so mYear=1995, mMonth=2, mDay=7
		// shows "1995-03-07".
		txtBirthday.setText(new StringBuilder().append(mYear).append("-").append((mMonth+1)<10?"0"+(mMonth+1):(mMonth+1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
		} 
	
/**
 * Keeps the chosen date in the fields so the next opening of the picker starts from it.
 */
private DatePickerDialog.OnDateSetListener mDateSetListener = 
		new DatePickerDialog.OnDateSetListener() { 
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
			mYear = year; 
			mMonth = monthOfYear; 
			mDay = dayOfMonth; 
			updateDisplay(); 
			} 
	};

	class MyOnClickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			// One Intent is created per click and used only by the branches that open
			// RegisterCompleteActivity.
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.imgReturn://返回
				finish();
				break;
			case R.id.txtSex://性别
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);  
				String[] sex = { "男", "女" };
				builder.setItems(sex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into the sex array, so 0 and 1 match its two entries.
						switch (which) {
						case 0:
							txtSex.setText("男");
							break;
						case 1:
							txtSex.setText("女");
							break;
						default:
							break;
						}

					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				break;
			case R.id.txtBirthday://出生日期
				//日历控件
				MyDatePickerDialog mDialog=new MyDatePickerDialog(ctx, mDateSetListener,mYear, mMonth,mDay);
				 DatePicker dp=mDialog.getDatePicker();
				 
				 SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
				 Date date = null;
				try {
					// Lower bound for selectable birthdays; the upper bound below is now, so
					// future dates cannot be picked.
					date = sf.parse("1900-01-01");
				} catch (ParseException e) {
					e.printStackTrace();
				}  
				 dp.setMinDate(date.getTime());
 				 dp.setMaxDate(System.currentTimeMillis());              
				mDialog.show();   
				break; 
			case R.id.txtJump://跳过
				intent.setClass(ctx, RegisterCompleteActivity.class);
				startActivity(intent);
				break;
			case R.id.btnComplete://完成
				// Each field is stored before validation so SaveInfoThread sees the same trimmed
				// values.
				inputRealName=txtRealName.getText().toString().trim();
				inputBirthday=txtBirthday.getText().toString().trim();
				inputSex=txtSex.getText().toString().trim();
				inputSchool=txtSchool.getText().toString().trim();
				inputMajor=txtMajor.getText().toString().trim();
				inputIntroduction=txtIntroduction.getText().toString().trim();
				// Fields are checked in this order and only the first empty one is reported; no
				// request is sent in that case.
				if(StringUtils.isEmpty(inputRealName)){
					Toast.makeText(ctx, "请输入姓名", Toast.LENGTH_SHORT).show();
				}else if(StringUtils.isEmpty(inputBirthday)){
					Toast.makeText(ctx, "请输入出生年月", Toast.LENGTH_SHORT).show();
				}else if(StringUtils.isEmpty(inputSex)){
					Toast.makeText(ctx, "请输入性别", Toast.LENGTH_SHORT).show();
				}else if(StringUtils.isEmpty(inputSchool)){
					Toast.makeText(ctx, "请输入学校", Toast.LENGTH_SHORT).show();
				}else if(StringUtils.isEmpty(inputMajor)){
					Toast.makeText(ctx, "请输入专业", Toast.LENGTH_SHORT).show();
				}else if(StringUtils.isEmpty(inputIntroduction)){
					Toast.makeText(ctx, "请输入自我介绍", Toast.LENGTH_SHORT).show();
				}else if(StringUtils.isEmpty(inputRealName)
						&&StringUtils.isEmpty(inputBirthday)
						&&StringUtils.isEmpty(inputSex)
						&&StringUtils.isEmpty(inputSchool)
						&&StringUtils.isEmpty(inputMajor)
						&&StringUtils.isEmpty(inputIntroduction)){
					intent.setClass(ctx, RegisterCompleteActivity.class);
					startActivity(intent);
				}else{
					// The loading dialog is dismissed in SaveInfoThread's finally block.
					pd = MyLoadingDialog.createDialog(ctx, "");
					pd.show();
					new Thread(new SaveInfoThread()).start();
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	class SaveInfoThread implements Runnable{

		@Override
		public void run() {
			try {
					String path=HttpUtil.Host+"/api/v1/teacher/update";
					//参数
					Map<String, Object> rawParams=new HashMap<String,Object>();
					// Only non-empty fields are added, so the request omits keys rather than
					// sending blanks.
					if(!StringUtils.isEmpty(inputRealName.trim())){
						rawParams.put("name", inputRealName);
					}
					if(!StringUtils.isEmpty(inputSex.trim())){
						rawParams.put("gender", inputSex);
					}
					if(!StringUtils.isEmpty(inputBirthday.trim())){
						rawParams.put("birthday", inputBirthday);
					}
					if(!StringUtils.isEmpty(inputSchool.trim())){
						rawParams.put("school", inputSchool);
					}
					if(!StringUtils.isEmpty(inputMajor.trim())){
						rawParams.put("major", inputMajor);
					}
					if(!StringUtils.isEmpty(inputIntroduction.trim())){
						rawParams.put("introduction", inputIntroduction);
					}			
					//调用网络请求方法
					String jsonString = HttpUtil.postRequest(path, rawParams);
					// Any non-null response counts as success; clearing strHint makes the handler
					// show nothing.
					if(jsonString!=null){
						strHint=null;
						Intent intent=new Intent(ctx, RegisterCompleteActivity.class);
						startActivity(intent);
					}

	            } catch (ConnectTimeoutException e) {
					strHint=getResources().getString(R.string.hint_http_timeout);
	    			return;
	    		}catch (Exception e) {
	    			strHint=getResources().getString(R.string.hint_server_error);
	    			return;
	    		}finally{
	    			// Sent on every path, success included, so the toast decision is made on the
	    			// main thread by MyHandler.
	    			myHandler.sendMessage(myHandler.obtainMessage(2000,null));
	    			if(pd != null && pd.isShowing()){
	    				pd.dismiss();
	    			}
	    		}
		}
		
	}
	
	/**
	 * Created in onCreate, so its messages are handled on the main thread's looper.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2000:
				// Skips the toast when strHint is null, empty, or the literal text "null".
				if(!StringUtils.isEmpty(strHint)&&!strHint.equals("null")){
					Toast.makeText(ctx,strHint, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	}
}
