/*
 * Implements IMyAlbumVideoBiz by wrapping each call in a matching task object from net.threads and
 * queuing it with ThreadPoolManager.addAsyncTask. The class keeps no state and no method returns
 * data. The caller's Handler is handed to each task, so any result has to come back through that
 * Handler. Every method returns as soon as its task is queued.
 */
package com.evneno.skwyteacher.my.biz;

import android.os.Handler;

import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.DeleteAlbumPhotoThread;
import com.evneno.skwyteacher.net.threads.DeleteVideoThread;
import com.evneno.skwyteacher.net.threads.GetMyAlbumListThread;
import com.evneno.skwyteacher.net.threads.GetTokenListThread;
import com.evneno.skwyteacher.net.threads.GetVideoListThread;

import org.json.JSONObject;

public class MyAlbumVideoBiz implements IMyAlbumVideoBiz{

	@Override
	public void getMyAlbumList(Handler handler) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetMyAlbumListThread(handler));
	}

	@Override
	public void getMyVideoList(Handler handler) {
		ThreadPoolManager.getInstance().addAsyncTask(new GetVideoListThread(handler));
	}

	@Override
	public void deleteAlbumPhoto(Handler handler, JSONObject ids) {
		ThreadPoolManager.getInstance().addAsyncTask(new DeleteAlbumPhotoThread(handler, ids));
	}

	@Override
	public void deleteVideo(Handler handler, UserMedia userMedia) {
		ThreadPoolManager.getInstance().addAsyncTask(new DeleteVideoThread(handler, userMedia));
	}

	@Override
	public void getPhotoToken(Handler handler, int size) {
		// size is the count of tokens asked for; the presenter passes the number of photos about
		// to be uploaded, one token each.
		ThreadPoolManager.getInstance().addAsyncTask(new GetTokenListThread(handler, size, true));
	}

}
