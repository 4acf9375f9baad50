/*
 * Opens a video's detail screen from the album screen, using the intent started for a result when
 * a video row is clicked. The seeded video has two screenshots. Saving is refused while the
 * description is empty. With a description typed and the second screenshot picked in the cover
 * flow, saving finishes the screen and writes both values into the server's profile.
 */
package com.evneno.skwyteacher.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.my.submitinfo.VideoDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VideoDetailTest extends AppTestBase {

	@Test
	public void describeVideoAndPickCover() throws Exception {
		JsonObject profile = server.state.teacher("13800000001").getAsJsonObject("profile");
		profile.add("videoList", JsonParser.parseString("[{\"id\":5,\"mediaUrl\":\"v.mp4\",\"status\":\"PASSED\","
				+ "\"screenshots\":[\"s1.jpg\",\"s2.jpg\"],\"screenshotUrl\":\"s1.jpg\"}]"));
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		MyAlbumVideoAcitvity album = Robolectric.buildActivity(MyAlbumVideoAcitvity.class).setup().get();
		ListView videoList = album.findViewById(R.id.videoList);
		// The list row exists only after the profile has loaded.
		waitFor(() -> videoList.getAdapter().getCount() == 1);
		videoList.performItemClick(null, 0, 0);
		// The detail screen is built from the exact intent the album screen started.
		Intent open = shadowOf(album).getNextStartedActivityForResult().intent;
		VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();

		tap(detail.findViewById(R.id.btnSave));
		// The description is checked before anything is sent.
		assertEquals("请填写相关视频描述", ShadowToast.getTextOfLatestToast());

		((EditText) detail.findViewById(R.id.txtIntroduction)).setText("三角函数试讲");
		((AdapterView<?>) detail.findViewById(R.id.fancyCoverFlow)).performItemClick(null, 1, 1);
		// The cover picked above is position 1, the second screenshot.
		tap(detail.findViewById(R.id.btnSave));
		waitFor(detail::isFinishing);
		JsonObject video = profile.getAsJsonArray("videoList").get(0).getAsJsonObject();
		assertEquals("三角函数试讲", video.get("introduction").getAsString());
		// The picked position 1 maps to the second screenshot file.
		assertEquals("s2.jpg", video.get("screenshotUrl").getAsString());
	}
}
