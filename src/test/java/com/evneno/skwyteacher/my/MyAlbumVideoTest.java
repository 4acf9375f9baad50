/*
 * Checks the album and video screen against data seeded into the server profile: one photo and one
 * video. A photo is picked and uploaded, then marked in edit mode and deleted. The video is
 * deleted through its row's button. Each step is checked both in the profile's arrays and in the
 * adapters' counts.
 */
package com.evneno.skwyteacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MyAlbumVideoTest extends AppTestBase {

	@Test
	public void addAndDeletePhotosAndVideos() throws Exception {
		JsonObject profile = server.state.teacher("13800000001").getAsJsonObject("profile");
		profile.add("album", JsonParser.parseString("[{\"id\":1,\"mediaUrl\":\"album/a.png\"}]"));
		profile.add("videoList", JsonParser.parseString(
				"[{\"id\":5,\"mediaUrl\":\"v.mp4\",\"status\":\"PASSED\",\"duration\":65,\"introduction\":\"试讲\"}]"));
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		MyAlbumVideoAcitvity activity = Robolectric.buildActivity(MyAlbumVideoAcitvity.class).setup().get();
		GridView albumGridview = activity.findViewById(R.id.albumGridview);
		ListView videoList = activity.findViewById(R.id.videoList);
		// The grid counts 2 for one photo because position 0 is the add cell.
		waitFor(() -> albumGridview.getAdapter().getCount() == 2 && videoList.getAdapter().getCount() == 1);

		// the add cell picks a photo, which is uploaded into the album
		albumGridview.performItemClick(null, 0, 0);
		// The pick request is the intent started for a result, so the photo is delivered back to
		// it.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = File.createTempFile("photo", ".png");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// A temporary three-byte .png file is returned as the picked image.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonArray album = profile.getAsJsonArray("album");
		assertEquals(2, album.size());
		assertTrue(album.get(1).getAsJsonObject().get("mediaUrl").getAsString().endsWith(".png"));
		// Three cells: the add cell plus two photos.
		assertEquals(3, albumGridview.getAdapter().getCount());

		// edit: mark the first photo, done deletes it
		tap(activity.findViewById(R.id.txtEdit));
		Thread.sleep(510);
		// Position 1 is the first photo, because position 0 is the add cell.
		albumGridview.performItemClick(null, 1, 1);
		tap(activity.findViewById(R.id.txtEdit));
		// The second tap on edit ends edit mode and deletes the marked photo. That leaves one
		// photo on the server and two cells.
		waitFor(() -> album.size() == 1 && albumGridview.getAdapter().getCount() == 2);
		// The photo left is not the seeded one with id 1.
		assertTrue(album.get(0).getAsJsonObject().get("id").getAsLong() != 1);

		// a video's delete button
		tap(videoList.getAdapter().getView(0, null, videoList).findViewById(R.id.imgDelete));
		waitFor(() -> profile.getAsJsonArray("videoList").size() == 0 && videoList.getAdapter().getCount() == 0);
	}
}
