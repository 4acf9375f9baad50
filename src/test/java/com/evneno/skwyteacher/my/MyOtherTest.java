/*
 * Checks the settings screen after a real login. One test follows each settings row to the screen
 * it starts, runs the update check and shows and closes the guide. The other logs into IM and then
 * logs out. After logout it checks that the cached teacher and password are gone, the stored phone
 * is cleared, the server holds no session and IM has no current user.
 */
package com.evneno.skwyteacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.im.ImCollation;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.my.account.FirstWithdrawActivity;
import com.evneno.skwyteacher.net.WebViewActivity;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyOtherTest extends AppTestBase {

	/**
	 * Logs in synchronously through GetUserInfoThread so the teacher is cached, then builds the
	 * settings screen.
	 */
	private MyOtherActivity signedIn() {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		new GetUserInfoThread(new Handler(Looper.getMainLooper())).run(); // logs in and caches the teacher
		return Robolectric.buildActivity(MyOtherActivity.class).setup().get();
	}

	/**
	 * Taps a row and returns the class name of the screen it started.
	 */
	private String opened(MyOtherActivity activity, int row) throws InterruptedException {
		tap(activity.findViewById(row));
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsOpenTheirScreensCheckUpdatesAndShowTheGuide() throws Exception {
		MyOtherActivity activity = signedIn();
		// The version text shows the app's current version.
		assertEquals("当前版本1.0", ((TextView) activity.findViewById(R.id.txtVesion)).getText().toString());
		assertEquals(ModifyLoginPasswordActivity.class.getName(), opened(activity, R.id.loginPasswordLayout));
		// audit passed, no withdraw password yet: it is set first
		assertEquals(FirstWithdrawActivity.class.getName(), opened(activity, R.id.withdrawPasswordLayout));
		assertEquals(WebViewActivity.class.getName(), opened(activity, R.id.txtProtocol));

		tap(activity.findViewById(R.id.updateLayout));
		// The update check reports that this is already the latest version.
		assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());

		tap(activity.findViewById(R.id.greetLayout));
		View guide = activity.findViewById(R.id.layout);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// The guide pager holds four pages, and its start button hides the guide again.
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.guidePage)).getAdapter().getCount());
		tap(activity.findViewById(R.id.btnStart));
		assertEquals(View.GONE, guide.getVisibility());
	}

	@Test
	public void logoutEndsSessionsAndReturnsLoggedOut() throws Exception {
		MyOtherActivity activity = signedIn();
		UserInfo.getInstance().setUserInfo(activity);
		ImCollation.getInstance(activity).loginIm();
		// IM login completes on its own, so the test waits for a current user before logging out.
		waitFor(() -> EMChatManager.getInstance().getCurrentUser() != null);

		tap(activity.findViewById(R.id.btnOutLogin));
		// Logout finishes its work before starting MainActivity, so the test waits for that start
		// before checking.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP is tested by masking the flags, so other flags may also be set.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNull(UserInfo.getInstance().getTeacher());
		assertNull(UserInfo.getInstance().getPassword());
		assertNull(activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("phone", null));
		assertTrue(server.state.sessions.isEmpty());
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}
}
