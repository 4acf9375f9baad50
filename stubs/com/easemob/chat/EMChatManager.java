// Stand-in for the Easemob chat SDK's EMChatManager: login checked by the server stand-in (POST {Host}/im/login), conversations in memory.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.evneno.skwyteacher.net.HttpUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private volatile String currentUser;
	private final Map<String, List<EMMessage>> conversations = new HashMap<String, List<EMMessage>>();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Checks the credentials with the server on a worker thread; the callback runs on that thread. */
	public void login(final String user, final String pwd, final EMCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtil.Host + "/im/login").openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(new JSONObject().put("username", user).put("password", pwd).toString().getBytes("UTF-8"));
					out.close();
					InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;)
						body.write(buf, 0, n);
					in.close();
					reply = new JSONObject(body.toString("UTF-8"));
				} catch (Exception e) {
					callBack.onError(-1, e.toString());
					return;
				}
				int status = reply.optInt("status", -1);
				if (status == 0) {
					synchronized (conversations) {
						if (!user.equals(currentUser))
							conversations.clear();
						currentUser = user;
					}
					callBack.onSuccess();
				} else {
					callBack.onError(status, reply.optString("message"));
				}
			}
		}).start();
	}

	/** Conversations live in memory for the logged-in user, so there is nothing to load. */
	public void loadAllConversations() {
	}

	public void logout() {
		synchronized (conversations) {
			currentUser = null;
			conversations.clear();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** The messages exchanged with the given user, oldest first. */
	public List<EMMessage> getConversation(String username) {
		synchronized (conversations) {
			List<EMMessage> list = conversations.get(username);
			if (list == null)
				conversations.put(username, list = new ArrayList<EMMessage>());
			return list;
		}
	}

	public void sendMessage(EMMessage message) {
		getConversation(message.getTo()).add(message);
	}
}
