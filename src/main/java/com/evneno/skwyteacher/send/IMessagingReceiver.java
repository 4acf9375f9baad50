/*
 * Handles broadcasts that carry an integer "action" code in their extras. Code 10001 brings a byte
 * payload: it is decoded as JSON into a Message and shown as a status-bar notification. Code 10002
 * brings a client id: it is stored in the UserInfo singleton and, once a teacher is logged in,
 * posted to the server on a worker thread. Where a notification tap leads depends on isAction: if
 * the app's package is in a running task, it opens the detail screen directly, otherwise it opens
 * LoadingActivity with the whole Message.
 */
package com.evneno.skwyteacher.send;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Message;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.im.listener.ImMessageEvent;
import com.evneno.skwyteacher.information.InformationDetialActivity;
import com.evneno.skwyteacher.main.LoadingActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMessagingReceiver extends BroadcastReceiver{

	private final String ACTION_NAME = "IMESSAGINGRECEIVER";
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Action codes handled here are 10001 (payload), 10002 (client id) and 10007 (online
			// state); any other code falls through to default and does nothing.
			switch (bundle.getInt("action")) {
			case 10001:

				//透传消息
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null&&payload.length>0) {
					Message msg = null;
					// The bytes are decoded with the platform default charset before Gson maps the
					// JSON text onto Message.
					String data = new String(payload);
					
					try{
						if(data!=null){
							Gson returnGson = new Gson();
							Type type = new TypeToken<Message>() {}.getType();
							msg = returnGson.fromJson( data, type);
						}
						if(msg!=null){
							sendNoice(ctx,msg);
						}
					}catch(Exception e){
					}
				}
				break;
			case 10002:
				// The id is stored even when no teacher is logged in; binding runs only when a
				// teacher exists and the id is non-empty, and it runs on a new thread because
				// onReceive runs on the main thread.
				UserInfo.getInstance().setClientId(bundle.getString("clientid"));
				if(UserInfo.getInstance().getTeacher()!=null
						&&!TextUtils.isEmpty(UserInfo.getInstance().getClientId())){
					new Thread(new bindClientIdThread()).start();
				}
				break;
			case 10007:
				bundle.get("onlineState");
				break;
			default:
				break;
			}
	}
	/**
	 * Checks up to 100 running tasks for one whose top or base activity belongs to this package;
	 * sendNoice uses the result to pick where a tap goes.
	 */
	public boolean isAction(Context context){
		 boolean isAppRunning = false;
		    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		    String MY_PKG_NAME =context.getPackageName();
		    for (ActivityManager.RunningTaskInfo info : list) {
		        if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
		        		|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
		            isAppRunning = true;
		            break;
		        }
		    }
		    return isAppRunning;
	}
	public void sendNoice(Context ctx,Message notice){
		String contentTitle = "尚课无忧";
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon =R.drawable.logo_120;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_VIBRATE;
		
		//如果是系统消息，处理未读标签
		if(notice.getT().equals("n")){
			// Type "n" marks a system message, which sets the unread flag in ImMessageEvent before
			// the notification is built.
			ImMessageEvent.getInstance(ctx).setIsUnReadSysMsg(true);
			if(notice.getB()!=null&&notice.getB().equals(Message.BizType.ct)){
				Intent intentClassTable = new Intent();
				
			}
		}
		
		// In the foreground, "news" opens the detail screen with newsId, and "r" opens it with
		// bannerId or newsId depending on getR(); in the background, both types go to
		// LoadingActivity with the Message as an extra.
		Intent intent = new Intent();
		//应用位于前台，跳转到其他页面
		if(isAction(ctx)){
			//跳转到资讯详情页
			if(notice.getT().equals("news")){
				intent.setClass(ctx, InformationDetialActivity.class);
				intent.putExtra("newsId", notice.getId());
			}
			//跳转到其他终端
			if(notice.getT().equals("r")){
				//跳转到广告
				if(notice.getR().equals(Message.JumpType.b)){
					intent.setClass(ctx, InformationDetialActivity.class);
					intent.putExtra("bannerId", notice.getId());
				}
				//跳转到资讯
				else if(notice.getR().equals(Message.JumpType.n)){
					intent.setClass(ctx, InformationDetialActivity.class);	
					intent.putExtra("newsId", notice.getId());
				}
			}
		}
		//应用位于后台,统一用LoadingActivity处理
		else{
			//资讯
			if(notice.getT().equals("news")
					//跳转
					||notice.getT().equals("r")
			){
				intent.setClass(ctx, LoadingActivity.class);
				intent.putExtra("notice", notice);		
			}
		}
		// NEW_TASK is required because the activity is started from a receiver context rather than
		// from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Request code 0 with FLAG_CANCEL_CURRENT replaces the previous pending intent, and notify
		// id 1 replaces the previous notification, so only the newest message stays visible.
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(ctx, contentTitle, notice.getC(), pendingIntent);
		notificationManager.notify(1, notification);
	}
	
	/**
	 * 登录绑定线程
	 */
	private class bindClientIdThread implements Runnable{

		/**
		 * Sends deviceType ANDROID and the client id read at run time through postRequestNoLogin;
		 * any exception ends the attempt with no retry.
		 */
		@Override
		public void run() {
			try{
				// 初始化请求路径
				String path = HttpUtil.Host
						+ "/api/v1/teacher/client_id/bind";
				Map<String, Object> map = new HashMap<String,Object>();
				map.put("deviceType", "ANDROID");
				map.put("clientId", UserInfo.getInstance().getClientId());
				HttpUtil.postRequestNoLogin(path, map);
			}catch(Exception e){
			}
		}
		
	}
}
