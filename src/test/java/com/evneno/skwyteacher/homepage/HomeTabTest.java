/*
 * Drives the home tab screens against the test server under Robolectric: the dashboard when logged
 * out and with a cached login, the audit panel for each teacher status, the customer service chat,
 * the paged system messages, and confirming or rejecting booked times. Each test starts with
 * Shanghai as the default city, and cachedLogin stores a phone and password so that the screens
 * log in by themselves. Tests read and change the server's data directly through server.state, and
 * the helpers find views, wait on the main looper for replies that arrive later, and read which
 * activity was started next.
 */
package com.evneno.skwyteacher.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.City;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.im.ChatActivity;
import com.evneno.skwyteacher.information.InformationDetialActivity;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.my.MyMessageActivity;
import com.evneno.skwyteacher.my.submitinfo.CommitInfoActivity;
import com.evneno.skwyteacher.my.submitinfo.MyLessonActivity;
import com.evneno.skwyteacher.my.submitinfo.OfficialInfoActivity;
import com.evneno.skwyteacher.schedule.CourseToConfirmActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomeTabTest extends AppTestBase {

	@Before
	public void shanghai() {
		// Set before each test, so every test starts from this city unless it changes the setting
		// itself.
		City city = new City(); // the default city the splash sets from the location
		city.setCode("289");
		city.setName("上海市");
		UserInfo.getInstance().setDeftCity(city);
	}

	/**
	 * Stores only the credentials, so the screens still have to fetch the profile, which the tests
	 * wait for.
	 */
	private static void cachedLogin() {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
	}

	/**
	 * A depth-first search that returns the first view of the type, root included, in child order,
	 * or null when there is none.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		// The ViewGroup check sits in the loop condition, so a leaf view ends the search at once.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}


	/**
	 * Returns the raw visibility constant, which the tests compare with View.VISIBLE or View.GONE.
	 */
	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Peeking leaves the start queued while it waits; getNextStartedActivity then takes it off, so
	 * the next call sees the start after it.
	 */
	private String next(Activity a) throws InterruptedException {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Searches the server's classTables array by id and returns the live object, or null, so that
	 * changes to it reach the server's state.
	 */
	private JsonObject classTable(long id) {
		for (JsonElement e : server.state.data.getAsJsonArray("classTables")) {
			if (e.getAsJsonObject().get("id").getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Another time booked by student 1 (like class table 1) against the given course credit. */
	private void book(long id, long courseCreditId, String date) {
		// The deep copy keeps class table 1 unchanged but copies its current status, so the copy's
		// status depends on when book is called.
		JsonObject t = classTable(1).deepCopy();
		t.addProperty("id", id);
		t.addProperty("courseCreditId", courseCreditId);
		t.addProperty("dateSlot", date);
		server.state.data.getAsJsonArray("classTables").add(t);
	}

	@Test
	public void dashboardLoggedOutThenWithCachedLogin() throws Exception {
		// logged out: the city's banners; the status text leads to the login
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The banners load later; the first image view in the pager appears only once they arrive.
		waitFor(() -> find(main.findViewById(R.id.bannerViewPager), SimpleDraweeView.class) != null);
		assertTrue(main.findViewById(R.id.txtStatusInfo).isEnabled());
		// Clears earlier starts, so the intent read next is the one from the banner click.
		shadowOf(main).clearNextStartedActivities();
		find(main.findViewById(R.id.bannerViewPager), SimpleDraweeView.class).performClick();
		Intent banner = shadowOf(main).getNextStartedActivity();
		assertEquals(InformationDetialActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("http://www.teacherapp.example/banner/1.html", banner.getStringExtra("url"));
		// tap waits 510 ms first, so ToolUtils.isFastDoubleClick does not swallow this click after
		// the banner click.
		tap(main.findViewById(R.id.txtStatusInfo));
		assertEquals(LoginActivity.class.getName(), next(main));

		// cached login: the profile loads (PASSED), then the shortcuts with the count of students' bookings
		cachedLogin();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The badge appears only once the profile and the count are back; the initial data gives 2
		// bookings.
		waitFor(() -> shown(home, R.id.txtCourseConfirmNum) == View.VISIBLE);
		assertEquals("2", text(home, R.id.txtCourseConfirmNum));
		assertEquals(View.VISIBLE, shown(home, R.id.auditedLayout));
		assertEquals(View.GONE, shown(home, R.id.teacherDataLayout));
		assertEquals(View.GONE, shown(home, R.id.txtStatusInfo));
		assertFalse(home.findViewById(R.id.txtCity).isEnabled());

		// pull to refresh shows a booking made since
		book(20, 3, "2030-06-17");
		((PtrFrameLayout) home.findViewById(R.id.store_house_ptr_frame)).autoRefresh();
		waitFor(() -> "3".equals(text(home, R.id.txtCourseConfirmNum)));
	}

	@Test
	public void auditStateFollowsTeacherStatus() throws Exception {
		cachedLogin();
		// This is a live object in the server's state, so editing it changes what the next profile
		// request returns.
		JsonObject info = server.state.teacher("13800000001").getAsJsonObject("profile").getAsJsonObject("operationInfo");
		// Each case holds the status, the expected status text and the expected badge label.
		String[][] cases = { { "WAIT", "您的资料正在审核中", "审核中" }, { "NEED_INFO", "您的资料还未填写\n请完善信息", "完善信息" },
				{ "FAILED", "您的资料审核未通过\n证件照片不清晰", "未通过" } }; // PASSED: dashboardLoggedOutThenWithCachedLogin
		info.addProperty("overallStatusReason", "证件照片不清晰");
		for (String[] c : cases) {
			info.addProperty("overallStatus", c[0]);
			info.addProperty("basicInfoStatus", c[0]);
			// Clearing the cached teacher makes each new MainActivity fetch the profile again
			// under the new status.
			UserInfo.getInstance().setTeacher(null);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Waits for both the profile and this case's status text.
			waitFor(() -> UserInfo.getInstance().getTeacher() != null && c[1].equals(text(main, R.id.txtStatusInfo)));
			// The status is given as the assertion message, so a failure names the case.
			assertEquals(c[0], View.VISIBLE, shown(main, R.id.teacherDataLayout));
			assertEquals(c[0], View.VISIBLE, shown(main, R.id.txtStatusInfo));
			assertEquals(View.GONE, shown(main, R.id.auditedLayout));
			assertEquals(c[2], text(main, R.id.txtInfoStatus));
			// Only the NEED_INFO case checks that the three profile entries open their screens.
			if (c[0].equals("NEED_INFO")) { // the entries to complete the profile
				shadowOf(main).clearNextStartedActivities();
				tap(main.findViewById(R.id.teacherInfoLayout));
				assertEquals(OfficialInfoActivity.class.getName(), next(main));
				tap(main.findViewById(R.id.authenticationLayout));
				assertEquals(CommitInfoActivity.class.getName(), next(main));
				tap(main.findViewById(R.id.myCourseLayout));
				assertEquals(MyLessonActivity.class.getName(), next(main));
			}
		}
	}

	@Test
	public void customerServiceChatFromHomeAndMessageList() throws Exception {
		cachedLogin();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> shown(main, R.id.auditedLayout) == View.VISIBLE);
		shadowOf(main).clearNextStartedActivities();
		tap(main.findViewById(R.id.txtImCustomer));
		assertEquals(ChatActivity.class.getName(), next(main));
		// Waits and idles once more to prove that no second start follows the first.
		Thread.sleep(300);
		idle();
		assertEquals(null, shadowOf(main).getNextStartedActivity()); // opened once, when both the IM login and the lookup are done

		tap(main.findViewById(R.id.imgMsg));
		// Builds the message list from the intent that the message icon started.
		Activity list = Robolectric.buildActivity(MyMessageListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		tap(list.findViewById(R.id.layoutOnline));
		waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals("kefu289", chat.getStringExtra("userId"));
		assertEquals("上海教师客服", chat.getStringExtra("queueName"));
		// The IM login uses "t" followed by the cached phone number.
		assertEquals("t13800000001", EMChatManager.getInstance().getCurrentUser());

		// a text sent in the chat stays in the conversation, with the visitor and queue attached
		ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		idle();
		// The first EditText and the first Button in the container are taken as the chat input and
		// the send button.
		find(screen.findViewById(R.id.container), EditText.class).setText("请问怎么修改课时");
		find(screen.findViewById(R.id.container), Button.class).performClick();
		// Reads the conversation straight from the chat manager, so the check does not depend on
		// the screen's list.
		List<EMMessage> sent = EMChatManager.getInstance().getConversation("kefu289");
		EMMessage last = sent.get(sent.size() - 1);
		assertEquals("请问怎么修改课时", last.getText());
		assertEquals("上海教师客服", last.getAttribute("weichat").getString("queueName"));
		assertEquals("王老师", last.getAttribute("weichat").getJSONObject("visitor").getString("userNickname"));
	}

	@Test
	public void systemMessagesArePagedAndAllMarkedRead() throws Exception {
		cachedLogin();
		Activity list = Robolectric.buildActivity(MyMessageListActivity.class).setup().get();
		tap(list.findViewById(R.id.layoutMessage)); // no profile yet: this tap only loads it
		waitFor(() -> UserInfo.getInstance().getTeacher() != null);
		// The first tap started no screen.
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		tap(list.findViewById(R.id.layoutMessage));
		Activity messages = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		PullToRefreshListView view = (PullToRefreshListView) messages.findViewById(R.id.myMsgListView);
		ListView rows = view.getRefreshableView();
		// 11 rows are the header plus 10 messages.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 11); // a header row and page 1
		assertEquals("新学期教学安排", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.txtMsg)).getText());
		// Opening the list marks every message as viewed on the server; this waits until all of
		// them are.
		waitFor(() -> server.state.data.getAsJsonArray("messages").asList().stream().allMatch(m -> m.getAsJsonObject().get("viewed").getAsBoolean()));

		// a drag down at the top reloads page 1, with a message sent since
		JsonObject sent = server.state.data.getAsJsonArray("messages").get(0).getAsJsonObject().deepCopy();
		sent.addProperty("id", 100);
		sent.addProperty("c", "学生小刚预约了初中物理");
		server.state.data.getAsJsonArray("messages").add(sent);
		// Drags 300 px down from the middle in 30 moves, which at the top of the list starts a
		// refresh.
		drag(view, 300);
		// The new message shows at row 1, so the list is newest first.
		waitFor(() -> "学生小刚预约了初中物理".equals(((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.txtMsg)).getText()));

		// Switches to loading from the end and starts it, which requests the next page.
		view.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
		view.setRefreshing(true);
		// 14 rows are the header plus 13 messages: 10 from page 1 and 3 from page 2.
		waitFor(() -> rows.getAdapter().getCount() == 14 && !view.isRefreshing());
		assertEquals("您有新的课程预约，请及时确认", ((TextView) rows.getAdapter().getView(13, null, rows).findViewById(R.id.txtMsg)).getText());
		// A further load finds nothing, shows a toast and leaves the count at 14.
		view.setRefreshing(true);
		waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(14, rows.getAdapter().getCount());
	}

	@Test
	public void bookedTimesAreConfirmedOrRejected() throws Exception {
		// A second time for course credit 1, so that student has two times to handle.
		book(20, 1, "2030-06-17");
		cachedLogin();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> shown(main, R.id.txtCourseConfirmNum) == View.VISIBLE);
		shadowOf(main).clearNextStartedActivities();
		tap(main.findViewById(R.id.txtCourseConfirm));
		Activity groups = Robolectric.buildActivity(CourseConfirmActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) groups.findViewById(R.id.listview);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("小明", ((TextView) row.findViewById(R.id.txtName)).getText());
		assertEquals("初中数学", ((TextView) row.findViewById(R.id.txtLessonName)).getText());
		// A plain sleep stands in for tap here, because the list item click also passes through
		// the 500 ms guard.
		Thread.sleep(510);
		lv.performItemClick(row, 0, 0);
		// This intent is used again later to reopen the times screen.
		Intent open = shadowOf(groups).getNextStartedActivity();
		assertEquals(CourseToConfirmActivity.class.getName(), open.getComponent().getClassName());

		Activity times = Robolectric.buildActivity(CourseToConfirmActivity.class, open).setup().get();
		LinearLayout rowsOf = (LinearLayout) times.findViewById(R.id.layoutCourseTime);
		// The times load later; the two rows are class tables 1 and 20.
		waitFor(() -> rowsOf.getChildCount() == 2);
		assertEquals("小明", text(times, R.id.txtName));
		// Confirming with no row selected only shows a hint.
		tap(times.findViewById(R.id.txtConfirm));
		assertEquals("请选择相关的课程时间", ShadowToast.getTextOfLatestToast());

		// confirm the first time: it leaves the list
		assertEquals("2030-06-03", ((TextView) rowsOf.getChildAt(0).findViewById(R.id.txtDate)).getText());
		// Tapping a row selects it.
		tap(rowsOf.getChildAt(0));
		tap(times.findViewById(R.id.txtConfirm));
		// The confirmed time leaves the list, and only 2030-06-17 (class table 20) remains.
		waitFor(() -> rowsOf.getChildCount() == 1);
		assertEquals("CONFIRMED", classTable(1).get("status").getAsString());
		assertEquals("2030-06-17", ((TextView) rowsOf.getChildAt(0).findViewById(R.id.txtDate)).getText());

		// select all and reject
		tap(times.findViewById(R.id.txtAll));
		tap(times.findViewById(R.id.txtCancel));
		waitFor(() -> rowsOf.getChildCount() == 0);
		assertEquals("CANCELED", classTable(20).get("status").getAsString());
		assertEquals("APPOINTED", classTable(3).get("status").getAsString()); // another student's booking

		// select all twice, then leave one time out: only the other is rejected
		for (long id : new long[] {21, 22}) {
			book(id, 1, "2030-07-0" + (id - 20));
			classTable(id).addProperty("status", "APPOINTED");
		}
		// Reopens the times screen with the same intent, so it loads afresh.
		Activity again = Robolectric.buildActivity(CourseToConfirmActivity.class, open).setup().get();
		LinearLayout rowsAgain = (LinearLayout) again.findViewById(R.id.layoutCourseTime);
		waitFor(() -> rowsAgain.getChildCount() == 2);
		// A second select-all must keep every row selected rather than clear them; tapping row 0
		// (id 21) then deselects it, so cancel rejects only id 22.
		tap(again.findViewById(R.id.txtAll));
		tap(again.findViewById(R.id.txtAll));
		tap(rowsAgain.getChildAt(0));
		tap(again.findViewById(R.id.txtCancel));
		waitFor(() -> rowsAgain.getChildCount() == 1);
		assertEquals("APPOINTED", classTable(21).get("status").getAsString());
		assertEquals("CANCELED", classTable(22).get("status").getAsString());
	}
}
