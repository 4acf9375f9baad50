/*
 * Hosts the EaseUI chat fragment for one customer-service conversation. The peer id, queue name
 * and trail info arrive as intent extras under the keys that ImCollation.startChatActivity sets. A
 * JSON "weichat" attribute describing the visitor is attached to each outgoing message. A profile
 * provider gives the peer a fixed avatar and nickname. When a notification targets another peer,
 * the page finishes and restarts so that only one chat page is open. The static isRunning flag and
 * activityInstance show whether a chat page is alive.
 */
package com.evneno.skwyteacher.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ImUserFacade;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.UserTrailInfo;
import com.evneno.skwyteacher.im.listener.ImMessageEvent;
import com.evneno.skwyteacher.net.HttpUtil;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends EaseBaseActivity {
					
	/** 是否在运行 */
	public static boolean isRunning  = false;

	private EaseChatFragment chatFragment;
	//聊天人或群id
	private String toChatUsername;
	//排队技能所传的参数
	private String queueName;
	private UserTrailInfo userTrailInfo;
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no chat page exists.
	 */
	public static ChatActivity activityInstance;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		isRunning = true;
		// Opening the chat marks IM messages as read in ImMessageEvent before the fragment loads.
		ImMessageEvent.getInstance(this).setIsUnReadImMsg(false);
		activityInstance = this;
		// getExtras() must be non-null here. The fragment receives the same bundle through
		// setArguments.
		toChatUsername = getIntent().getExtras().getString("userId");
		queueName = getIntent().getExtras().getString("queueName");
		userTrailInfo = (UserTrailInfo) getIntent().getExtras().getSerializable("userTrailInfo");
		chatFragment = new EaseChatFragment();
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		
		//设置自己的信息 设置扩展属性
		chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentListener() {
			
			@Override
			public void onSetMessageAttributes(EMMessage message) {
					// Builds {"visitor": {...}, "queueName": ...}. Missing text fields fall back
					// to empty strings or placeholder text, and phone is added only when present.
					// With no IM user, visitor stays an empty object. The two try blocks are
					// separate, so a visitor error still lets queueName be added.
					JSONObject jsonObject = new JSONObject();
					JSONObject visitor = new JSONObject();  //自定义的访客信息
					
					try {
						if (ImUserCollation.getInstance().getImUserFacade() != null) {
							ImUserFacade imUserFacade = ImUserCollation.getInstance().getImUserFacade();
							visitor.put("qq", imUserFacade.getQq() == null ? "":imUserFacade.getQq());
							visitor.put("companyName", imUserFacade.getCompanyName() == null ? "示例公司" : imUserFacade.getCompanyName());
							visitor.put("description", imUserFacade.getDescription() == null ? "用户描述" : 	imUserFacade.getDescription());
							visitor.put("email",imUserFacade.getEmail() == null ? "" :imUserFacade.getEmail());
							visitor.put("trueName", ImUserCollation.getInstance().getImUserFacade().getNickname());
							visitor.put("userNickname", ImUserCollation.getInstance().getImUserFacade().getNickname());
							if (ImUserCollation.getInstance().getImUserFacade().getMobilePhone() != null) {
								visitor.put("phone", ImUserCollation.getInstance().getImUserFacade().getMobilePhone());
							}
						}
						jsonObject.put("visitor", visitor);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					try {
						// queueName is added only when it is non-empty.
						if(!TextUtils.isEmpty(queueName)){
							jsonObject.put("queueName", queueName);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					message.setAttribute("weichat", jsonObject);
			}
			
			@Override
			public void onEnterToChatDetails() {
			}
			
			@Override
			public void onAvatarClick(String username) {
			}
			
			@Override
			public boolean onMessageBubbleClick(EMMessage message) {
				return false;
			}
			
			@Override
			public void onMessageBubbleLongClick(EMMessage message) {
			}
			
			@Override
			public boolean onExtendMenuItemClick(int itemId, View view) {
				return false;
			}
			
			@Override
			public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
				return null;
			}
		});
		setUserImage();
	}
	
	private void setUserImage() {
		// 设置头像
		EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
	            
	            @Override
	            public EaseUser getUser(String username) {
	            	// The chat peer gets the app logo, stored as the drawable resource id in text
	            	// form, and a fixed nickname. Any other username gets the teacher's image URL
	            	// when one is cached, and otherwise no avatar.
	            	EaseUser easeUser = new EaseUser(username);
	            	if (username.equals(toChatUsername)) {
						easeUser.setAvatar(String.valueOf(R.drawable.ic_logos));
	            		easeUser.setNick("客服咨询");
	            	} else if(UserInfo.getInstance().getTeacher() != null
						&& UserInfo.getInstance().getTeacher().getImageUrl() != null)
	            		easeUser.setAvatar(HttpUtil.getImageUrl(UserInfo.getInstance().getTeacher().getImageUrl(), null));
	            	
	                return easeUser;
	            }
	        });
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
        activityInstance = null;
    }
	/**
	 * 新消息图标点击
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// 点击notification bar进入聊天页面，保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// A null or different userId fails this test. The current page then finishes and the new
		// intent starts a fresh one for the other peer.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Back presses go to the fragment instead of the default handling, so the fragment decides
		// when the page closes.
		chatFragment.onBackPressed();
	}
	
	public String getToChatUsername(){
	    return toChatUsername;
	}
	
}
