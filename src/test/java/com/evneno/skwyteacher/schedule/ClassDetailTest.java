/*
 * Opens the class detail screen for seeded classes and walks each through its states, reading both
 * the screen and the server's class table after each step. open() caches credentials and waits
 * until the class has loaded; next() checks which screen was started and builds it from that
 * intent, which the tests also keep to hand results back with receiveResult. The time-change test
 * shifts the default time zone and restoreZone puts it back.
 */
package com.evneno.skwyteacher.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.my.myalbum.activity.GalleryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A class run from its detail screen (confirm, start, end, change time, evaluate) against the stand-in. */
public class ClassDetailTest extends AppTestBase {
	/**
	 * Read when the test instance is made, before any test changes the zone; JUnit makes one
	 * instance per test method.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/**
	 * Finds a class by id in the live classTables array, or null; edits to the result change what
	 * the server reports.
	 */
	private JsonObject table(int id) {
		for (JsonElement t : server.state.data.getAsJsonArray("classTables")) {
			if (t.getAsJsonObject().get("id").getAsInt() == id) {
				return t.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}



	/** The class detail as the schedule row opens it, once its class has loaded. */
	private ClassDetailActivity open(int id) throws Exception {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		// The id goes as a long, the type the schedule list sends (ScheduleFragmentTest reads it
		// with getLongExtra).
		ClassDetailActivity a = Robolectric.buildActivity(ClassDetailActivity.class,
				new Intent().putExtra("classTableId", (long) id)).setup().get();
		// An empty student name means the class has not loaded yet.
		waitFor(() -> text(a, R.id.txtStudentName).length() > 0);
		return a;
	}

	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// Peeks rather than takes, so the caller can still capture the same intent for
		// receiveResult.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	@Test
	public void classIsConfirmedStartedAndEnded() throws Exception {
		ClassDetailActivity a = open(1);
		assertTrue(shown(a, R.id.confirmedLayout) && shown(a, R.id.btnConfirmed));
		tap(a.findViewById(R.id.btnConfirmed));
		waitFor(() -> shown(a, R.id.waitButtonLayout));
		assertTrue(shown(a, R.id.startLeesonLayout) && !shown(a, R.id.confirmedLayout));
		assertEquals("CONFIRMED", table(1).get("status").getAsString());

		// cancelled meanwhile: the server refuses to start it
		table(1).addProperty("status", "CANCELED");
		tap(a.findViewById(R.id.btnStartLeeson));
		// The refusal comes from the server, so the toast is polled for; the status is then put
		// back so the start can succeed.
		waitFor(() -> "课程状态已改变，请刷新后重试".equals(ShadowToast.getTextOfLatestToast()));
		table(1).addProperty("status", "CONFIRMED");

		tap(a.findViewById(R.id.btnStartLeeson));
		waitFor(() -> shown(a, R.id.btnOverLesson));
		assertEquals("ATTENDING", table(1).get("status").getAsString());
		tap(a.findViewById(R.id.btnOverLesson));
		waitFor(() -> shown(a, R.id.btnCommentLesson));
		assertEquals("ATTENDED", table(1).get("status").getAsString());
	}

	@Test
	public void reviewAndEvaluationShowWithTheirImages() throws Exception {
		ClassDetailActivity a = open(6);
		// Class 6 shows the pay row and has the teacher's review to open.
		assertTrue(shown(a, R.id.payLayout));
		tap(a.findViewById(R.id.teacherCommentLayout));
		ViewCommentActivity v = next(a, ViewCommentActivity.class);
		assertEquals(3, ((LinearLayout) v.findViewById(R.id.studentTagLayout)).getChildCount());
		assertEquals("上课专注，方程掌握较好", text(v, R.id.txtMyPerformance));
		assertEquals("练习册第三章", text(v, R.id.txtThisHomework));
		assertTrue(shown(v, R.id.imgOne) && !shown(v, R.id.imgTwo));
		tap(v.findViewById(R.id.imgOne));
		next(v, GalleryActivity.class);

		ClassDetailActivity b = open(5);
		tap(b.findViewById(R.id.studentCommentLayout));
		ViewCommentActivity r = next(b, ViewCommentActivity.class);
		assertTrue(shown(r, R.id.studentCommentLayout) && !shown(r, R.id.commentTeacherLayout));
		assertEquals("老师讲得很清楚", text(r, R.id.txtStudentComment));
		assertEquals("4", text(r, R.id.txtCompetenceScore));
		assertTrue(shown(r, R.id.imgTwo));
	}

	@After
	public void restoreZone() {
		// setDefault is JVM-wide, so without this the shifted zone would leak into later tests.
		TimeZone.setDefault(zone);
	}

	@Test
	public void classTimeIsChanged() throws Exception {
		// the screen and the server read the clock in the default zone: one where it is now 12:xx, so that
		// today's 06:00 has passed and tomorrow's 10:00 is ahead whatever the machine's clock says
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - System.currentTimeMillis() / 3600000 % 24)));
		ClassDetailActivity a = open(2);
		tap(a.findViewById(R.id.btnModifyTime));
		// Kept to hand the picker's result back to the detail below.
		Intent started = shadowOf(a).peekNextStartedActivity();
		ModifyTimeActivity m = next(a, ModifyTimeActivity.class);
		((WheelView) m.findViewById(R.id.wheel_modify_time)).setCurrentItem(0); // today 06:00
		tap(m.findViewById(R.id.btn_commit_time));
		// Rejected on the spot with no request, so the toast is read at once; the time wheel runs
		// from 06:00 in half-hour steps, making item 8 10:00 and item 9 10:30.
		assertEquals("修改时间不能小于当前时间", ShadowToast.getTextOfLatestToast());

