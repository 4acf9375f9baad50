/*
 * Drives the teacher's profile screens under Robolectric against the test server's state and
 * checks what ends up there. Each test puts the seeded teacher into the UserInfo singleton, builds
 * an activity, and taps through its dialogs, popups and started-for-result intents by hand. It
 * then reads the server's profile JSON back through profile(). Child screens are built from the
 * intent the parent recorded, and their result is handed back with receiveResult, so the parent
 * runs the same flow as on a device. The last test snapshots the profile and shows that failed
 * checks change nothing on the server.
 */
package com.evneno.skwyteacher.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.media.VideoViewPlayingActivity;
import com.evneno.skwyteacher.my.submitinfo.ExperienceDetailActivity;
import com.evneno.skwyteacher.my.submitinfo.SchoolDetailActivity;
import com.evneno.skwyteacher.my.myvideo.MyVideoListActivity;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import kankan.wheel.widget.WheelView;

/** The basic profile with avatar and cover, addresses, the cover photo and video, and the profile-edit checks. */
public class ProfileEditTest extends AppTestBase {

	/** Logs the seeded teacher in and loads the profile as the app does (GetUserInfoThread into UserInfo). */
	public static void loadTeacher() {
		// The server state is keyed by this phone number, so phone and password must be set before
		// the thread runs.
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		// run() is called directly instead of start(), so the profile is fetched on the test
		// thread and is in place when loadTeacher returns.
		new GetUserInfoThread(new Handler(Looper.getMainLooper())).run();
	}

	private JsonObject profile() {
		// Tests both read and change the server's copy of the profile through the object this
		// returns, as in the NEED_INFO setup below.
		return server.state.teacher("13800000001").getAsJsonObject("profile");
	}

	/** Answers the gallery pick with a photo, then the crop the app asks for by writing a PNG where it wants it. */
	static void pickAndCrop(Activity a) throws IOException {
		// getNextStartedActivityForResult takes the oldest recorded start. The tap that led here
		// must therefore have started the gallery pick first, and the crop must be the start that
		// follows it.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image is an empty temporary .jpg file; only its Uri is returned to the
		// activity.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("photo", ".jpg"))));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request names its output file in EXTRA_OUTPUT, and the test writes the image
		// there itself. The parent directories are created first because the path may not exist
		// yet.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(out)) {
			// An 8x8 bitmap compressed as PNG leaves a readable image file at the output path
			// before the crop result is delivered.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// The crop result carries no data intent, so the activity has to read the image from the
		// path it asked for.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
	}

