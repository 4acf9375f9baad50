/*
 * Sends the user-info task through the thread pool with a wrong cached password and collects every
 * message it posts. The test waits for message 2000, then checks that a 3021 arrived too, that no
 * 1001 did, that the 2000 carries the login prompt, and that the server holds no session.
 */
package com.evneno.skwyteacher.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The request layer's automatic login with the cached credentials, as every task meets it (sign-in itself: SignInScreensTest). */
public class SignInTest extends AppTestBase {
	private final List<Message> got = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy, since the looper recycles msg once handleMessage returns.
			got.add(Message.obtain(msg));
		}
	};

	private Message reply(int what) {
		for (Message m : got) {
			if (m.what == what) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void failedAutomaticLoginAsksForLogin() throws Exception {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("wrong1");
		ThreadPoolManager.getInstance().addAsyncTask(new GetUserInfoThread(handler));
		waitFor(() -> reply(2000) != null);
		assertNotNull(reply(3021));
		assertNull(reply(1001));
		assertEquals("请先登录", reply(2000).obj);
		assertEquals(0, server.state.sessions.size());
	}
}
