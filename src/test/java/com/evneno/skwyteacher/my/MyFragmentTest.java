/*
 * Checks the My tab of MainActivity after a real login, done by running GetUserInfoThread directly
 * on the test thread. It reads the tab's name, audit status, balance and lesson counts, and checks
 * that a pull refresh reloads the profile from server.state. It then follows each entry to the
 * screen it starts and to the schedule tab. my() finds views inside the MyFragment's own view.
 * opened() taps an entry up to ten times until a start is recorded, returning null if none is.
 */
package com.evneno.skwyteacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.information.InformationDetialActivity;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyFragmentTest extends AppTestBase {
	/**
	 * Set by the test before my() or opened() is used; both read it.
	 */
	private MainActivity main;

	/** A view of the My tab (the home tab has views with the same ids). */
	private <T extends View> T my(int id) {
		return main.getFragmentManager().findFragmentByTag("MyFragment").getView().findViewById(id);
	}

	/** Taps view until it starts a screen (entries wait for their request to have answered). */
	private Intent opened(int view) throws InterruptedException {
		Intent next = null;
		// The loop stops at the first recorded start or after ten taps, whichever comes first.
		for (int i = 0; i < 10 && next == null; i++) {
			tap(my(view));
			next = shadowOf(main).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void myTabShowsTheTeacherAndOpensItsEntries() throws Exception {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		// run() is called directly rather than started on a thread, so the teacher is cached
		// before the activity is built.
		new GetUserInfoThread(new Handler(Looper.getMainLooper())).run(); // logs in and caches the teacher
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.rdoBtnMy));
		assertEquals("王老师", ((TextView) my(R.id.txtName)).getText().toString());
		assertEquals("审核已通过", ((TextView) my(R.id.txtAuthenticationStatus)).getText().toString());
		// the account's balance; of the course credits' lessons 10 are still to schedule and 3 are scheduled
		assertEquals("¥1000.00", ((TextView) my(R.id.txtAccount)).getText().toString());
		assertEquals("10", ((TextView) my(R.id.txtNumWaitCourse)).getText().toString());
		assertEquals("3", ((TextView) my(R.id.txtNumstartCourse)).getText().toString());
		// Earlier starts are cleared so that opened() only sees the screen its own taps started.
		shadowOf(main).clearNextStartedActivities();

		// a pull reloads the profile from the stand-in
		server.state.teacher("13800000001").getAsJsonObject("profile").addProperty("name", "王明老师");
		((PtrFrameLayout) my(R.id.store_house_ptr_frame)).autoRefresh();
		// The name changes only once the refresh has fetched the edited profile.
		waitFor(() -> "王明老师".equals(((TextView) my(R.id.txtName)).getText().toString()));

		Intent invite = opened(R.id.invitationCodeLayout);
		assertEquals(WebDetailActivity.class.getName(), invite.getComponent().getClassName());
		// The teacher's hashid from the server builds both the invite address and the public page
		// address checked below.
		String hashid = server.state.teacher("13800000001").getAsJsonObject("profile").get("hashid").getAsString();
		assertTrue(invite.getStringExtra("url").endsWith("invite_teacher.html?code=" + hashid));
		assertEquals("我的邀请码", ((ShareInfo) invite.getSerializableExtra("shareInfo")).getTitle());

		Intent page = opened(R.id.txtPreTeacherWeb); // audit passed: the public page
		assertEquals(InformationDetialActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith(hashid + ".html"));
		assertEquals(MyAlbumVideoAcitvity.class.getName(), opened(R.id.albumVideoLayout).getComponent().getClassName());
		assertEquals(FeedbackActivity.class.getName(), opened(R.id.feedbackLayout).getComponent().getClassName());
		assertEquals(MyOtherActivity.class.getName(), opened(R.id.moreLayout).getComponent().getClassName());

		// This entry starts no screen. It switches MainActivity to the schedule fragment and
		// checks its radio button.
		tap(my(R.id.startCourseLayout)); // the schedule tab
		assertTrue(main.getFragmentManager().findFragmentByTag("ScheduleFragment").isVisible());
		assertTrue(((RadioButton) main.findViewById(R.id.rdoBtnSchedule)).isChecked());
	}
}