	private static View popupButton(int id) {
		// Reads the most recently shown popup window, so this must be called right after the tap
		// that opens the photo menu.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void basicInfoWithAvatarAndCoverIsUploadedAndSaved() throws Exception {
		// Setting the status to NEED_INFO before loading makes the screen open in the fill-in
		// state. The test can then see it change to WAIT after saving.
		profile().getAsJsonObject("operationInfo").addProperty("basicInfoStatus", "NEED_INFO");
		loadTeacher();
		EditMyInfoActivity a = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
		assertEquals("请完善资料", ((TextView) a.findViewById(R.id.txtState)).getText().toString());
		assertEquals("上海市上海市浦东新区世纪大道100号", ((TextView) a.findViewById(R.id.txtAddress)).getText().toString());

		tap(a.findViewById(R.id.txtSex));
		// Child 1 of the choice list is picked; the gender saved for it is 女, as asserted below.
		tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.selectLayout)).getChildAt(1));
		tap(a.findViewById(R.id.txtBirthday));
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so month 4 is May and the date is stored as
		// 1985-05-06.
		birthday.updateDate(1985, 4, 6);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		((EditText) a.findViewById(R.id.txtName)).setText("明老师");
		((EditText) a.findViewById(R.id.txtTeachAge)).setText("12");

		// The avatar goes through the popup's photo item, and the large image goes through a
		// confirm dialog first. Each then runs the same pick-and-crop round.
		tap(a.findViewById(R.id.layout_img_head));
		tap(popupButton(R.id.item_popupwindows_Photo));
		pickAndCrop(a);
		tap(a.findViewById(R.id.layout_img_person));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
		pickAndCrop(a);
		tap(a.findViewById(R.id.txtSave));
		// The profile is read only after the activity has finished.
		waitFor(a::isFinishing);

		JsonObject p = profile();
		assertEquals("明老师", p.get("name").getAsString());
		assertEquals("女", p.get("gender").getAsString());
		assertEquals("1985-05-06", p.get("birthday").getAsString());
		assertEquals(12, p.get("teachAge").getAsInt());
		// Both images are stored under /img/upload/ as PNGs with different URLs, which shows the
		// avatar and the large image were uploaded separately.
		assertTrue(p.get("imageUrl").getAsString().matches(".*/img/upload/.*\\.png"));
		assertTrue(p.get("bigImageUrl").getAsString().matches(".*/img/upload/.*\\.png"));
		assertFalse(p.get("imageUrl").equals(p.get("bigImageUrl")));
		assertEquals("WAIT", p.getAsJsonObject("operationInfo").get("basicInfoStatus").getAsString());
		// The cached teacher in UserInfo is updated along with the server copy.
		assertEquals("明老师", UserInfo.getInstance().getTeacher().getName());
	}

	/** The swipe menu button (0 edit, 1 delete) of an address row. */
	private static View menuButton(ListView list, int position, int index) {
		// A fresh row is built from the adapter instead of using the on-screen one. Its first
		// child is the group that holds the menu buttons in order.
		View row = list.getAdapter().getView(position, null, list);
		return ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(index);
	}

	@Test
	public void addressesAddedEditedDeletedAndMadeDefault() throws Exception {
		loadTeacher();
		// The from extra is MyInfoEditActivity; in that mode, tapping a row hands the address back
		// and finishes the screen, as checked at the end.
		MyAddressListActivity list = Robolectric.buildActivity(MyAddressListActivity.class,
				new Intent().putExtra("from", "MyInfoEditActivity")).setup().get();
		ListView listView = list.findViewById(R.id.listView);
		// The seeded teacher starts with one address.
		assertEquals(1, listView.getAdapter().getCount());

		// add: region from the wheels, street from a suggestion, placed by the geocoder
		tap(list.findViewById(R.id.imgAddNew));
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		AddNewAddressActivity a = Robolectric.buildActivity(AddNewAddressActivity.class, add).setup().get();
		tap(a.findViewById(R.id.btnSave));
		// Saving with nothing filled in is refused first with the address prompt.
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		tap(a.findViewById(R.id.txtDomain));
		((WheelView) a.findViewById(R.id.wvProvince)).setCurrentItem(2);
		((WheelView) a.findViewById(R.id.wvArea)).setCurrentItem(1);
		tap(a.findViewById(R.id.btnConfirm));
		assertEquals("浙江省>杭州市>西湖区", ((TextView) a.findViewById(R.id.txtDomain)).getText().toString());
		EditText street = a.findViewById(R.id.txtInputAddr);
		street.setText("杭州市文三路");
		// After idle, the latest popup window is the suggestion list. Tapping its row 1 puts that
		// suggestion into the street field.
		idle();
		ListView suggestions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(suggestions.getAdapter().getView(1, null, suggestions));
		assertEquals("杭州市文三路1号", street.getText().toString());
		tap(a.findViewById(R.id.btnSave));
		waitFor(a::isFinishing);
		// added keeps pointing at the stored JSON entry, so later steps check it and change it in
		// place.
		JsonArray stored = profile().getAsJsonArray("addressList");
		assertEquals(2, stored.size());
		JsonObject added = stored.get(1).getAsJsonObject();
		assertEquals("西湖区", added.get("county").getAsString());
		assertEquals("杭州市文三路1号", added.get("street").getAsString());
		assertTrue(added.get("lat").getAsDouble() != 0);
		// The list screen updates only once the add screen's result code and intent are passed
		// back by hand.
		shadowOf(list).receiveResult(add, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals(2, listView.getAdapter().getCount());

		// edit the new one through its swipe menu
		tap(menuButton(listView, 1, 0));
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		a = Robolectric.buildActivity(AddNewAddressActivity.class, edit).setup().get();
		assertEquals("浙江省>杭州市>西湖区", ((TextView) a.findViewById(R.id.txtDomain)).getText().toString());
		((EditText) a.findViewById(R.id.txtInputAddr)).setText("文三路2号");
		tap(a.findViewById(R.id.btnSave));
		waitFor(a::isFinishing);
		// The edit changes the same stored entry instead of appending one, so the size stays 2.
		assertEquals("文三路2号", added.get("street").getAsString());
		assertEquals(2, stored.size());
		shadowOf(list).receiveResult(edit, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());

		// delete the default one, then tap the other to make it the default and hand it back
		tap(menuButton(listView, 0, 1));
		waitFor(() -> listView.getAdapter().getCount() == 1);
		assertEquals(1, stored.size());
		// Deleting the default address also clears defaultAddress in the server profile.
		assertNull(profile().get("defaultAddress"));
		// one the server no longer has is refused, and the cached default stays as it was
		stored.remove(added);
		// The pause keeps this item click more than half a second after the earlier taps.
		Thread.sleep(510);
		listView.performItemClick(null, 0, 0);
		waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(list.isFinishing());
		assertNull(UserInfo.getInstance().getTeacher().getDefaultAddress());
		// The same entry is put back so that the second attempt succeeds.
		stored.add(added);
		Thread.sleep(510);
		listView.performItemClick(null, 0, 0);
		waitFor(list::isFinishing);
		assertEquals(added.get("id"), profile().getAsJsonObject("defaultAddress").get("id"));
		// The list returns result code 3004 with the chosen address as a Serializable extra. Its
		// text joins province, city, county and street.
		assertEquals(3004, shadowOf(list).getResultCode());
		assertEquals("浙江省杭州市西湖区文三路2号", shadowOf(list).getResultIntent().getSerializableExtra("address").toString());
	}

	@Test
	public void coverPhotoAndVideoUploadedPlayedAndDeleted() throws Exception {
		loadTeacher();
		MyVideoActivity a = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
		TextView state = a.findViewById(R.id.txtState);
		// A teacher with no cover media starts with both parts in the needs-info state.
		assertEquals("封面图片：请完善信息 封面视频：请完善信息", state.getText().toString());

		tap(a.findViewById(R.id.btnAddPic));
		tap(popupButton(R.id.item_popupwindows_Photo));
		pickAndCrop(a);
		// The cover photo is sent without a separate save, so the test waits for coverImage to
		// appear on the server.
		waitFor(() -> profile().has("coverImage"));
		assertTrue(profile().getAsJsonObject("coverImage").get("mediaUrl").getAsString().endsWith(".png"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutPic).getVisibility());

		tap(a.findViewById(R.id.btnAddVideo));
		Intent pickVideo = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MyVideoListActivity.class.getName(), pickVideo.getComponent().getClassName());
		File video = File.createTempFile("lesson", ".mp4");
		// These eight bytes are compared further down with what the uploaded URL serves.
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		// The video list answers with the chosen file's path in the fileUrl extra.
		shadowOf(a).receiveResult(pickVideo, Activity.RESULT_OK, new Intent().putExtra("fileUrl", video.getPath()));
		waitFor(() -> a.findViewById(R.id.layoutVideo).getVisibility() == View.VISIBLE);
		// After both uploads, both parts read as waiting for review.
		assertEquals("封面图片：正在等待审核 封面视频：正在等待审核", state.getText().toString());
		String url = profile().getAsJsonObject("coverVideo").get("mediaUrl").getAsString();
		assertTrue(url.endsWith(".mp4"));

		tap(a.findViewById(R.id.imgMyVideo));
		// The player is started without a result, so getNextStartedActivity is used here instead
		// of the for-result variant.
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(url, play.getStringExtra("userMedia"));
		// the player is handed an http address that serves the uploaded bytes
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
		}
		// The delete finishes the screen, and coverVideo is gone from the server profile.
		tap(a.findViewById(R.id.btnDeleteVideo));
		waitFor(a::isFinishing);
		assertFalse(profile().has("coverVideo"));
	}

	/** Each step sets one field (none for id 0), taps submit and expects the hint. */
	private void expectHints(Activity a, int submit, Object[][] steps) throws Exception {
		// The steps run in order against one form, so each expected toast assumes every field
		// filled in by the earlier steps. A step with id 0 just submits the form as it stands.
		for (Object[] step : steps) {
			if ((Integer) step[0] != 0) {
				((TextView) a.findViewById((Integer) step[0])).setText((String) step[1]);
			}
			tap(a.findViewById(submit));
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		// The screen must still be open after the last refusal.
		assertFalse(a.isFinishing());
	}

	@Test
	public void profileEditChecksStopBeforeAnyRequest() throws Exception {
		loadTeacher();
		// deepCopy keeps the snapshot from following later changes to the profile, so the final
		// equality shows nothing was stored.
		JsonObject before = profile().deepCopy();
		EditMyInfoActivity a = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
		// Every field is emptied first, so the checks are met one at a time from the top.
		for (int f : new int[] { R.id.txtRealName, R.id.txtName, R.id.txtSex, R.id.txtBirthday, R.id.txtPhone, R.id.txtEmail,
				R.id.txtTeachAge, R.id.txtAddress, R.id.txtShortIntroduction, R.id.txtIntroduction }) {
			((TextView) a.findViewById(f)).setText("");
		}
		// The hints follow the order of the checks. A ten-digit phone fails like an empty one, an
		// empty email is skipped while a malformed one is refused, and a teach age of 0 counts as
		// missing.
		expectHints(a, R.id.txtSave, new Object[][] { { 0, null, "请输入姓名" }, { R.id.txtRealName, "王明", "请输入昵称" },
				{ R.id.txtName, "王老师", "请选择性别" }, { R.id.txtSex, "男", "请输入您的生日" },
				{ R.id.txtBirthday, "1980-01-01", "请输入正确的手机号码" }, { R.id.txtPhone, "1380000000", "请输入正确的手机号码" },
				{ R.id.txtPhone, "13800000001", "请输入您的教龄" }, { R.id.txtEmail, "wang@", "请输入正确的邮箱" },
				{ R.id.txtEmail, "wang@example.com", "请输入您的教龄" }, { R.id.txtTeachAge, "0", "请输入您的教龄" },
				{ R.id.txtTeachAge, "10", "请选择您的地址" }, { R.id.txtAddress, "上海市", "请输入您的简介" },
				{ R.id.txtShortIntroduction, "数学老师", "请输入您的详细介绍" } });

		SchoolDetailActivity school = Robolectric.buildActivity(SchoolDetailActivity.class).setup().get();
		// A one-character name and the 23-character name are both refused. The end date earlier
		// than the start date is reported only once every field is filled.
		expectHints(school, R.id.btnSubmit, new Object[][] { { 0, null, "请输入学校名称" }, { R.id.txtName, "复", "学校名称在2-20个字之间" },
				{ R.id.txtName, "复旦大学附属中学和复旦大学数学科学学院研究生院", "学校名称在2-20个字之间" }, { R.id.txtName, "复旦大学", "请输入起始时间" },
				{ R.id.txtStareTime, "2010-09", "请输入结束时间" }, { R.id.txtEndTime, "2008-07", "请输入专业" },
				{ R.id.txtMajor, "数学", "请输入学历" }, { R.id.txtDegree, "本科", "结束时间必须大于开始时间" } });

		ExperienceDetailActivity work = Robolectric.buildActivity(ExperienceDetailActivity.class).setup().get();
		// The work experience form follows the same pattern: a 2 to 20 character title, and the
		// end-before-start check last.
		expectHints(work, R.id.btnSubmit, new Object[][] { { 0, null, "请输入标题" }, { R.id.txtName, "老", "标题在2-20个字之间" },
				{ R.id.txtName, "数学老师", "请输入起始时间" }, { R.id.txtStareTime, "2010-09", "请输入结束时间" },
				{ R.id.txtEndTime, "2008-07", "请输入详细描述" }, { R.id.txtDetial, "辅导初三数学", "结束时间必须大于开始时间" } });
		// Gson's JsonObject equality compares contents, so this fails if any of the three screens
		// changed the stored profile.
		assertEquals(before, profile());
	}
}
