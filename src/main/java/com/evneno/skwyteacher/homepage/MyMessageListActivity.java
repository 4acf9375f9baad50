/*
 * Shows a message hub with two entries and keeps the unread red-dot views registered with the
 * ImMessageEvent singleton from onCreate until onDestroy. Tapping the online entry fires two
 * asynchronous requests at once, an IM login and a customer-service lookup for the default city,
 * and opens the chat screen only after both report success. Tapping the message entry opens
 * MyMessageActivity when teacher data is loaded, otherwise it queues a user-info fetch instead.
 * Failures and background results come back through myHandler as Message codes: 2000 for a toast
 * text and 3021 for a jump to the login screen.
 */
package com.evneno.skwyteacher.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.im.ImCollation;
import com.evneno.skwyteacher.im.listener.ImMessageEvent;
import com.evneno.skwyteacher.im.listener.LinkListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.MyMessageActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;

public class MyMessageListActivity extends BaseActivity
{
	private Context ctx;

	private LinearLayout layoutOnline, layoutMessage;
	private ImageView imgReturn, imgSysRedPoint, imgImRedPoint;

	// 登录IM与获取客服都成功后才打开聊天界面
	private boolean isLoginIM = false;
	private boolean isGetIM = false;

	/**
	 * Last hint text received with code 2000; it is only read inside handleMessage.
	 */
	private String strHint;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessagelist);

		ctx = this;

		init();
		loadData();
		initData();
	}

	private void init()
	{
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		layoutOnline = (LinearLayout) findViewById(R.id.layoutOnline);
		layoutMessage = (LinearLayout) findViewById(R.id.layoutMessage);
		imgSysRedPoint = (ImageView) findViewById(R.id.imgSysRedPoint);
		imgImRedPoint = (ImageView) findViewById(R.id.imgImRedPoint);

		// The red-dot views are handed to the shared ImMessageEvent instance so it can show or
		// hide them; the matching remove calls in onDestroy undo this registration for this
		// activity's views.
		ImMessageEvent.getInstance(ctx).putSysMsgView(imgSysRedPoint);
		ImMessageEvent.getInstance(ctx).putImMsgView(imgImRedPoint);

		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		layoutOnline.setOnClickListener(myOnclickListener);
		layoutMessage.setOnClickListener(myOnclickListener);
	}

	private void loadData()
	{

	}

	private void initData()
	{

	}

	@Override
	protected void onDestroy()
	{
		ImMessageEvent.getInstance(ctx).removeSysMsgView(imgSysRedPoint);
		ImMessageEvent.getInstance(ctx).removeImMsgView(imgImRedPoint);
		super.onDestroy();
	}

	class MyOnclickListener extends NoFastOnClickListener
	{
		@Override
		public void noFastOnClick(View v)
		{
			Intent intent = new Intent();
			switch (v.getId())
			{
			case R.id.imgReturn:
				finish();
				break;
			case R.id.layoutOnline:
				// Each callback sets its own flag and then checks both, since the two requests may
				// finish in either order. Whichever finishes second sees both flags true, clears
				// them so a later tap starts from false again, and opens the chat.
				ImCollation.getInstance(ctx).loginIm(new LinkListener()
				{
					@Override
					public void onSuccess()
					{
						isLoginIM = true;
						if (isLoginIM && isGetIM)
						{
							isLoginIM = false;
							isGetIM = false;
							ImCollation.getInstance(ctx).startChatActivity(ctx);
						}
					}
					
					@Override
					public void onError(String msg)
					{
						// Errors are forwarded as code 2000 with the message text as obj; the
						// handler decides whether it is worth a toast.
						myHandler.sendMessage(myHandler.obtainMessage(2000, msg));
					}
				});
				
				ImCollation.getInstance(ctx).getCustomerServer
				(
					UserInfo.getInstance().getDeftCity().getCode(),
					getString(R.string.customer_general),
					new LinkListener()
					{
						@Override
						public void onSuccess()
						{
							isGetIM = true;
							if (isLoginIM && isGetIM)
							{
								isLoginIM = false;
								isGetIM = false;
								ImCollation.getInstance(ctx).startChatActivity(ctx);
							}
						}
						
						@Override
						public void onError(String msg)
						{
							myHandler.sendMessage(myHandler.obtainMessage(2000, msg));
						}
					}
				);
				break;
			case R.id.layoutMessage:
				// Without a loaded teacher the screen is not opened on this tap; GetUserInfoThread
				// is queued with myHandler so its replies arrive there, and the entry has to be
				// tapped again afterwards.
				if (UserInfo.getInstance().getTeacher() == null)
				{
					ThreadPoolManager.getInstance().addAsyncTask(new GetUserInfoThread(myHandler));
					return;
				}
				intent.setClass(ctx, MyMessageActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
	private Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 2000:
				strHint =  msg.obj==null? null : (String) msg.obj;
				// Skips the toast for null, for empty text and for the literal text "null".
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null"))
				{
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3021:
				Intent intent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing LoginActivity in this task to the front
				// instead of stacking a second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ctx.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
