/*
 * Drives the login, two-step registration, password reset and city selection screens against the
 * server object from AppTestBase. The tests both seed and inspect its state: teachers, codes,
 * tokens and sessions. Each screen is built through its full lifecycle, filled by typing into its
 * fields and driven by taps. Asynchronous outcomes are awaited through waitFor on a toast, a
 * started activity or a change in server state. The logIn helper is reused to prove that accounts
 * created or changed through the screens can log in.
 */
package com.evneno.skwyteacher.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.homepage.cityselect.SelectCityActivity;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.my.submitinfo.OfficialInfoActivity;
import com.evneno.skwyteacher.net.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screens against the server stand-in. */
public class SignInScreensTest extends AppTestBase {
	/**
	 * PHONE belongs to a teacher already in the server data, with password abc123. NEW_PHONE is
	 * unregistered until the step-two test creates it.
	 */
	private static final String PHONE = "13800000001", NEW_PHONE = "13900000009";

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * getNextStartedActivity removes the intent from Robolectric's queue, so each call checks the
	 * next started screen. The waits use peekNextStartedActivity, which leaves the intent in
	 * place.
	 */
	private static String startedClass(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Logs in through LoginActivity; true when the screen closes with the profile loaded. */
	private boolean logIn(String phone, String password) throws Exception {
		// Clearing the cached user and the latest toast keeps each login separate from earlier
		// calls, and lets a non-null toast in the wait below mean that this attempt failed.
		UserInfo.initInfo(null);
		ShadowToast.reset();
		LoginActivity a = open(LoginActivity.class, null);
		type(a, R.id.txtPhone, phone);
		type(a, R.id.txtPassword, password);
		tap(a.findViewById(R.id.btnStart));
		waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		// Success needs the screen to close and the loaded teacher's phone to match, so a close
		// without that profile still counts as a failure.
		return a.isFinishing() && phone.equals(UserInfo.getInstance().getTeacher().getPhone());
	}

	@Test
	public void loginLoadsProfileAndLogsIntoIm() throws Exception {
		assertTrue(logIn(PHONE, "abc123"));
		assertEquals("王老师", UserInfo.getInstance().getTeacher().getName());
		// The IM account name is the phone with a "t" prefix, as in t13800000001.
		waitFor(() -> "t13800000001".equals(EMChatManager.getInstance().getCurrentUser()));
		// A wrong password returns false and leaves the server's failure message as the latest
		// toast.
		assertFalse(logIn(PHONE, "abc1234"));
		assertEquals("登陆失败,用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerStepOneChecksPhoneAndVerifiesCode() throws Exception {
		RegisterActivity a = open(RegisterActivity.class, null);
		tap(a.findViewById(R.id.txtUserProtocol));
		assertEquals(WebViewActivity.class.getName(), startedClass(a));

		type(a, R.id.txtPhone, PHONE);
		tap(a.findViewById(R.id.btnGetCode));
		waitFor(() -> "该手机号码已存在".equals(ShadowToast.getTextOfLatestToast()));
		// An existing phone is refused before any code is issued, so no code is stored.
		assertTrue(server.state.codes.isEmpty());

		type(a, R.id.txtPhone, NEW_PHONE);
		tap(a.findViewById(R.id.btnGetCode));
		waitFor(() -> server.state.codes.containsKey(NEW_PHONE));
		assertTrue(((TextView) a.findViewById(R.id.btnGetCode)).getText().toString().endsWith("秒后重发"));
		String code = server.state.codes.get(NEW_PHONE);
		// This always types a wrong code: if the issued code is 0000 the test types 1111,
		// otherwise it types 0000.
		type(a, R.id.txtCode, code.equals("0000") ? "1111" : "0000");
		tap(a.findViewById(R.id.btnNext));
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
		type(a, R.id.txtCode, code);
		assertTrue(a.findViewById(R.id.btnNext).isEnabled());
		tap(a.findViewById(R.id.btnNext));
		// The code check goes through the server, so the test waits for the next screen to start
		// instead of expecting it at once.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(NEW_PHONE, next.getStringExtra("phone"));
		// The token passed to step two maps back to the new phone in server.state.tokens.
		assertEquals(NEW_PHONE, server.state.tokens.get(next.getStringExtra("token")));
	}

	@Test
	public void registerStepTwoCreatesTeacherWhoCanLogIn() throws Exception {
		server.state.tokens.put("tok", NEW_PHONE); // as the code check of step one leaves it
		RegisterPasswordActivity a = open(RegisterPasswordActivity.class,
				new Intent().putExtra("token", "tok").putExtra("phone", NEW_PHONE));
		type(a, R.id.txtPassword, "pass1234");
		type(a, R.id.txtRePassword, "pass1234");
		type(a, R.id.txtInvitationCode, "t1");
		tap(a.findViewById(R.id.txtTeachCity));
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
		// Result code 2000 and the city and code extras match what SelectCityActivity returns, as
		// the city test below checks.
		shadowOf(a).receiveResult(pick, 2000, new Intent().putExtra("city", "北京").putExtra("code", "131"));

		tap(a.findViewById(R.id.btnNext));
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Submitting first opens a dialog asking to confirm the city, because it cannot be changed
		// later. The registration is sent after the dialog's confirm button is clicked.
		assertEquals("城市信息不可更改，确认选择“北京”?", ((TextView) confirm.findViewById(R.id.txtTitle)).getText());
		confirm.findViewById(R.id.btnConfirm).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(RegisterCompleteActivity.class.getName(), startedClass(a));
		// The picked city's code and the typed invitation code are both stored on the new teacher
		// record.
		assertEquals("131", server.state.teacher(NEW_PHONE).getAsJsonObject("profile")
				.getAsJsonObject("city").get("code").getAsString());
		assertEquals("t1", server.state.teacher(NEW_PHONE).get("invitationCode").getAsString());

		RegisterCompleteActivity done = open(RegisterCompleteActivity.class, null);
		tap(done.findViewById(R.id.btnCustomized));
		assertEquals(OfficialInfoActivity.class.getName(), startedClass(done));
		done = open(RegisterCompleteActivity.class, null);
		// Pressing back on the completion screen starts MainActivity.
		done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), startedClass(done));

		assertTrue(logIn(NEW_PHONE, "pass1234"));
		// nothing filled in yet: the home tab asks for it
		MainActivity home = open(MainActivity.class, null);
		// A newly registered teacher has no profile details, so the home tab prompts the teacher
		// to complete them.
		waitFor(() -> "您的资料还未填写\n请完善信息".equals(text(home, R.id.txtStatusInfo)));
		assertEquals("完善信息", text(home, R.id.txtInfoStatus));
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		ForgetPasswordActivity a = open(ForgetPasswordActivity.class, null);
		type(a, R.id.txtPhone, NEW_PHONE);
		tap(a.findViewById(R.id.btnGetCode));
		waitFor(() -> "该手机号码未注册".equals(ShadowToast.getTextOfLatestToast()));

		type(a, R.id.txtPhone, PHONE);
		tap(a.findViewById(R.id.btnGetCode));
		waitFor(() -> server.state.codes.containsKey(PHONE));
		type(a, R.id.txtCode, server.state.codes.get(PHONE));
		type(a, R.id.txtPassword, "newpass1");
		type(a, R.id.txtRePassword, "newpass1");
		tap(a.findViewById(R.id.btnSubmit));
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Comparing the whole flags value means CLEAR_TOP is the only flag set on the intent.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
		waitFor(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(logIn(PHONE, "abc123"));
		assertTrue(logIn(PHONE, "newpass1"));
	}

	@Test
	public void cityIsPickedFromServerListAndLocation() throws Exception {
		SelectCityActivity a = open(SelectCityActivity.class, null);
		ListView list = a.findViewById(R.id.listSelectCity);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("上海市", ((TextView) a.findViewById(R.id.txtCity)).getText().toString());
		assertEquals("GPS定位", ((TextView) a.findViewById(R.id.txtState)).getText().toString());
		// The server's city list has three entries. Position 1 is 北京 (code 131), and position 2 is
		// 广州, which is not opened yet.
		assertEquals(3, list.getAdapter().getCount());

		list.performItemClick(null, 2, 2); // 广州, not yet opened
		assertEquals("暂未开通，敬请期待", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		list.performItemClick(null, 1, 1);
		assertTrue(a.isFinishing());
		// Picking an opened city returns it to the caller with result code 2000 and also makes it
		// the default city in UserInfo.
		assertEquals(2000, shadowOf(a).getResultCode());
		assertEquals("131", shadowOf(a).getResultIntent().getStringExtra("code"));
		assertEquals("北京", UserInfo.getInstance().getDeftCity().getName());
	}

	@Test
	public void badInputSendsNoRequest() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		// Each row holds a phone, a password and the expected toast. The toast is asserted right
		// after the tap, with no wait.
		String[][] logins = {{"", "abc123", "请输入手机号码"}, {"12345", "abc123", "输入手机格式错误"},
				{PHONE, "abc", "密码小于5位"}};
		for (String[] c : logins) {
			type(login, R.id.txtPhone, c[0]);
			type(login, R.id.txtPassword, c[1]);
			tap(login.findViewById(R.id.btnStart));
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}

		RegisterActivity register = open(RegisterActivity.class, null);
		tap(register.findViewById(R.id.btnGetCode));
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.txtPhone, NEW_PHONE);
		tap(register.findViewById(R.id.btnNext));
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// The checks run in order. Without a code, the code toast appears. After rdoBtnCheck is
		// tapped and a code is typed, the agreement toast appears.
		tap(register.findViewById(R.id.rdoBtnCheck));
		type(register, R.id.txtCode, "1234");
		tap(register.findViewById(R.id.btnNext));
		assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());

