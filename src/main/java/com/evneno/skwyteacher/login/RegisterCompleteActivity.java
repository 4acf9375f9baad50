/*
 * Shown after sign-up to offer filling in profile details. Both ways out end this screen: the back
 * key goes to MainActivity and skips the details, while the button opens OfficialInfoActivity and
 * closes the other tracked activities except MainActivity.
 */
package com.evneno.skwyteacher.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.ActivityTaskManager;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.my.submitinfo.OfficialInfoActivity;

/**
 * 注册成功后提示完善个人信息
 *
 */
public class RegisterCompleteActivity extends BaseActivity {
	private Button btnCustomized;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registercomplete);
		init();
	}
	
	private void init() {
		
		btnCustomized = (Button)findViewById(R.id.btnCustomized);
		
		MyOnClickListener  myOnClickListener = new MyOnClickListener();
		btnCustomized.setOnClickListener(myOnClickListener);
	}
    
	 /**
	  * The back key is replaced by a jump to MainActivity with CLEAR_TOP plus finish; the method
	  * returns false for every key, back included.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
         //这里重写了返回键的逻辑
         if (keyCode == KeyEvent.KEYCODE_BACK) {
			 CountUtils.onEvent(this, "skip_additional_info");
        	
         	Intent intent = new Intent();
        	intent.setClass(this, MainActivity.class);
        	// CLEAR_TOP reuses a MainActivity already in the stack and drops the activities above
        	// it.
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	
            finish();
         }
  
         return false;
  
     }
	
	public void finish(){
		super.finish();
	}
	
	  class  MyOnClickListener  extends NoFastOnClickListener	{

		@Override
		public void noFastOnClick(View v) {
			switch(v.getId()) {
			case R.id.btnCustomized:	// 自定义资料
				CountUtils.onEvent(RegisterCompleteActivity.this, "added_additional_info");
				Intent intent = new Intent();
		    	intent.setClass(RegisterCompleteActivity.this, OfficialInfoActivity.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
		    	
		    	/**
		    	 *自定义资料 关闭Activity
		    	 */
		    	if(!ActivityTaskManager.getInstance().isEmpty()) {
		    		// Runs only when the task manager tracks at least one activity and leaves
		    		// MainActivity as the only one kept open.
		    		ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainActivity.class.getName());
		    	}
		    	
		    	// Also ends this screen, in case the task manager did not close it.
		    	finish();
				break;
			}
		}
	}
}
