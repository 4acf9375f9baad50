/*
 * Opens the information detail screen with an id extra and checks the title it shows and the page
 * its web view loads. The open helper builds the activity through its full lifecycle. loadedUrl
 * reads the web view's last loaded URL from its Robolectric shadow, so a null result means no page
 * was loaded.
 */
package com.evneno.skwyteacher.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InformationDetialTest extends AppTestBase {

	private InformationDetialActivity open(String extra, long id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetialActivity.class);
		intent.putExtra(extra, Long.valueOf(id)); // as MainActivity and the push receiver put it
		return Robolectric.buildActivity(InformationDetialActivity.class, intent).setup().get();
	}

	/**
	 * Returns null when the web view never loaded anything, which the unknown-id case relies on.
	 */
	private static String loadedUrl(InformationDetialActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void newsOpenedByIdShowsItsPage() throws Exception {
		InformationDetialActivity activity = open("newsId", 1);
		TextView txtTitle = activity.findViewById(R.id.txtTitle);
		waitFor(() -> "新学期教学安排".equals(txtTitle.getText().toString()));
		assertEquals("http://www.teacherapp.example/news/1.html", loadedUrl(activity));
	}

	@Test
	public void bannerByIdAndUnknownNews() throws Exception {
		// The extra's key picks the kind of item: "bannerId" leads to a /banner/ page and "newsId"
		// to a /news/ page.
		InformationDetialActivity banner = open("bannerId", 1);
		TextView bannerTitle = banner.findViewById(R.id.txtTitle);
		waitFor(() -> "优秀老师评选".equals(bannerTitle.getText().toString()));
		assertEquals("http://www.teacherapp.example/banner/1.html", loadedUrl(banner));

		// Id 99 is not in the server data, so a toast is expected instead of a page.
		InformationDetialActivity missing = open("newsId", 99);
		waitFor(() -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, loadedUrl(missing));
	}
}
