/*
 * Opens screens directly with the extras each one reads and checks that none finishes during
 * setup. It also builds a few adapter rows and a dialog by hand. The first test builds its extras
 * by parsing JSON with GsonUtils. The second seeds extra students into server state and pages
 * through the student list. Login data is put into the UserInfo singleton before any screen opens.
 */
package com.evneno.skwyteacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.AuditLessons;
import com.evneno.skwyteacher.basedata.ClassLesson;
import com.evneno.skwyteacher.basedata.ClassTimeInfo;
import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.basedata.Student;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.MyInputDialog;
import com.evneno.skwyteacher.login.RegisterDetialActivity;
import com.evneno.skwyteacher.my.submitinfo.AddLessonActivity;
import com.evneno.skwyteacher.schedule.CourseTimeListActivity;
import com.evneno.skwyteacher.schedule.MyClassDetailActivity;
import com.evneno.skwyteacher.schedule.MyClassListActivity;
import com.evneno.skwyteacher.schedule.adapter.MyCLassLessonListAdapter;
import com.evneno.skwyteacher.schedule.adapter.MyStudentAdapter;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Screens that nothing in the app starts, but the host can: each opens with the extras it reads. */
public class UnstartedScreensTest extends AppTestBase {

	private static <T extends Activity> T open(Class<T> c, Intent extras) {
		T a = Robolectric.buildActivity(c, extras).setup().get();
		// The class's simple name is the assertion message, so a failure names the screen that
		// closed itself.
		assertFalse(c.getSimpleName(), a.isFinishing());
		return a;
	}

	@Test
	public void screensOpenWithTheirExtras() throws Exception {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		// Extras are parsed from JSON into the app's data classes, so only the fields given here
		// are set.
		Student student = GsonUtils.fromJson("{\"id\":1,\"name\":\"小明\",\"gender\":\"男\",\"cityName\":\"上海\"}", Student.class);
		Lesson lesson = GsonUtils.fromJson("{\"id\":11,\"name\":\"初中数学\"}", Lesson.class);
		AuditLessons failed = GsonUtils.fromJson("{\"id\":3,\"lessonName\":\"书法\",\"auditStatus\":\"FAILED\","
				+ "\"statusReason\":\"请补充书法等级证书\"}", AuditLessons.class);
		ClassTimeInfo info = GsonUtils.fromJson("{\"studentId\":1,\"name\":\"小明\",\"gender\":\"男\",\"county\":\"浦东新区\","
				+ "\"contactPhone\":\"13900000001\"}", ClassTimeInfo.class);

		// This first activity also serves as the Context for the ListView, adapters and dialog
		// below.
		Activity a = open(RegisterDetialActivity.class, new Intent());
		open(LessonSetActivity.class, new Intent());
		open(MyStudentActivity.class, new Intent());
		open(MyStudyActivity.class, new Intent().putExtra("student", student));
		open(MyStudyDetialActivity.class, new Intent().putExtra("lesson", lesson).putExtra("studentId", 1L));
		open(SelectLocTypeActivity.class, new Intent());
		open(StudentDetailActivity.class, new Intent());
		open(TeacherHomePageActivity.class, new Intent());
		AddLessonActivity add = open(AddLessonActivity.class,
				new Intent().putExtra("passlesson", failed).putExtra("lessonName", "书法"));
		// The reason attached to the FAILED audit is shown on the lesson form.
		assertEquals("请补充书法等级证书", text(add, R.id.txtReasron));
		open(MyClassListActivity.class, new Intent());
		open(MyClassDetailActivity.class, new Intent().putExtra("classId", 1L));
		CourseTimeListActivity course = open(CourseTimeListActivity.class, new Intent().putExtra("classTimeInfo", info));
		// The course time list shows the student name taken from the ClassTimeInfo extra.
		assertEquals("小明", text(course, R.id.txtStudentName));

		// the rows of the class list and of a class's students
		ListView list = new ListView(a);
		// The adapter receives a mutable ArrayList that wraps the single parsed class.
		ArrayList<ClassLesson> classes = new ArrayList<>(List.of(GsonUtils.fromJson("{\"id\":1,\"name\":\"暑期数学班\"}", ClassLesson.class)));
		assertEquals("暑期数学班", text(new MyCLassLessonListAdapter(a, classes, 720).getView(0, null, list), R.id.txtClassName));
		View row = new MyStudentAdapter(a, List.of(student)).getView(0, null, list);
		// The student row shows cityName in its address field.
		assertEquals("上海", text(row, R.id.txtAddress));

		// The callback only dismisses the dialog; the test checks the title shown in the dialog's
		// window.
		MyInputDialog dialog = new MyInputDialog(a, "修改姓名", (name, dlg) -> dlg.dismiss());
		dialog.show();
		assertTrue(dialog.isShowing());
		assertEquals("修改姓名", text(dialog.getWindow().getDecorView(), R.id.txtTitle));
	}

	@Test
	public void myStudentsLoadPageByPage() throws Exception {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		// 11 more students with a course of the teacher: 13 in all, 10 a page
		for (int i = 3; i <= 13; i++) {
			// Student ids run from 3 to 13, and each credit id is the student id plus 100.
			server.state.array("students").add(JsonParser.parseString("{\"id\":" + i + ",\"name\":\"学生" + i
					+ "\",\"gender\":\"女\",\"age\":9,\"cityName\":\"上海\",\"contactPhone\":\"139000000" + i + "\"}"));
			server.state.array("courseCredits").add(JsonParser.parseString("{\"id\":" + (100 + i) + ",\"teacherId\":1,\"studentId\":" + i + "}"));
		}
		MyStudentActivity a = open(MyStudentActivity.class, new Intent());
		// The first page shows 10 of the 13 students in the count.
		waitFor(() -> "(10)".equals(text(a, R.id.txtNum)));
		PullToRefreshListView list = a.findViewById(R.id.myTeacherList);
		// Pulling from the end loads the next page, after which the count covers all 13.
		list.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
		list.setRefreshing(true);
		waitFor(() -> !list.isRefreshing());
		assertEquals("(13)", text(a, R.id.txtNum));
	}
}
