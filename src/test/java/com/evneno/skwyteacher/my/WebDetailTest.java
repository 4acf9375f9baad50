/*
 * Builds WebDetailActivity with an intent asking for sharing, a title, a ShareInfo and a page
 * address, and checks that the web view loaded that address. The share icon opens the share sheet.
 * Tapping its share row starts a chooser whose send intent carries the ShareInfo title and address
 * joined by a space, and the sheet hides again.
 */
package com.evneno.skwyteacher.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ShareInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebDetailTest extends AppTestBase {

	@Test
	public void invitationPageSharesTitleAndUrl() throws Exception {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setTitle("邀请你成为老师");
		shareInfo.setUrl("http://www.teacherapp.example/app/invite_teacher.html?code=t1");
		// isShare makes the share icon available, and shareInfo supplies the shared title and
		// address.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class)
				.putExtra("isShare", true).putExtra("title", "我的邀请码").putExtra("shareInfo", shareInfo)
				.putExtra("url", "http://www.teacherapp.example/app/invite_teacher.html?code=t1");
		WebDetailActivity activity = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
		assertEquals(intent.getStringExtra("url"),
				shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

		tap(activity.findViewById(R.id.imgShare));
		View shareView = activity.findViewById(R.id.shareView);
		assertEquals(View.VISIBLE, shareView.getVisibility());
		tap(activity.findViewById(R.id.shareLayout));
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text takes the title from shareInfo, not from the title extra.
		assertEquals("邀请你成为老师 " + shareInfo.getUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(View.GONE, shareView.getVisibility());
	}
}
