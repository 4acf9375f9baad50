/*
 * Drives the teacher profile screens against the server's in-memory state, which the tests both
 * seed and read through profile(). List screens start their detail screens for a result: open()
 * builds the started detail from that intent, and back() waits for it to finish and feeds its
 * result to the list, which makes the list reload. pickMonth() fills the month fields through the
 * date dialog. Each test then checks both what the screens show and what the server stored.
 */
package com.evneno.skwyteacher.my.submitinfo;

import static com.evneno.skwyteacher.my.ProfileEditTest.loadTeacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.my.EditMyInfoActivity;
import com.evneno.skwyteacher.my.MyAlbumVideoAcitvity;
import com.evneno.skwyteacher.my.MyVideoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The profile hub, certifications, schools and work experience. */
public class ProfileInfoTest extends AppTestBase {

	/**
	 * The live profile of the seeded teacher: changes made here are what the app reads on its next
	 * request, and the server's writes show up here.
	 */
	private JsonObject profile() {
		return server.state.teacher("13800000001").getAsJsonObject("profile");
	}


	/** Picks a month in the MyDateDialog that tapping the field opens. */
	private void pickMonth(Activity a, int field, int year, int month) throws Exception {
		tap(a.findViewById(field));
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so pickMonth(d, field, 2003, 8) selects September and the
		// screen stores 2003-09; the day is fixed at 1.
		dialog.updateDate(year, month, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Starts the detail screen the list started, and hands its result back to the list once it finishes. */
	private <T extends Activity> T open(Activity list, Class<T> detail) {
		// getNextStartedActivityForResult removes the intent it returns from the queue, so a later
		// call does not return it again.
		return Robolectric.buildActivity(detail, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
	}

	private void back(Activity list, Activity detail) throws Exception {
		// The detail finishes on its own after submitting, so this polls rather than reading the
		// result at once.
		waitFor(detail::isFinishing);
		// The detail was built from the very intent the list started, which lets receiveResult
		// match it to the list's pending request.
		shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	@Test
	public void hubShowsProfileAndStatesAndReloadsAfterAnEntry() throws Exception {
		// A passed cover image and video give the cover row its passed state.
		profile().add("coverImage", JsonParser.parseString("{\"id\":3,\"mediaUrl\":\"c.png\",\"status\":\"PASSED\"}"));
		profile().add("coverVideo", JsonParser.parseString("{\"id\":4,\"mediaUrl\":\"c.mp4\",\"status\":\"PASSED\"}"));
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		OfficialInfoActivity a = Robolectric.buildActivity(OfficialInfoActivity.class).setup().get();
		// The states arrive asynchronously; the school state is polled as the sign that the
		// profile has loaded.
		waitFor(() -> "审核已通过".equals(text(a, R.id.tv_school_state)));
		assertEquals("王老师", text(a, R.id.tv_user_name));
		assertEquals("13800000001", text(a, R.id.tv_user_phone));
		for (int id : new int[] { R.id.tv_user_detail, R.id.tv_commit_state, R.id.tv_exp_state, R.id.txtStateCover }) {
			assertEquals("审核已通过", text(a, id));
		}

		// Pairs each hub row with the screen its tap must start; peekNextStartedActivity leaves
		// the intents queued, so the loop sees each latest start.
		Object[][] entries = { { R.id.layout_user_info, EditMyInfoActivity.class }, { R.id.layout_user_video, MyVideoActivity.class },
				{ R.id.layout_user_album, MyAlbumVideoAcitvity.class }, { R.id.layout_user_commit, CommitInfoActivity.class },
				{ R.id.experienceLayout, ExperienceListActivity.class }, { R.id.schoolLayout, SchoolListActivity.class } };
		for (Object[] e : entries) {
			tap(a.findViewById((Integer) e[0]));
			assertEquals(((Class<?>) e[1]).getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		}
		// the school list changed meanwhile: coming back reloads the states
		profile().getAsJsonObject("operationInfo").addProperty("schoolStatus", "WAIT");
		// The seeded profile has a single experience (the experience test reaches two after one
		// add), so this empties the list.
		profile().getAsJsonArray("experienceList").remove(0);
		// A cancelled result with no data still makes the hub reload both states from the server.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		waitFor(() -> "资料审核中".equals(text(a, R.id.tv_school_state)));
		assertEquals("请完善信息", text(a, R.id.tv_exp_state));
	}

	@Test
	public void certificationPhotoSavedAndStatusShownOnReturn() throws Exception {
		// One passed identity certification at index 0, so the education certification added below
		// becomes index 1.
		profile().add("certificationList", JsonParser.parseString(
				"[{\"id\":9,\"type\":{\"title\":\"身份认证\"},\"content\":\"310101198001010011\",\"auditStatus\":\"PASSED\"}]"));
		loadTeacher();
		CommitInfoActivity info = Robolectric.buildActivity(CommitInfoActivity.class).setup().get();
		// The passed identity row shows its state image, while education, with no entry yet, shows
		// the prompt text.
		assertEquals(View.VISIBLE, info.findViewById(R.id.imgStateId).getVisibility());
		assertEquals("请完善资料", text(info, R.id.txtStateEdu));

		tap(info.findViewById(R.id.layout_commit_edu));
		CommitEduActivity edu = open(info, CommitEduActivity.class);
		((EditText) edu.findViewById(R.id.txtContent)).setText("华东师范大学 本科");
		tap(edu.findViewById(R.id.imgOne));
		File photo = File.createTempFile("diploma", ".jpg");
		// Answers the picker that tapping imgOne started, as a gallery would, with the file URI of
		// an empty temporary JPEG.
		shadowOf(edu).receiveResult(shadowOf(edu).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		tap(edu.findViewById(R.id.btnCommit));
		// Hands the detail's result back, which makes the certification screen reload and show
		// education as waiting.
		back(info, edu);
		waitFor(() -> "资料审核中".equals(text(info, R.id.txtStateEdu)));
		JsonObject cert = profile().getAsJsonArray("certificationList").get(1).getAsJsonObject();
		assertEquals("学历认证", cert.getAsJsonObject("type").get("title").getAsString());
		assertEquals("华东师范大学 本科", cert.get("content").getAsString());
		assertEquals("WAIT", cert.get("auditStatus").getAsString());
		// The photo went through the upload: the stored material URL lies under /img/upload/ and
		// keeps the .jpg extension.
		assertTrue(cert.getAsJsonArray("materialUrls").get(0).getAsJsonObject().get("materialUrl").getAsString().matches(".*/img/upload/.*\\.jpg"));
		// the hub's certification row is back in audit
		OfficialInfoActivity hub = Robolectric.buildActivity(OfficialInfoActivity.class).setup().get();
		// A fresh hub reads the certification state from the server, which is waiting again
		// because of the new entry.
		waitFor(() -> "资料审核中".equals(text(hub, R.id.tv_commit_state)));
	}

	@Test
	public void schoolsAddedEditedAndDeleted() throws Exception {
		loadTeacher();
		SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.schoolList);
		// Row 0 is the seeded passed school, its status text built from the start and end months
		// and the audit state.
		assertEquals("1998-09~2002-07（已通过）", text(rows, 0));

		tap(list.findViewById(R.id.addSchoolLayout));
		SchoolDetailActivity d = open(list, SchoolDetailActivity.class);
		((EditText) d.findViewById(R.id.txtName)).setText("复旦大学");
		// Month indexes 8 and 6 are September and July, stored below as 2003-09 and 2006-07.
		pickMonth(d, R.id.txtStareTime, 2003, 8);
		pickMonth(d, R.id.txtEndTime, 2006, 6);
		((EditText) d.findViewById(R.id.txtMajor)).setText("应用数学");
		((EditText) d.findViewById(R.id.txtDegree)).setText("硕士");
		tap(d.findViewById(R.id.btnSubmit));
		back(list, d);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		JsonArray schools = profile().getAsJsonArray("schoolList");
		JsonObject added = schools.get(1).getAsJsonObject();
		assertEquals("2003-09", added.get("startTime").getAsString());
		assertEquals("2006-07", added.get("endTime").getAsString());
		assertEquals("WAIT", added.get("auditStatus").getAsString());
		assertEquals("资料审核中", text(rows, 1));

		// a passed school is read-only
		Thread.sleep(510);
		rows.performItemClick(null, 0, 0);
		assertEquals(View.GONE, open(list, SchoolDetailActivity.class).findViewById(R.id.btnSubmit).getVisibility());

		Thread.sleep(510);
		rows.performItemClick(null, 1, 0);
		d = open(list, SchoolDetailActivity.class);
		((EditText) d.findViewById(R.id.txtMajor)).setText("基础数学");
		tap(d.findViewById(R.id.btnSubmit));
		back(list, d);
		// Polls the object fetched before the edit, so the server must update the stored entry in
		// place rather than replace it.
		waitFor(() -> "基础数学".equals(added.get("major").getAsString()));

		Thread.sleep(510);
		rows.performItemClick(null, 1, 0);
		d = open(list, SchoolDetailActivity.class);
		tap(d.findViewById(R.id.btnDelete));
		back(list, d);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// The array fetched earlier shrank too, so the entry was removed from the same stored
		// list.
		assertEquals(1, schools.size());
	}

	@Test
	public void experienceAddedEditedAndDeleted() throws Exception {
		loadTeacher();
		ExperienceListActivity list = Robolectric.buildActivity(ExperienceListActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.experienceList);

		tap(list.findViewById(R.id.addExperienLayout));
		ExperienceDetailActivity d = open(list, ExperienceDetailActivity.class);
		((EditText) d.findViewById(R.id.txtName)).setText("培训机构数学老师");
		// Index 2 is March, so the start is stored as 2015-03.
		pickMonth(d, R.id.txtStareTime, 2015, 2);
		pickMonth(d, R.id.txtEndTime, 2018, 5);
		((EditText) d.findViewById(R.id.txtDetial)).setText("负责初三数学辅导");
		tap(d.findViewById(R.id.btnSubmit));
		back(list, d);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		JsonArray items = profile().getAsJsonArray("experienceList");
		JsonObject added = items.get(1).getAsJsonObject();
		assertEquals("2015-03", added.get("startTime").getAsString());
		// Experience audit state is kept once in operationInfo, not on each entry as schools do.
		assertEquals("WAIT", profile().getAsJsonObject("operationInfo").get("experienceStatus").getAsString());

		Thread.sleep(510);
		rows.performItemClick(null, 1, 0);
		d = open(list, ExperienceDetailActivity.class);
		((EditText) d.findViewById(R.id.txtDetial)).setText("负责初三数学和物理辅导");
		tap(d.findViewById(R.id.btnSubmit));
		back(list, d);
		// The detail text field is stored as introduction.
		waitFor(() -> "负责初三数学和物理辅导".equals(added.get("introduction").getAsString()));

		Thread.sleep(510);
		rows.performItemClick(null, 1, 0);
		d = open(list, ExperienceDetailActivity.class);
		tap(d.findViewById(R.id.btnDelete));
		back(list, d);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals(1, items.size());
	}

	private static String text(ListView rows, int position) {
		// Builds the row view afresh with no convertView and reads its status text, so it reflects
		// the adapter's current data.
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.txtStatus)).getText().toString();
	}
}