		RegisterPasswordActivity password = open(RegisterPasswordActivity.class,
				new Intent().putExtra("token", "tok").putExtra("phone", NEW_PHONE));
		type(password, R.id.txtPassword, "pass1");
		tap(password.findViewById(R.id.btnNext));
		// Five characters fail the 6-20 length rule. Six pass it, so the next attempt reaches the
		// mismatch check.
		assertEquals("密码必须是6-20位字母或数字", ShadowToast.getTextOfLatestToast());
		type(password, R.id.txtPassword, "pass12");
		type(password, R.id.txtRePassword, "pass13");
		tap(password.findViewById(R.id.btnNext));
		assertEquals("两次密码输入的不一致", ShadowToast.getTextOfLatestToast());

		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
		type(forget, R.id.txtPhone, PHONE);
		type(forget, R.id.txtCode, "1234");
		type(forget, R.id.txtPassword, "abc12");
		tap(forget.findViewById(R.id.btnSubmit));
		assertEquals("新密码规定6-20位", ShadowToast.getTextOfLatestToast());

		// The pause and idle give any request sent by bad input time to reach the server before
		// the test checks that its state is unchanged.
		Thread.sleep(300);
		idle();
		assertTrue(server.state.sessions.isEmpty() && server.state.codes.isEmpty());
		assertNull(server.state.teacher(NEW_PHONE));
		assertEquals("abc123", server.state.teacher(PHONE).get("password").getAsString());
	}
}
