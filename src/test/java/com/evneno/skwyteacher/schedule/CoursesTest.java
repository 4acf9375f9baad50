/*
 * Drives the course screens against the test server's state: lesson list, subject picker, course
 * and child course forms, trial lessons, packages and teaching time. It then reads the teacher's
 * entry under courseTeachers to check what was stored. Before each test, the seeded profile is
 * parsed into a Teacher in UserInfo, so screens find a logged-in teacher. Child screens are built
 * from the intent the parent started, and their result is handed back with receiveResult. Several
 * tests set up a case by changing the objects that mine() and meta() return.
 */
package com.evneno.skwyteacher.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.AuditLessons;
import com.evneno.skwyteacher.basedata.ChildCourse;
import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.my.TimeView;
import com.evneno.skwyteacher.my.submitinfo.MyLessonActivity;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CoursesTest extends AppTestBase {

	@Before
	public void logIn() {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		// The profile is parsed from its JSON text into a new Teacher, so this cached teacher is
		// separate from the server's JSON.
		UserInfo.getInstance().setTeacher(GsonUtils.fromJson(
				server.state.teacher("13800000001").get("profile").toString(), Teacher.class));
	}

	private JsonObject mine() {
		// The teacher's course data sits under courseTeachers with the key "1".
		return server.state.data.getAsJsonObject("courseTeachers").getAsJsonObject("1");
	}

	private JsonObject meta(long id) {
		// Scans metaLessons in order and returns null when no entry has the id; the delete test
		// checks that null.
		for (JsonElement m : mine().getAsJsonArray("metaLessons")) {
			if (m.getAsJsonObject().get("id").getAsLong() == id) {
				return m.getAsJsonObject();
			}
		}
		return null;
	}

	/** The intent MyLessonActivity's lesson card sends. */
	private Intent editIntent(long id) {
		// meta(id) must find an entry here, or toString is called on null and throws a
		// NullPointerException.
		return new Intent().putExtra("refresh", true).putExtra("lesson", GsonUtils.fromJson(meta(id).toString(), AuditLessons.class));
	}

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}


	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private void pick(AdapterView<?> v, int position) throws InterruptedException {
		// The pause keeps each item click more than half a second after the previous one.
		Thread.sleep(510);
		v.performItemClick(null, position, position);
		idle();
	}

	private void refused(View v, String message) throws InterruptedException {
		tap(v);
		// Checks only the latest toast; where it matters, callers also check that nothing was
		// started or stored.
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	/** Presses 确定 in the MySelectPhotoDialog on screen. */
	private void confirm() {
		// The dialog button clicked here is the one with id btnCancel.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		idle();
	}

	@Test
	public void myLessonsShowCoursesAndReloadAfterEdit() throws Exception {
		MyLessonActivity a = open(MyLessonActivity.class, new Intent());
		LinearLayout lessons = a.findViewById(R.id.lessonLayout);
		// Both cards and the cached lesson list under key "289" must be present before the cards
		// are read.
		waitFor(() -> lessons.getChildCount() == 2 && UserInfo.getInstance().getAllLessonList().get("289") != null);
		View math = lessons.getChildAt(0);
		assertEquals("初中数学", text(math, R.id.txtMainCourse));
		assertEquals("审核已通过", text(math, R.id.txtCourseState));
		// Card 0 belongs to meta lesson 501, which has two child courses.
		assertEquals("共2门自定义课程", text(math, R.id.txtNumCourses));
		View child = ((LinearLayout) math.findViewById(R.id.layoutChildCourse)).getChildAt(0);
		assertEquals("初中数学-初二提高", text(child, R.id.txtCourseDetail));
		assertEquals("150起", text(child, R.id.txtPrice));
		assertEquals("资料审核中", text(lessons.getChildAt(1), R.id.txtCourseState));

		tap(math.findViewById(R.id.layoutCourseModify));
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(501, ((AuditLessons) edit.getSerializableExtra("lesson")).getId());
		// Marking 502 as FAILED on the server and returning result 5009 lets the screen reload, so
		// the second card changes state.
		meta(502).addProperty("auditStatus", "FAILED");
		shadowOf(a).receiveResult(edit, 5009, null);
		waitFor(() -> "审核未通过".equals(text(lessons.getChildAt(1), R.id.txtCourseState)));
		tap(a.findViewById(R.id.addNewLayout));
		assertEquals(PublishCourseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void subjectSearchClosedOrEmptyWhileTheCityHasNoSubjects() throws Exception {
		// An empty lessonCategories array leaves the city with no subjects.
		server.state.data.add("lessonCategories", new JsonArray());
		AllLessonListActivity list = open(AllLessonListActivity.class, new Intent().putExtra("returnClass", true));
		waitFor(() -> UserInfo.getInstance().getAllCategoryList().get("289") != null);
		tap(list.findViewById(R.id.imgCloseSearch));
		tap(list.findViewById(R.id.txtSearchBtn));
		// Closing the search and then searching must neither leave the screen nor list anything.
		assertFalse(list.isFinishing());
		assertEquals(0, ((ListView) list.findViewById(R.id.selectList)).getCount());
	}

	@Test
	public void newCourseBuiltFromSubjectRankAndChildIsSubmitted() throws Exception {
		PublishCourseActivity a = open(PublishCourseActivity.class, new Intent());
		tap(a.findViewById(R.id.layoutChooseSubject));
		Intent choose = shadowOf(a).getNextStartedActivity();
		// The picker is built from the intent the publish screen started, so it gets that screen's
		// real extras.
		AllLessonListActivity list = open(AllLessonListActivity.class, choose);
		ListView lessons = list.findViewById(R.id.lessonListView);
		waitFor(() -> lessons.getAdapter() != null);
		// Category item 1 is picked; its first grid holds two subjects.
		pick(list.findViewById(R.id.selectList), 1);
		GridView grid = lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.gridView);
		assertEquals(2, grid.getCount()); // 初中: 初中数学, 初中物理
		type(list, R.id.txtSearch, "物理");
		tap(list.findViewById(R.id.txtSearchBtn));
		View found = lessons.getAdapter().getView(0, null, lessons);
		assertEquals("找到相关的1门课程", text(found, R.id.txtTitle));
		pick(found.findViewById(R.id.gridView), 0);
		// The picker answers with result 3021, which is passed back to the publish screen by hand.
		assertEquals(3021, shadowOf(list).getResultCode());
		shadowOf(a).receiveResult(choose, 3021, shadowOf(list).getResultIntent());
		assertEquals("初中物理", text(a.getWindow().getDecorView(), R.id.txtSubject));

		// Five stars is what the stored course's rank "5" comes from.
		tap(a.findViewById(R.id.txtStarsFive));
		tap(a.findViewById(R.id.txtAddChild));
		Intent add = shadowOf(a).getNextStartedActivity();
		ChildLessonActivity child = open(ChildLessonActivity.class, add);
		type(child, R.id.txtSubjectDetail, "力学基础");
		// Choosing the teacher location lets its price count; 300 is a multiple of 5, so the child
		// course is accepted.
		tap(child.findViewById(R.id.layoutTeacher));
		type(child, R.id.txtPriceTeacher, "300");
		tap(child.findViewById(R.id.btnCommit));
		// The child form returns 5013 with the new child course, which the publish screen adds as
		// one row.
		assertEquals(5013, shadowOf(child).getResultCode());
		shadowOf(a).receiveResult(add, 5013, shadowOf(child).getResultIntent());
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.layoutCourseList)).getChildCount());

		tap(a.findViewById(R.id.txtAddCourse));
		waitFor(a::isFinishing);
		assertEquals(5009, shadowOf(a).getResultCode());
		JsonArray metas = mine().getAsJsonArray("metaLessons");
		// The new meta lesson is appended last, with the subject's lessonId 13, rank "5" as a
		// string and status WAIT.
		JsonObject added = metas.get(metas.size() - 1).getAsJsonObject();
		assertEquals(13, added.get("lessonId").getAsInt());
		assertEquals("5", added.get("rank").getAsString());
		assertEquals("WAIT", added.get("auditStatus").getAsString());
		JsonObject course = added.getAsJsonArray("teCourses").get(0).getAsJsonObject();
		assertEquals("初中物理-力学基础", course.get("name").getAsString());
		JsonObject price = course.getAsJsonArray("coursePriceList").get(0).getAsJsonObject();
		assertEquals("STUDENT_LOC", price.get("locationType").getAsString());
		assertEquals(300, price.get("price").getAsInt());
	}

	@Test
	public void passedCourseTakenDownAndWaitingCourseDeletedAfterConfirming() throws Exception {
		PublishCourseActivity passed = open(PublishCourseActivity.class, editIntent(501));
		waitFor(() -> ((LinearLayout) passed.findViewById(R.id.layoutCourseList)).getChildCount() == 2);
		tap(passed.findViewById(R.id.txtCourseDisable));
		confirm();
		waitFor(passed::isFinishing);
		assertEquals(5009, shadowOf(passed).getResultCode());
		// Taking down a passed course keeps its entry with enabled false, while the waiting course
		// below is removed entirely.
		assertFalse(meta(501).get("enabled").getAsBoolean());

		PublishCourseActivity waiting = open(PublishCourseActivity.class, editIntent(502));
		waitFor(() -> ((LinearLayout) waiting.findViewById(R.id.layoutCourseList)).getChildCount() == 1);
		tap(waiting.findViewById(R.id.txtCourseDelete));
		confirm();
		waitFor(waiting::isFinishing);
		assertEquals(5009, shadowOf(waiting).getResultCode());
		assertEquals("成功删除", ShadowToast.getTextOfLatestToast());
		assertNull(meta(502));
	}

	@Test
	public void childCourseUpdatedWithPricesAndDeleted() throws Exception {
		// The assertions below read children again after the requests, so they see the child
		// courses as the server left them.
		JsonArray children = meta(501).getAsJsonArray("teCourses");
		Intent row = new Intent().putExtra("refresh", true).putExtra("subject", "初中数学")
				.putExtra("childCourse", GsonUtils.fromJson(children.get(0).toString(), ChildCourse.class));
		ChildLessonActivity a = open(ChildLessonActivity.class, row);
		assertEquals("初二提高", text(a.getWindow().getDecorView(), R.id.txtSubjectDetail));
		// The form opens filled from the first child course.
		assertTrue(((RadioButton) a.findViewById(R.id.radBtnStudent)).isChecked());
		assertEquals("200", text(a.getWindow().getDecorView(), R.id.txtPriceTeacher));
		type(a, R.id.txtPriceStudent, "180");
		tap(a.findViewById(R.id.layoutTeacher));
		// Clearing the second price drops that location, which leaves a single price entry.
		type(a, R.id.txtPriceTeacher, "");
		tap(a.findViewById(R.id.btnCommit));
		waitFor(a::isFinishing);
		assertEquals(5008, shadowOf(a).getResultCode());
		JsonObject updated = children.get(0).getAsJsonObject();
		// The stored name joins the subject and the child course name with a dash.
		assertEquals("初中数学-初二提高", updated.get("name").getAsString());
		assertEquals("WAIT", updated.get("auditStatus").getAsString());
		JsonArray prices = updated.getAsJsonArray("coursePriceList");
		assertEquals(1, prices.size());
		assertEquals("TEACHER_LOC", prices.get(0).getAsJsonObject().get("locationType").getAsString());
		assertEquals(180, prices.get(0).getAsJsonObject().get("price").getAsInt());

		// The same intent is reused with the second child course, keeping its refresh and subject
		// extras.
		row.putExtra("childCourse", GsonUtils.fromJson(children.get(1).toString(), ChildCourse.class));
		ChildLessonActivity b = open(ChildLessonActivity.class, row);
		tap(b.findViewById(R.id.btnDelete));
		waitFor(b::isFinishing);
		assertEquals(5009, shadowOf(b).getResultCode());
		// Deleting leaves one child course in the array.
		assertEquals(1, children.size());
	}

	@Test
	public void trialLessonsLoadedAndSaved() throws Exception {
		InformalLessonActivity a = open(InformalLessonActivity.class, new Intent());
		EditText price = a.findViewById(R.id.txtPriceLesson);
		// The test waits for the seeded trial prices before editing.
		waitFor(() -> price.length() > 0);
		// The seeded price is shown with two decimals.
		assertEquals("30.00", price.getText().toString());
		assertTrue(a.findViewById(R.id.imgNormal).isSelected());
		assertFalse(a.findViewById(R.id.imgVideo).isSelected());
		price.setText("45");
		tap(a.findViewById(R.id.layoutVideo));
		type(a, R.id.txtPriceVideo, "20");
		type(a, R.id.txtVideoInfo, "视频一对一试听");
		tap(a.findViewById(R.id.btnSave));
		waitFor(a::isFinishing);
		JsonObject trials = mine().getAsJsonObject("trials");
		assertTrue(trials.get("enabled").getAsBoolean());
		// The existing trial keeps id 901; only its price changes.
		assertEquals(901, trials.getAsJsonObject("trial").get("id").getAsInt());
		assertEquals(45.0, trials.getAsJsonObject("trial").get("price").getAsDouble(), 0);
		JsonObject video = trials.getAsJsonObject("trialVideo");
		assertTrue(video.get("enabled").getAsBoolean());
		assertEquals(20.0, video.get("price").getAsDouble(), 0);
		assertEquals("视频一对一试听", video.get("description").getAsString());
	}

	private void fillPacket(AddDiscountActivity d, String count, String discount, String text) {
		type(d, R.id.txtNumLesson, count);
		type(d, R.id.txtNumDiscount, discount);
		type(d, R.id.txtInstruction, text);
	}

	@Test
	public void packagesAddedEditedDeletedAndFreePurchaseSwitchedOn() throws Exception {
		LessonDiscountActivity a = open(LessonDiscountActivity.class, new Intent());
		LinearLayout rows = a.findViewById(R.id.layoutLessonDiscount);
		waitFor(() -> rows.getChildCount() == 1);
		// The single seeded package shows its discount as 9.5折.
		assertEquals("9.5折", text(rows.getChildAt(0), R.id.txtNumDiscount));

		tap(a.findViewById(R.id.btnAddDiscount));
		Intent add = shadowOf(a).getNextStartedActivity();
		AddDiscountActivity d = open(AddDiscountActivity.class, add);
		fillPacket(d, "20", "9", "20课时9折");
		tap(d.findViewById(R.id.btnSave));
		waitFor(d::isFinishing);
		// Only the result code is handed back, and the list then reloads to two rows.
		shadowOf(a).receiveResult(add, shadowOf(d).getResultCode(), null);
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("20课时", text(rows.getChildAt(1), R.id.txtNumLesson));

		tap(rows.getChildAt(0));
		// Tapping a row opens the edit form filled with that package, here 10 lessons.
		AddDiscountActivity e = open(AddDiscountActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals("10", text(e.getWindow().getDecorView(), R.id.txtNumLesson));
		type(e, R.id.txtNumDiscount, "8.5");
		tap(e.findViewById(R.id.btnSave));
		waitFor(e::isFinishing);
		JsonArray packets = mine().getAsJsonArray("packets");
		assertEquals(8.5, packets.get(0).getAsJsonObject().get("discount").getAsDouble(), 0);

		tap(a.findViewById(R.id.imgState));
		// Switching free purchase on updates both the cached teacher and the server profile.
		waitFor(() -> UserInfo.getInstance().getTeacher().isSupportCustomizedCourseCredit());
		assertTrue(server.state.teacher("13800000001").getAsJsonObject("profile").get("supportCustomizedCourseCredit").getAsBoolean());

		// In edit mode the second row, the package just added, is deleted, leaving package 801.
		tap(a.findViewById(R.id.layoutEdit));
		tap(rows.getChildAt(1).findViewById(R.id.imgDelete));
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals(1, packets.size());
		assertEquals(801, packets.get(0).getAsJsonObject().get("id").getAsInt());
	}

	@Test
	public void teachingTimePublishedAsBitmaskAndShownAgain() throws Exception {
		LessonSetNewActivity a = open(LessonSetNewActivity.class, new Intent());
		LinearLayout morning = a.findViewById(R.id.layoutMorning), night = a.findViewById(R.id.layoutNight);
		// Each row has seven cells, one per day.
		waitFor(() -> night.getChildCount() == 7);
		assertTrue(((TimeView) morning.getChildAt(0)).isSelect());
		assertFalse(((TimeView) morning.getChildAt(1)).isSelect());
		tap(morning.getChildAt(0)); // Monday morning off
		tap(night.getChildAt(6)); // Sunday evening on
		type(a, R.id.txtIntroduction, "周日晚上也可以");
		tap(a.findViewById(R.id.btnSave));
		waitFor(a::isFinishing);
		JsonObject time = mine().getAsJsonObject("time");
		// The expected mask is 6 plus bit 20. Bit 20 is the Sunday evening cell just turned on,
		// Monday morning's bit has been cleared, and bits 1 and 2 (together 6) stay as seeded.
		assertEquals(6 + (1 << 20), time.get("publishedTime").getAsLong());
		assertEquals("周日晚上也可以", time.get("publishedTimeNote").getAsString());

		// A new screen reads the stored mask and note back and shows the same selection.
		LessonSetNewActivity again = open(LessonSetNewActivity.class, new Intent());
		LinearLayout night2 = again.findViewById(R.id.layoutNight);
		waitFor(() -> night2.getChildCount() == 7);
		assertTrue(((TimeView) night2.getChildAt(6)).isSelect());
		assertFalse(((TimeView) ((LinearLayout) again.findViewById(R.id.layoutMorning)).getChildAt(0)).isSelect());
		assertEquals("周日晚上也可以", text(again.getWindow().getDecorView(), R.id.txtIntroduction));
	}

	@Test
	public void invalidInputIsRefusedAndNothingStored() throws Exception {
		JsonArray metas = mine().getAsJsonArray("metaLessons");
		for (int i = 0; i < 3; i++) {
			// Three copies of the second meta lesson, with ids 510 to 512, bring the count from
			// two to five courses.
			JsonObject copy = metas.get(1).getAsJsonObject().deepCopy();
			copy.addProperty("id", 510 + i);
			metas.add(copy);
		}
		// Adding 502's child course to 501 gives 501 three child courses.
		meta(501).getAsJsonArray("teCourses").add(meta(502).getAsJsonArray("teCourses").get(0));
		// A text snapshot of all server data; it is compared after the refusals to show that none
		// of them stored anything.
		String before = server.state.data.toString();

		// at most five courses and three child courses; a subject and a child course first
		MyLessonActivity my = open(MyLessonActivity.class, new Intent());
		waitFor(() -> ((LinearLayout) my.findViewById(R.id.lessonLayout)).getChildCount() == 5);
		refused(my.findViewById(R.id.addNewLayout), "您已经超过最大课程发布数，请合理利用");
		// A refused add starts no screen.
		assertNull(shadowOf(my).getNextStartedActivity());
		PublishCourseActivity full = open(PublishCourseActivity.class, editIntent(501));
		waitFor(() -> ((LinearLayout) full.findViewById(R.id.layoutCourseList)).getChildCount() == 3);
		refused(full.findViewById(R.id.txtAddChild), "您已经达到最大课程数量数，请合理安排");
		PublishCourseActivity p = open(PublishCourseActivity.class, new Intent());
		refused(p.findViewById(R.id.txtAddChild), "请先选择科目，再添加自定义课程");
		tap(p.findViewById(R.id.layoutChooseSubject));
		// Catalog entry 2 is handed back as if it had been chosen in the picker.
		Lesson physics = GsonUtils.fromJson(server.state.data.getAsJsonArray("lessonCatalog").get(2).toString(), Lesson.class);
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), 3021, new Intent().putExtra("lesson", physics));
		refused(p.findViewById(R.id.txtAddCourse), "没有课程，请先添加课程");

		// child course: name, a location with a price, prices in steps of 5
		ChildLessonActivity c = open(ChildLessonActivity.class,
				new Intent().putExtra("subject", "初中数学").putExtra("lessonId", 11L).putExtra("rank", "4"));
		// With lessonId 11 and rank 4, the teacher price hint reads 120 - 250.
		assertEquals("120 - 250", ((EditText) c.findViewById(R.id.txtPriceTeacher)).getHint().toString());
		refused(c.findViewById(R.id.btnCommit), "请输入自定义课程名称");
		type(c, R.id.txtSubjectDetail, "几何");
		refused(c.findViewById(R.id.btnCommit), "请输入课程设置信息");
		tap(c.findViewById(R.id.layoutStudent));
		refused(c.findViewById(R.id.btnCommit), "请勾选相关课程上门方式或输入该方式价格");
		type(c, R.id.txtPriceStudent, "123");
		// 123 is not a multiple of 5, so it is refused.
		refused(c.findViewById(R.id.btnCommit), "输入价格必须是5的倍数，请重新输入");
		assertFalse(c.isFinishing());

		// trial price at most 50; package count 1..100 and discount between 0 and 10
		InformalLessonActivity t = open(InformalLessonActivity.class, new Intent());
		waitFor(() -> ((EditText) t.findViewById(R.id.txtPriceLesson)).length() > 0);
		type(t, R.id.txtPriceLesson, "60");
		refused(t.findViewById(R.id.btnSave), "试课价格不能超过50，请重新输入");
		// A lone dot is refused with the same over-50 message as 60.
		type(t, R.id.txtPriceLesson, ".");
		refused(t.findViewById(R.id.btnSave), "试课价格不能超过50，请重新输入");
		AddDiscountActivity d = open(AddDiscountActivity.class, new Intent());
		fillPacket(d, "0", "9", "优惠");
		refused(d.findViewById(R.id.btnSave), "课程数在1—100之间，请重新输入");
		fillPacket(d, "10", "10", "优惠");
		// A discount of 10 is refused because it must be above 0 and below 10.
		refused(d.findViewById(R.id.btnSave), "折扣数要大于0小于10，请重新输入");
		fillPacket(d, "10", ".", "优惠");
		refused(d.findViewById(R.id.btnSave), "请输入相关折扣");

		// nothing selected to delete; the last package stays while free purchase is off
		LessonDiscountActivity l = open(LessonDiscountActivity.class, new Intent());
		LinearLayout rows = l.findViewById(R.id.layoutLessonDiscount);
		waitFor(() -> rows.getChildCount() == 1);
		refused(l.findViewById(R.id.txtNumDelete), "请选中您要删除的课程");
		tap(l.findViewById(R.id.layoutEdit));
		// With free purchase off, the only package cannot be deleted.
		refused(rows.getChildAt(0).findViewById(R.id.imgDelete), "您已关闭自由购买课时数功能，所以至少需要保留一条套餐");

		// no teaching time selected
		LessonSetNewActivity s = open(LessonSetNewActivity.class, new Intent());
		waitFor(() -> ((LinearLayout) s.findViewById(R.id.layoutNight)).getChildCount() == 7);
		// Tapping the first cell of each row leaves nothing selected; the test relies on the
		// seeded schedule selecting just those three cells.
		for (int id : new int[] { R.id.layoutMorning, R.id.layoutAfternoon, R.id.layoutNight }) {
			tap(((LinearLayout) s.findViewById(id)).getChildAt(0));
		}
		refused(s.findViewById(R.id.btnSave), "请选择您的授课时间");
		// idle runs any pending work before the snapshot comparison.
		idle();
		assertEquals(before, server.state.data.toString());

		// free purchase cannot be switched off without packages
		mine().add("packets", new JsonArray());
		UserInfo.getInstance().getTeacher().setSupportCustomizedCourseCredit(true);
		LessonDiscountActivity none = open(LessonDiscountActivity.class, new Intent());
		refused(none.findViewById(R.id.imgState), "你为添加课时套餐所以该功能无法关闭");
		// The switch stays selected after the refusal.
		assertTrue(none.findViewById(R.id.imgState).isSelected());
	}
}
