package com.evneno.skwyteacher.my.submitinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class CommitCerTest extends AppTestBase {

	@Test
	public void identityPhotoUploadedAndSaved() throws Exception {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		CommitIdActivity activity = Robolectric.buildActivity(CommitIdActivity.class).setup().get();
		EditText txtContent = activity.findViewById(R.id.txtContent);

		tap(activity.findViewById(R.id.btnCommit));
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		txtContent.setText("31010119800101001");
		tap(activity.findViewById(R.id.btnCommit));
		assertEquals("身份证格式有误", ShadowToast.getTextOfLatestToast());
		txtContent.setText("310101198001010011");
		tap(activity.findViewById(R.id.btnCommit));
		assertEquals("请上传证件照片", ShadowToast.getTextOfLatestToast());

		tap(activity.findViewById(R.id.imgTwo));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		File photo = File.createTempFile("idcard", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		tap(activity.findViewById(R.id.btnCommit));
		waitFor(activity::isFinishing);

		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("refresh", false));
		JsonObject cert = server.state.teacher("13800000001").getAsJsonObject("profile")
				.getAsJsonArray("certificationList").get(0).getAsJsonObject();
		assertEquals("身份认证", cert.getAsJsonObject("type").get("title").getAsString());
		assertEquals("310101198001010011", cert.get("content").getAsString());
		assertEquals("WAIT", cert.get("auditStatus").getAsString());
		assertTrue(cert.getAsJsonArray("materialUrls").get(0).getAsJsonObject().get("materialUrl").getAsString()
				.matches("upload/.*\\.jpg"));
	}
}