		// The format uses the shifted default zone, so this is the screen's tomorrow; a fixed GMT
		// offset has no daylight saving, so adding 24 hours always lands on the next day.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		table(1).addProperty("dateSlot", tomorrow);
		// Class 1 moved to tomorrow 10:00 makes that slot taken, so the server, not the screen,
		// refuses it.
		table(1).addProperty("timeSlot", "10:00:00");
		((WheelView) m.findViewById(R.id.wheel_modify_day)).setCurrentItem(1);
		((WheelView) m.findViewById(R.id.wheel_modify_time)).setCurrentItem(8); // 10:00, taken by class 1
		tap(m.findViewById(R.id.btn_commit_time));
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("已有课程"));
		((WheelView) m.findViewById(R.id.wheel_modify_time)).setCurrentItem(9); // 10:30
		tap(m.findViewById(R.id.btn_commit_time));
		waitFor(m::isFinishing);
		assertEquals("修改时间成功", ShadowToast.getTextOfLatestToast());
		assertEquals(tomorrow + " 10:30:00", table(2).get("dateSlot").getAsString() + " " + table(2).get("timeSlot").getAsString());
		Intent result = shadowOf(m).getResultIntent();
		// The captured start intent lets receiveResult reach the detail, which then shows the new
		// time.
		shadowOf(a).receiveResult(started, shadowOf(m).getResultCode(), result);
		assertTrue(text(a, R.id.txtDateTime).endsWith("10:30"));

		// the new time again: refused before any request
		ModifyTimeActivity again = Robolectric.buildActivity(ModifyTimeActivity.class, result).setup().get();
		((WheelView) again.findViewById(R.id.wheel_modify_day)).setCurrentItem(1);
		((WheelView) again.findViewById(R.id.wheel_modify_time)).setCurrentItem(9);
		tap(again.findViewById(R.id.btn_commit_time));
		// The result intent carries class 2 with its new time, so a picker started from it treats
		// tomorrow 10:30 as the original.
		assertEquals("修改时间不能和原时间一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void finishedClassIsEvaluated() throws Exception {
		// Class 4 has ended and awaits evaluation.
		ClassDetailActivity a = open(4);
		tap(a.findViewById(R.id.btnCommentLesson));
		Intent started = shadowOf(a).peekNextStartedActivity();
		CommentClassTableActivity c = next(a, CommentClassTableActivity.class);
		LinearLayout items = c.findViewById(R.id.itemsLayout);
		// Three rows, one per evaluation item of the class's template.
		assertEquals(3, items.getChildCount());
		tap(c.findViewById(R.id.btnCommit));
		// Scores are checked before the texts; the performance text is checked next.
		assertEquals("请为每一项评分", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < items.getChildCount(); i++) {
			items.getChildAt(i).findViewById(R.id.imgStar5).performClick();
		}
		assertEquals("5", text(items.getChildAt(0), R.id.txtItemScore));
		tap(c.findViewById(R.id.btnCommit));
		assertEquals("请输入学生本次课堂表现", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.txtMyPerformance)).setText("积极回答问题");
		((EditText) c.findViewById(R.id.txtThisHomework)).setText("订正错题");
		tap(c.findViewById(R.id.btnCommit));
		waitFor(c::isFinishing);
		shadowOf(a).receiveResult(started, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertTrue(shown(a, R.id.payLayout) && shown(a, R.id.teacherCommentLayout));

		JsonObject t = table(4);
		assertEquals("EVALUATED", t.get("status").getAsString());
		assertEquals("积极回答问题", t.getAsJsonObject("evaluation").get("lastAssignmentComment").getAsString());
		assertEquals("订正错题", t.getAsJsonObject("evaluation").get("assignment").getAsString());
		// Item 2, the last of the three, holds the score of 5 set by its fifth star.
		assertEquals(5, t.getAsJsonObject("evaluation").getAsJsonArray("evaluationItems").get(2).getAsJsonObject().get("value").getAsInt());
	}
}
