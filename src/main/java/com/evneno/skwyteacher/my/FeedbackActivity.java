package com.evneno.skwyteacher.my;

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
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.SubFeedBackThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
	private Context ctx;
	private ImageView imgReturn;
	private EditText txtContent;
	private Button btnSubmit;
	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ctx = this;
		myHandler = new MyHandler();
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtContent = (EditText) findViewById(R.id.txtContent);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		btnSubmit.setOnClickListener(myOnClickListener);
	}

	private class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnSubmit:
				// Trimmed text is checked, so whitespace-only input gets a toast and no request is
				// sent.
				String content = txtContent.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(ctx, "请输入反馈内容", Toast.LENGTH_SHORT).show();
					break;
				}
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("content", content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Stays set until the 2000 message, which clears it.
				setIsRunningPD(true);
				ThreadPoolManager.getInstance().addAsyncTask(new SubFeedBackThread(myHandler, jsonObject));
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
			switch (msg.what) {
			case 997: // 提交成功，提示随后的2000显示
				// The success hint still arrives in the following 2000 message.
				finish();
				break;
			// Login expired. Opens login without clearing the running flag; the later 2000 message
			// clears it.
			case 3021:
				Intent intent = new Intent(ctx, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			case 2000: // always the last message
				setIsRunningPD(false);
				String strHint = msg.obj == null ? null : msg.obj.toString();
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			// The dialog is dismissed only once nothing is marked running.
			checkRunning();
		}
	}
}
