/*
 * Walks the student screens against the server state: the student list, a student's credits and
 * study history, then one credit's booked times. The booking test adds times in the subscribe
 * screen's picker, releases them, and checks the server's new classes and the credit's remaining
 * balance. Every test starts logged in through the cached credentials set in logIn(), and next()
 * builds each started screen from the intent its parent sent.
 */
package com.evneno.skwyteacher.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Students, their course credits and study history, and booking times against a credit. */
public class StudentCourseTest extends AppTestBase {

	@Before
	public void logIn() {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
	}

	private static int rows(ListView list) {
		// Counts the app's adapter inside the header wrapper, or -1 before any adapter is set.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}


	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// Peeks rather than takes, so the caller may still keep the intent for receiveResult.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	@Test
	public void studentsTheirCoursesAndStudyHistory() throws Exception {
		StudentManageActivity m = Robolectric.buildActivity(StudentManageActivity.class).setup().get();
		ListView students = m.findViewById(R.id.studentListView);
		waitFor(() -> rows(students) == 2);
		View first = students.getAdapter().getView(0, null, students);
		assertEquals("小明", text(first, R.id.txtName));
		assertEquals("7", text(first, R.id.txtNumLeft)); // 6 of 10 and 1 of 1 not booked
		// The total counts both credits: 10 + 1 = 11.
		assertEquals("/11", text(first, R.id.txtNumAll));
		Thread.sleep(510);
		students.performItemClick(null, 0, 0);

		StudentDetialActivity d = next(m, StudentDetialActivity.class);
		ListView courses = d.findViewById(R.id.courseListView);
		waitFor(() -> rows(courses) == 2);
		tap(d.findViewById(R.id.txtStudyHistory));
		LinearLayout categories = d.findViewById(R.id.categoryLayout);
		ListView history = d.findViewById(R.id.studyHistoryListView);
		// The history tab loads asynchronously: one category and an adapter mean it has arrived.
		waitFor(() -> categories.getChildCount() == 1 && history.getAdapter() != null);
		assertEquals("初中数学", ((TextView) categories.getChildAt(0)).getText().toString());
		assertEquals(1, rows(history));
		// The row joins the performance comment and the homework with no separator.
		assertEquals("上课专注，方程掌握较好练习册第三章", text(history.getAdapter().getView(0, null, history), R.id.txtLastComment));

		// Back on the course tab before the first credit row is clicked.
		tap(d.findViewById(R.id.txtCourse));
		Thread.sleep(510);
		courses.performItemClick(null, 0, 0);
		CourseTimeDetailActivity c = next(d, CourseTimeDetailActivity.class);
		waitFor(() -> text(c, R.id.txtNumLeft).equals("6"));
		assertEquals("小明", text(c, R.id.txtStudentName));
		// Four time rows on the 10-credit course with 6 left; the booking test below sees six rows
		// once two more are booked.
		assertEquals(4, ((LinearLayout) c.findViewById(R.id.layoutList)).getChildCount());
	}


	@Test
	public void timesAreBookedAgainstTheCredit() throws Exception {
		// Only the id is set; the screen loads the rest of credit 1, including the 6 remaining.
		CourseInfo credit = GsonUtils.fromJson("{\"id\":1}", CourseInfo.class);
		CourseTimeDetailActivity c = Robolectric.buildActivity(CourseTimeDetailActivity.class,
				new Intent().putExtra("courseInfo", credit).putExtra("name", "小明")).setup().get();
		waitFor(() -> text(c, R.id.txtNumLeft).equals("6"));
		tap(c.findViewById(R.id.btnStartCourse));
		Intent started = shadowOf(c).peekNextStartedActivity();
		SubscribeCourseActivity s = next(c, SubscribeCourseActivity.class);
		// Release stays hidden while no time has been picked.
		assertEquals(View.GONE, s.findViewById(R.id.btnRelease).getVisibility());

		tap(s.findViewById(R.id.addCourseTimeLayout));
		// The time picker is a popup window, found as the application's latest one.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.dayWheel)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.hourWheel)).setCurrentItem(10);
		((WheelView) picker.findViewById(R.id.minuteWheel)).setCurrentItem(0);
		tap(picker.findViewById(R.id.btnAdd)); // and the week after
		tap(picker.findViewById(R.id.btnGoToLesson));
		ListView times = s.findViewById(R.id.courseTimeList);
		// Day item 2 at hour item 10, minute item 0, plus the week after: two rows, dated today +
		// 2 and today + 9 days at 10:00.
		assertEquals(2, times.getAdapter().getCount());
		assertEquals(View.VISIBLE, s.findViewById(R.id.btnRelease).getVisibility());

		tap(s.findViewById(R.id.addCourseTimeLayout)); // the same time again: the batch is refused
		tap(picker.findViewById(R.id.btnGoToLesson));
		assertEquals("选择时间已经存在", ShadowToast.getTextOfLatestToast());
		// Refused in the screen: the list keeps its two rows.
		assertEquals(2, times.getAdapter().getCount());

		tap(s.findViewById(R.id.btnRelease));
		waitFor(s::isFinishing);
		CourseInfo booked = (CourseInfo) shadowOf(s).getResultIntent().getSerializableExtra("courseInfo");
		// Six remaining minus the two booked times leaves 4.
		assertEquals(4, booked.getRemainBalance());
		List<String> added = new ArrayList<>();
		for (JsonElement e : server.state.data.getAsJsonArray("classTables")) {
			JsonObject t = e.getAsJsonObject();
			// Ids above 7 are the classes this booking added.
			if (t.get("id").getAsInt() > 7) {
				added.add(t.get("courseCreditId").getAsInt() + " " + t.get("status").getAsString() + " "
						+ t.get("dateSlot").getAsString() + " " + t.get("timeSlot").getAsString());
			}
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		assertEquals("[1 CONFIRMED " + day.format(new Date(now + 2 * 86400000L)) + " 10:00:00, 1 CONFIRMED "
				+ day.format(new Date(now + 9 * 86400000L)) + " 10:00:00]", added.toString());

		// Hands the subscribe result back, with result code 997, through the captured start
		// intent; the credit screen reloads to 4 left.
		shadowOf(c).receiveResult(started, 997, shadowOf(s).getResultIntent());
		waitFor(() -> text(c, R.id.txtNumLeft).equals("4"));
		assertEquals(6, ((LinearLayout) c.findViewById(R.id.layoutList)).getChildCount());
	}
}
