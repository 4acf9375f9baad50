/*
 * Submits feedback from FeedbackActivity and checks whether the server stores it. The request logs
 * in with the cached phone and password. The open helper builds the screen and types the content
 * before any tap.
 */
package com.evneno.skwyteacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.login.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestBase {

	private FeedbackActivity open(String content) {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.txtContent)).setText(content);
		return activity;
	}

	@Test
	public void feedbackIsSentAndStored() throws Exception {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		FeedbackActivity activity = open("希望增加课表提醒");
		tap(activity.findViewById(R.id.btnSubmit));
		// The feedbacks array appears on the server once a submission is stored, and the screen
		// closes on success. The wait needs both.
		waitFor(() -> server.state.data.has("feedbacks") && activity.isFinishing());
		JsonObject stored = server.state.data.getAsJsonArray("feedbacks").get(0).getAsJsonObject();
		assertEquals("希望增加课表提醒", stored.get("content").getAsString());
		// The stored teacherId comes from the logged-in teacher, who has id 1 for 13800000001.
		assertEquals(1, stored.get("teacherId").getAsInt());
		assertEquals("提交成功,感谢您的宝贵建议", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrLoggedOutFeedbackIsNotStored() throws Exception {
		// Whitespace-only content counts as empty and is refused at once.
		FeedbackActivity activity = open("  ");
		tap(activity.findViewById(R.id.btnSubmit));
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		// nobody logged in: the login screen opens
		((EditText) activity.findViewById(R.id.txtContent)).setText("建议");
		tap(activity.findViewById(R.id.btnSubmit));
		waitFor(() -> "请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// After the relogin prompt the feedback screen stays open and nothing is stored.
		assertFalse(activity.isFinishing());
		assertNull(server.state.data.get("feedbacks"));
	}
}
