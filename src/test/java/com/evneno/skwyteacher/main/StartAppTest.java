/*
 * Starts the app from its manifest launcher entry and checks that it reaches MainActivity's home
 * tab with the located city. The tests then switch through the tabs and check the update prompt
 * that LoadingActivity shows for a forced release. Robolectric records started activities without
 * launching them, so the launcher test builds a MainActivity from the intent the splash started.
 * The shown helper finds the visible tab by checking the four fragment tags in turn.
 */
package com.evneno.skwyteacher.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.City;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.MyUpdateDialog;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Starts the app as the launcher does (the manifest's application, then its launcher activity) and prints the screen it reaches. */
public class StartAppTest extends AppTestBase {

	@Test
	public void launcherReachesHomeTab() throws Exception {
		// The launcher activity comes from the package manager rather than being named, so the
		// test follows whatever the manifest declares.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Robolectric only records the splash's started intent, so MainActivity is built by hand
		// with that same intent and its extras.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Fragment tab = shown(main);
		System.out.println("app: " + main.getApplication().getClass().getSimpleName() + ", launcher: " + splash.getClass().getSimpleName()
				+ " -> screen: " + main.getClass().getSimpleName() + ", tab: " + (tab == null ? "none" : tab.getClass().getSimpleName())
				+ ", city: " + ((TextView) main.findViewById(R.id.txtCity)).getText());
		// The splash must be LoadingActivity and must finish itself after starting the main
		// screen.
		assertEquals(LoadingActivity.class, splash.getClass());
		assertTrue(splash.isFinishing());
		assertEquals("HomePageFragment", tab.getTag());
		assertTrue(((RadioButton) main.findViewById(R.id.rdoBtnHomepage)).isChecked());
		// the located city (location stand-in: 289) is in the server's city list, so it became the default city
		assertEquals("289", UserInfo.getInstance().getDeftCity().getCode());
		assertEquals("上海市", ((TextView) main.findViewById(R.id.txtCity)).getText().toString());
		// first run: the guide shows until its start button
		View guide = main.findViewById(R.id.guideView);
		assertEquals(View.VISIBLE, guide.getVisibility());
		tap(main.findViewById(R.id.btnStart));
		assertEquals(View.GONE, guide.getVisibility());
	}

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		City shanghai = new City(); // the default city the splash sets from the location
		shanghai.setCode("289");
		shanghai.setName("上海市");
		UserInfo.getInstance().setDeftCity(shanghai);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.rdoBtnSchedule));
		assertEquals("ScheduleFragment", shown(main).getTag());
		tap(main.findViewById(R.id.rdoBtnNews));
		assertEquals("InformationFragment", shown(main).getTag());
		// The news list fills asynchronously. With the unmodified server data, the city has one
		// news item.
		waitFor(() -> ((ListView) main.findViewById(R.id.informationListView)).getCount() == 1);
		tap(main.findViewById(R.id.rdoBtnHomepage));
		assertEquals("HomePageFragment", shown(main).getTag());

		// nobody logged in: My asks for the login and the home tab stays
		shadowOf(main).clearNextStartedActivities(); // the schedule tab's own login request
		tap(main.findViewById(R.id.rdoBtnMy));
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Without cached credentials, tapping My starts LoginActivity and the checked button goes
		// back to the home tab. No MyFragment is added.
		assertFalse(((RadioButton) main.findViewById(R.id.rdoBtnMy)).isChecked());
		assertTrue(((RadioButton) main.findViewById(R.id.rdoBtnHomepage)).isChecked());
		assertNull(main.getFragmentManager().findFragmentByTag("MyFragment"));

		// cached credentials: My loads the profile, then shows its tab
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		tap(main.findViewById(R.id.rdoBtnMy));
		// With credentials, tapping My first loads the teacher profile from the server, so the
		// test waits for the profile before checking the tab.
		waitFor(() -> UserInfo.getInstance().getTeacher() != null);
		// Real time and 500 ms of main-looper time both pass before the tab is checked. This lets
		// work posted with a delay, or finishing on another thread, complete first.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("MyFragment", shown(main).getTag());
		waitFor(() -> "王老师".equals(((TextView) main.findViewById(R.id.txtName)).getText().toString()));
	}

	@Test
	public void newerForcedVersionAsksForTheUpdate() throws Exception {
		// A version 1.1 Android teacher release with forceUpgrade set is added to appReleases
		// before the splash starts, so the splash's version check finds it.
		JsonObject release = new JsonObject();
		release.addProperty("osType", "ANDROID");
		release.addProperty("clientType", "TEACHER");
		release.addProperty("version", "1.1");
		release.addProperty("forceUpgrade", true);
		release.addProperty("message", "修复了已知问题");
		release.addProperty("appUrl", HttpUtil.Host + "/app.apk");
		server.state.data.getAsJsonArray("appReleases").add(release);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyUpdateDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("修复了已知问题", ((TextView) update.findViewById(R.id.umeng_update_content)).getText().toString());
		// For this forced release, the cancel button shows the close-app label.
		assertEquals("关闭应用", ((TextView) update.findViewById(R.id.umeng_update_id_cancel)).getText().toString());
	}

	/** The tab fragment that is added and not hidden. */
	private static Fragment shown(MainActivity main) {
		// Tags are tried in this fixed order, and the first fragment that is added and not hidden
		// is returned.
		for (String tag : new String[] { "HomePageFragment", "ScheduleFragment", "InformationFragment", "MyFragment" }) {
			Fragment f = main.getFragmentManager().findFragmentByTag(tag);
			if (f != null && f.isAdded() && !f.isHidden()) {
				return f;
			}
		}
		// Null when no tab fragment is visible.
		return null;
	}
}
