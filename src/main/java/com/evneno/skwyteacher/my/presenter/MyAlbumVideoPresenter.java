/*
 * Presenter for the album and video screens. Its public methods start work through
 * MyAlbumVideoBiz, and MyHandler turns the numbered messages that come back into calls on the two
 * views. Adding photos takes two stages: addAlbum requests one upload token per photo, then
 * message 5003 starts one upload per token. Each MyUpCompletionHandler reports into the shared
 * updateSuccessList, and the batch ends when that list matches addList. Because Handler() is bound
 * to the creating thread's Looper, the presenter must be built on a thread that has one, normally
 * the main thread.
 */
package com.evneno.skwyteacher.my.presenter;

import android.os.Handler;
import android.os.Message;

import com.evneno.skwyteacher.basedata.ImageUpdateInfo;
import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.main.view.IBaseView;
import com.evneno.skwyteacher.my.biz.MyAlbumVideoBiz;
import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;
import com.evneno.skwyteacher.my.view.IMyAlbumVideoView;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAlbumVideoPresenter {
	private IMyAlbumVideoView iMyAlbumVideoView;
	private IBaseView iBaseView;
	private MyAlbumVideoBiz myAlbumVideoBiz = new MyAlbumVideoBiz();
	private MyHandler myHandler = new MyHandler();
	/**
	 * Photos in the current upload batch, read by index when the tokens arrive and cleared once
	 * every upload succeeds.
	 */
	private List<ImageItem> addList;
	/**
	 * Server-side items returned by finished uploads; its size against addList's is what signals
	 * that the batch is done.
	 */
	private List<ImageItem> updateSuccessList = new ArrayList<ImageItem>();
	
	public MyAlbumVideoPresenter(IMyAlbumVideoView iMyAlbumVideoView, IBaseView iBaseView) {
		this.iMyAlbumVideoView = iMyAlbumVideoView;
		this.iBaseView = iBaseView;
	}
	
	public void loadMyAlbum() {
		myAlbumVideoBiz.getMyAlbumList(myHandler);
	}
	
	public void loadMyVideo() {
		myAlbumVideoBiz.getMyVideoList(myHandler);
	}
	
	public void deleteVideo(UserMedia userMedia) {
		myAlbumVideoBiz.deleteVideo(myHandler, userMedia);
	}
	
	/**
	 * Resets the success list before the token request goes out, so counts from an earlier batch
	 * can't complete this one early.
	 */
	public void addAlbum(List<ImageItem> addList) {
		this.addList = addList;
		updateSuccessList.clear();
		iBaseView.setIsRunningPD(true);
		myAlbumVideoBiz.getPhotoToken(myHandler, addList.size());
	}
	
	/**
	 * Every selected photo leaves the view at once, but only the ones that have a server id go
	 * into the delete request; photos without an id are dropped locally only.
	 */
	public synchronized void removeAlbum(List<ImageItem> deleteList) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		for (ImageItem imageItem : deleteList) {
			if (imageItem.getId() != null) {
				jsonArray.put(imageItem.getId());
			}
			iMyAlbumVideoView.removePhoto(imageItem);
		}
		try {
			// If none of the photos had an id, no request is sent and no progress dialog appears;
			// the grid is still refreshed below.
			if (jsonArray.length() > 0) {
				jsonObject.put("ids", jsonArray);
				iBaseView.setIsRunningPD(true);
				myAlbumVideoBiz.deleteAlbumPhoto(myHandler, jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		iMyAlbumVideoView.refrshGridview();
	}
	
	/**
	 * Upload callback bound to one pending ImageItem, so the server's reply can replace that exact
	 * placeholder in the view.
	 */
	private class MyUpCompletionHandler implements UpCompletionHandler {
		private ImageItem imageItem;
		
		public MyUpCompletionHandler(ImageItem imageItem) {
			this.imageItem = imageItem;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			String destr = "";
			// A null response or a non-zero status sends the hint through message 2000 and returns
			// without counting this photo.
			if (response == null) {
				myHandler.sendMessage(myHandler.obtainMessage(2000, "图片上传失败"));
				return;
			}
			try {
				int status = response.getInt("status");
				if (status == 0) {
					destr = response.getString("data");
				} else {
					String strHint = response.getString("message");
					myHandler.sendMessage(myHandler.obtainMessage(2000, strHint));
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The data field of a successful response is parsed into a new ImageItem, which takes
			// the local item's place in the view.
			ImageItem newImageItem = GsonUtils.fromJson(destr, ImageItem.class);
			updateSuccessList.add(newImageItem);
			iMyAlbumVideoView.replacePhoto(imageItem, newImageItem);
			
			// For example, with three photos selected, the third successful callback makes both
			// sizes 3, so the dialog closes, both lists are cleared and the grid refreshes once.
			if (updateSuccessList.size() == addList.size()) {
				iBaseView.setIsRunningPD(false);
				addList.clear();
				updateSuccessList.clear();
				myHandler.sendMessage(myHandler.obtainMessage(2000, "图片上传成功"));
				iMyAlbumVideoView.refrshGridview();
			}
		}
	}

	/**
	 * Dispatches results by message code on the presenter's Looper thread, then calls checkRunning
	 * after every code.
	 */
	private class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3021: // login expired
				iBaseView.setIsRunningPD(false);
				iBaseView.startAutoLogin();
				break;
			case 2000: // hint message
				String strHint = msg.obj == null ? null : msg.obj.toString();
				// Hints that are null, empty or the literal text null are ignored; any other hint
				// hides the dialog, is shown and ends pull-to-refresh.
				if (StringUtils.isEmpty(strHint) || strHint.equals("null")) {
				} else {
					iBaseView.setIsRunningPD(false);
					iBaseView.showMessage(strHint);
					iMyAlbumVideoView.pulltorefreshOver();
				}
				break;
			case 975: // album list
				iBaseView.setIsRunningPD(false);
				List<ImageItem> resultList = msg.obj == null ? null : (List<ImageItem>)msg.obj;
				iMyAlbumVideoView.initAlbumList(resultList);
				break;
			// Token i is paired with addList item i, so this relies on the token list being in the
			// same order as addList and no longer than it.
			case 5003: // upload tokens
				iBaseView.setIsRunningPD(true);
				ArrayList<ImageUpdateInfo> imageUpdateInfoList = (ArrayList<ImageUpdateInfo>) msg.obj;
				UploadManager uploadManager = new UploadManager();
				ImageUpdateInfo imageUpdateInfo;
				for (int i=0; i<imageUpdateInfoList.size(); i++) {
					imageUpdateInfo = imageUpdateInfoList.get(i);
					Map<String,String> params = new HashMap<String,String>();
					// The extension is the text after the last dot: a path ending photo.jpg sends
					// .jpg as the x:fileExt upload parameter.
					String[] strArray = addList.get(i).getImagePath().split("\\.");
					params.put("x:fileExt","."+strArray[strArray.length-1]);
					UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
					uploadManager.put(addList.get(i).getImagePath(), imageUpdateInfo.getKey(), 
							imageUpdateInfo.getToken(), new MyUpCompletionHandler(addList.get(i)), uploadOptions);
				}
				break;
			case 5017: // video list
				iBaseView.setIsRunningPD(false);
				List<UserMedia> listUserMedia = msg.obj == null ? null : (List<UserMedia>)msg.obj;
				iMyAlbumVideoView.initVideoList(listUserMedia);
				iMyAlbumVideoView.pulltorefreshOver();
				break;
			case 973: // video deleted
				iBaseView.setIsRunningPD(false);
				UserMedia userMedia = msg.obj == null ? null : (UserMedia)msg.obj;
				iMyAlbumVideoView.removeVideo(userMedia);
				break;
			case 974: // photo delete failed
				iBaseView.setIsRunningPD(false);
				break;
			default:
				break;
			}
			iBaseView.checkRunning();
		}
	}
}
