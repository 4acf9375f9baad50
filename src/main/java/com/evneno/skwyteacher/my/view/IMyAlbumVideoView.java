/*
 * Callbacks for the album and video screen: fill both lists, swap or drop single entries, redraw
 * the grid and end pull-to-refresh.
 */
package com.evneno.skwyteacher.my.view;

import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;

import java.util.List;

/**
 * 相册与视频页面
 */
public interface IMyAlbumVideoView {
	void initAlbumList(List<ImageItem> list);

	void initVideoList(List<UserMedia> list);

	/** 上传成功后用服务器返回的照片替换本地照片 */
	void replacePhoto(ImageItem oldImageItem, ImageItem newImageItem);

	void removePhoto(ImageItem imageItem);

	void removeVideo(UserMedia userMedia);

	void refrshGridview();

	void pulltorefreshOver();
}
