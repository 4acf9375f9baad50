/*
 * Coordinates the IM side of customer-service chat. It queries the customer-service assignment on
 * a background pool, logs into the EaseMob chat server with credentials from ImUserCollation, and
 * launches ChatActivity. One shared instance holds the customer-service info and the user's trail
 * info that startChatActivity reads, so setImCustomerServerInfo must have run before a chat
 * starts. Logout ends the chat session and drops the logged-in IM user.
 */
package com.evneno.skwyteacher.im;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evneno.skwyteacher.basedata.ImCustomerServerInfo;
import com.evneno.skwyteacher.basedata.ImUserFacade;
import com.evneno.skwyteacher.basedata.UserTrailInfo;
import com.evneno.skwyteacher.im.listener.LinkListener;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetCustomerServerThread;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM连接管理工具类
 * 
 * 
 */
public class ImCollation {
	/**
	 * Replaced on every getInstance call, so loginIm uses whichever context was passed most
	 * recently.
	 */
	private static Context ctx;
    private static ImCollation imCollation;

    /** 临时客服信息 */
    private ImCustomerServerInfo imCustomerServerInfo;
    /**轨迹信息*/
    private UserTrailInfo userTrailInfo;

    /**
     * Creates the shared instance lazily and without synchronization. The context argument is
     * stored even when the instance already exists.
     */
    public static ImCollation getInstance(Context context) {
    	ctx = context;
        if (imCollation == null)
            imCollation = new ImCollation();

        return imCollation;
    }

    /**
     * 设置临时客服信息
     * 
     * @param imCustomerServerInfo
     */
    public void setImCustomerServerInfo(ImCustomerServerInfo imCustomerServerInfo) {
        this.imCustomerServerInfo = imCustomerServerInfo;

    }

    /**
     * 获取临时客服信息
     * 
     * @return
     */
    public ImCustomerServerInfo getImCustomerServerInfo() {
        return imCustomerServerInfo;
    }

    /**
     * 调通接口获取客服信息
     */
    public void getCustomerServer(String cityCode, String group, LinkListener imLinkListener) {
    	// 组装参数进行网络请求,并调通接口
        JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cityCode", cityCode);
			jsonObject.put("group", group);
			// userType is always sent as the number 2. A JSONException is only printed, so the
			// request can go out with fewer fields.
			jsonObject.put("userType", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Runs on ThreadPoolManager's pool and reports through imLinkListener, so the result
        // arrives asynchronously.
        GetCustomerServerThread getCustomerServerThread = new GetCustomerServerThread(jsonObject, imLinkListener);
        ThreadPoolManager.getInstance().addAsyncTask(getCustomerServerThread);
        
    }

    /**
     * 登陆聊天服务器
     */
    public void loginIm() {
    	// The IM user info is ensured first, then the chat login runs. Outcomes are only logged,
    	// and a failure to get the IM user is ignored.
    	ImUserCollation.getInstance().getImUserInfo(ctx, new LinkListener(){
			@Override
			public void onSuccess() {
				// 1.获取用户信息
				ImUserFacade imUserFacade = ImUserCollation.getInstance().getImUserFacade();
				
				EMChatManager.getInstance().login(imUserFacade.getUsername(),imUserFacade.getPassword(),new EMCallBack() {
		            @Override
		            public void onSuccess() {
		            	// Groups and conversations are loaded only after a successful login.
		            	EMGroupManager.getInstance().loadAllGroups();
		                EMChatManager.getInstance().loadAllConversations();
		                Log.d("main", "登陆聊天服务器成功！");
		            }
		
		            @Override
		            public void onProgress(int progress, String status) {
		            }
		
		            @Override
		            public void onError(int code, String message) {
		                Log.d("main", "登陆聊天服务器失败！");
		            }
				});
			}
			@Override
			public void onError(String msg) {
			}
    	});
    }
    
    
    /**
     * 登陆聊天服务器，并回调结果
     * 
     * @param linkListener
     */
    public void loginIm(final LinkListener linkListener) {
    	// Follows the same sequence as loginIm(), but every outcome reaches linkListener. A lookup
    	// failure and a chat login failure each forward their message. Success is reported only
    	// after groups and conversations are loaded.
    	ImUserCollation.getInstance().getImUserInfo(ctx, new LinkListener(){
			@Override
			public void onSuccess() {
				// 1.获取用户信息
				ImUserFacade imUserFacade = ImUserCollation.getInstance().getImUserFacade();
				
				EMChatManager.getInstance().login(imUserFacade.getUsername(),imUserFacade.getPassword(),new EMCallBack() {
		            @Override
		            public void onSuccess() {
		            	EMGroupManager.getInstance().loadAllGroups();
		                EMChatManager.getInstance().loadAllConversations();
		                Log.d("main", "登陆聊天服务器成功！");
		                linkListener.onSuccess();
		            }
		
		            @Override
		            public void onProgress(int progress, String status) {
		            }
		
		            @Override
		            public void onError(int code, String message) {
		                Log.d("main", "登陆聊天服务器失败！");
		                linkListener.onError(message);
		            }
				});
			}
			@Override
			public void onError(String msg) {
				linkListener.onError(msg);
			}
    	});
    }

    
    /**
     * 设置用户轨迹信息
     * @param userTrailInfo
     */
    public void setUserTrailInfo(UserTrailInfo userTrailInfo){
    	this.userTrailInfo = userTrailInfo;
    }
    /**
     * 启动聊天服务
     * 
     * @param ctx
     */
    public void startChatActivity(Context ctx) {
            Intent intent = new Intent();
            intent.setClass(ctx, ChatActivity.class);

            // Throws NullPointerException if no customer-service info has been set. These keys
            // must match the ones ChatActivity.onCreate reads, and trail info is attached only
            // when present.
            intent.putExtra("userId", imCustomerServerInfo.getImServiceNumber());
            intent.putExtra("queueName", imCustomerServerInfo.getQueueName());
            if(userTrailInfo != null)
            	intent.putExtra("userTrailInfo", userTrailInfo);

            ctx.startActivity(intent);
    }
    
    /**
     * 注销用户
     */
    public void logoutIm(){
    	// Clears only the logged-in IM user; the anonymous one in ImUserCollation is kept.
    	EMChatManager.getInstance().logout();
    	ImUserCollation.getInstance().clearImUserFacade();
    }
}
