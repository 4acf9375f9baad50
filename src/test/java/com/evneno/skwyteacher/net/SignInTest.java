package com.evneno.skwyteacher.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.net.threads.ExistsPhoneThread;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;
import com.evneno.skwyteacher.net.threads.LoginThread;
import com.evneno.skwyteacher.net.threads.RegisterThread;
import com.evneno.skwyteacher.net.threads.SendVerificationCode;
import com.evneno.skwyteacher.net.threads.VerifyPhoneThread;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sign-in requests through the tasks, with replies on a main-looper Handler as the screens get them. */
public class SignInTest extends AppTestBase {
	private static final String PHONE = "13800000001", PASSWORD = "abc123";
	private final List<Message> got = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	};

	/** Runs the task on the shared pool until its closing 2000 arrives. */
	private void run(ThreadPoolTask task) throws InterruptedException {
		got.clear();
		ThreadPoolManager.getInstance().addAsyncTask(task);
		waitFor(() -> reply(2000) != null);
	}

	private Message reply(int what) {
		for (Message m : got) {
			if (m.what == what) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void loginThenProfile() throws Exception {
		run(new LoginThread(handler, loginForm(PASSWORD)));
		assertNotNull(reply(1000));
		// as LoginActivity does on 1000: cache the credentials, load the profile with the session
		UserInfo.getInstance().setPhone(PHONE);
		UserInfo.getInstance().setPassword(PASSWORD);
		run(new GetUserInfoThread(handler));
		assertEquals("王老师", ((Teacher) reply(1001).obj).getName());
		assertEquals(1, server.state.sessions.size());

		run(new LoginThread(handler, loginForm("wrong1")));
		assertNull(reply(1000));
		assertEquals("登陆失败,用户名或密码错误", reply(2000).obj);
	}

	// the form LoginActivity sends
	private Map<String, Object> loginForm(String password) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", PHONE);
		map.put("password", password);
		map.put("userType", 2);
		map.put("clientId", null);
		map.put("deviceToken", "");
		map.put("deviceType", "ANDROID");
		return map;
	}

	@Test
	public void requestLogsInAgainWithCachedCredentials() throws Exception {
		UserInfo.getInstance().setPhone(PHONE);
		UserInfo.getInstance().setPassword(PASSWORD);
		run(new GetUserInfoThread(handler));
		assertEquals(PHONE, ((Teacher) reply(1001).obj).getPhone());
		assertEquals("王老师", UserInfo.getInstance().getTeacher().getName());

		// the login fails: 3021
		HttpUtil.cookie = null;
		UserInfo.getInstance().setPassword("wrong1");
		run(new GetUserInfoThread(handler));
		assertNotNull(reply(3021));
		assertEquals("请先登录", reply(2000).obj);

		// no cached credentials: 3021
		UserInfo.initInfo(null);
		run(new GetUserInfoThread(handler));
		assertNotNull(reply(3021));
		assertNull(reply(1001));
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		String phone = "13900000002";
		run(new ExistsPhoneThread(handler, phone));
		assertEquals(false, reply(997).obj);
		run(new SendVerificationCode(handler, phone));
		assertEquals(987, got.get(0).what);
		String code = server.state.codes.get(phone);

		run(new VerifyPhoneThread(handler, phone, code.equals("0000") ? "1111" : "0000"));
		assertNull(reply(999));
		assertEquals("验证码错误", reply(2000).obj);
		run(new VerifyPhoneThread(handler, phone, code));
		String token = (String) reply(999).obj;

		JSONObject body = new JSONObject();
		body.put("cityCode", "289");
		body.put("phone", phone);
		body.put("userType", 2);
		body.put("deviceToken", "");
		body.put("deviceType", "ANDROID");
		body.put("password", "pass1234");
		body.put("token", token);
		run(new RegisterThread(handler, body));
		Teacher teacher = (Teacher) reply(999).obj;
		assertEquals(phone, teacher.getPhone());
		assertEquals("上海", teacher.getCity().getName());
		assertEquals("pass1234", server.state.teacher(phone).get("password").getAsString());
		run(new ExistsPhoneThread(handler, phone));
		assertEquals(true, reply(997).obj);
	}
}
