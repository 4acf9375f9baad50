/*
 * Contract for album and video requests; each method takes the Handler passed along to its
 * request, plus ids, media or a photo count.
 */
package com.evneno.skwyteacher.my.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.UserMedia;

import org.json.JSONObject;

public interface IMyAlbumVideoBiz {
	void getMyAlbumList(Handler handler);
	void getMyVideoList(Handler handler);
	void deleteAlbumPhoto(Handler handler, JSONObject ids);
	void deleteVideo(Handler handler, UserMedia userMedia);
	void getPhotoToken(Handler handler, int size);
}
