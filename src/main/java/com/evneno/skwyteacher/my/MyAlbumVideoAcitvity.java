package com.evneno.skwyteacher.my;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.ScrollGridView;
import com.evneno.skwyteacher.common.ScrollListView;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.adapter.MyAlbumAdapter;
import com.evneno.skwyteacher.my.adapter.VideoListAdapter;
import com.evneno.skwyteacher.my.myalbum.activity.GalleryActivity;
import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;
import com.evneno.skwyteacher.my.myvideo.MyVideoListActivity;
import com.evneno.skwyteacher.my.presenter.MyAlbumVideoPresenter;
import com.evneno.skwyteacher.my.submitinfo.VideoDetailActivity;
import com.evneno.skwyteacher.my.view.IMyAlbumVideoView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册和视频
 */
public class MyAlbumVideoAcitvity extends BaseActivity implements IMyAlbumVideoView {
	/**
	 * These codes tell the results apart in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CODE = 3015;
	private static final int VIDEO_REQUEST_CODE = 987;
	private static final int VIDEO_DETAIL_REQUEST_CODE = 1020;

	private Context ctx;
	private ImageView imgReturn;
	private TextView txtEdit;
	private PullToRefreshScrollView refreshScroll;
	private ScrollGridView albumGridview;
	private ScrollListView videoList;
	private View layoutAddVideo;

	private List<ImageItem> albumList = new ArrayList<ImageItem>();
	private List<UserMedia> mediaList = new ArrayList<UserMedia>();
	/**
	 * Photos chosen for deletion in edit mode. It is emptied when handed to the presenter or when
	 * the album reloads.
	 */
	private List<ImageItem> deleteList = new ArrayList<ImageItem>();
	private MyAlbumAdapter albumAdapter;
	private VideoListAdapter videoListAdapter;
	private MyAlbumVideoPresenter presenter;
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myalbumvideo);
		ctx = this;
		presenter = new MyAlbumVideoPresenter(this, this);
		init();
		// Album and videos load at the same time.
		presenter.loadMyAlbum();
		presenter.loadMyVideo();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtEdit = (TextView) findViewById(R.id.txtEdit);
		refreshScroll = (PullToRefreshScrollView) findViewById(R.id.refreshScroll);
		albumGridview = (ScrollGridView) findViewById(R.id.albumGridview);
		videoList = (ScrollListView) findViewById(R.id.videoList);
		layoutAddVideo = findViewById(R.id.layoutAddVideo);

		albumAdapter = new MyAlbumAdapter(albumList, ctx);
		albumGridview.setAdapter(albumAdapter);
		videoListAdapter = new VideoListAdapter(ctx, mediaList, new VideoListAdapter.StatusCallBack() {
			@Override
			public void buttonOnClick(UserMedia userMedia) {
				setIsRunningPD(true);
				presenter.deleteVideo(userMedia);
			}
		});
		videoListAdapter.setIsEdited(false);
		videoList.setAdapter(videoListAdapter);

		MyOnClickListener listener = new MyOnClickListener();
		imgReturn.setOnClickListener(listener);
		txtEdit.setOnClickListener(listener);
		layoutAddVideo.setOnClickListener(listener);

		albumGridview.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid cell 0 is the add cell, so photos are offset by one: cell 3 is albumList
				// index 2. Adding works only outside edit mode.
				if (position == 0) {// 添加照片
					if (!isEdit) {
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, PHOTO_REQUEST_CODE);
					}
					return;
				}
				ImageItem imageItem = albumList.get(position - 1);
				if (isEdit) {// 选中或取消要删除的照片
					// A tap toggles the photo; remove returns true when it was already chosen.
					if (deleteList.remove(imageItem)) {
						albumAdapter.removeDelete(position - 1);
					} else {
						deleteList.add(imageItem);
						albumAdapter.addDelete(position - 1);
					}
					albumAdapter.notifyDataSetChanged();
				} else {
					Intent intent = new Intent(ctx, GalleryActivity.class);
					intent.putExtra("ID", position - 1);
					// Passes a copy, so the gallery sees the list as it is now.
					intent.putExtra("selectBitmapList", new ArrayList<ImageItem>(albumList));
					intent.putExtra("isDelete", false);
					startActivity(intent);
				}
			}
		});
		videoList.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, VideoDetailActivity.class);
				// List positions index mediaList directly.
				intent.putExtra("userMedia", mediaList.get(position));
				startActivityForResult(intent, VIDEO_DETAIL_REQUEST_CODE);
			}
		});
		refreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				presenter.loadMyAlbum();
				presenter.loadMyVideo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up only ends the refresh animation.
				refreshScroll.onRefreshComplete();
			}
		});
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.txtEdit:// 编辑/完成，完成时删除选中的照片
				isEdit = !isEdit;
				txtEdit.setText(isEdit ? "完成" : "编辑");
				if (!isEdit && deleteList.size() > 0) {
					// Leaving edit mode submits the chosen photos. A copy is passed so the clear
					// below does not empty it.
					presenter.removeAlbum(new ArrayList<ImageItem>(deleteList));
					deleteList.clear();
				}
				albumAdapter.setIsEdit(isEdit);
				videoListAdapter.setIsEdited(isEdit);
				videoListAdapter.notifyDataSetChanged();
				break;
			case R.id.layoutAddVideo:
				startActivityForResult(new Intent(ctx, MyVideoListActivity.class), VIDEO_REQUEST_CODE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			// A picked photo shows locally at once, then goes to the presenter as a one-item list.
			String path = getImagePath(ctx, data.getData());
			if (!TextUtils.isEmpty(path)) {
				ImageItem imageItem = new ImageItem();
				imageItem.setImagePath(path);
				albumList.add(imageItem);
				albumAdapter.notifyDataSetChanged();
				List<ImageItem> addList = new ArrayList<ImageItem>();
				addList.add(imageItem);
				presenter.addAlbum(addList);
			}
		} else if (requestCode == VIDEO_REQUEST_CODE && data != null
				&& !TextUtils.isEmpty(data.getStringExtra("fileUrl"))) {
			// 上传在视频详情页进行
			Intent intent = new Intent(ctx, VideoDetailActivity.class);
			// Any return that carries a fileUrl opens the detail page, whatever the result code.
			intent.putExtra("fileUrl", data.getStringExtra("fileUrl"));
			startActivityForResult(intent, VIDEO_DETAIL_REQUEST_CODE);
		} else if (requestCode == VIDEO_DETAIL_REQUEST_CODE) {
			// Any return from the detail page reloads the videos, whatever the result code.
			presenter.loadMyVideo();
		}
	}

	/**
	 * 相册返回的图片地址转为文件路径
	 */
	public static String getImagePath(Context ctx, Uri uri) {
		// Returns null for a null uri. A file uri gives its path; anything else gives the
		// MediaStore DATA column of the first row, or null when there is no cursor or row.
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = ctx.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	@Override
	public void initAlbumList(List<ImageItem> list) {
		albumList.clear();
		if (list != null) {
			albumList.addAll(list);
		}
		// A reload drops pending deletions but keeps edit mode.
		deleteList.clear();
		albumAdapter.setIsEdit(isEdit);
	}

	@Override
	public void initVideoList(List<UserMedia> list) {
		mediaList.clear();
		if (list != null) {
			mediaList.addAll(list);
		}
		videoListAdapter.notifyDataSetChanged();
	}

	@Override
	public void removePhoto(ImageItem imageItem) {
		// Does not redraw; refrshGridview does.
		albumList.remove(imageItem);
	}

	@Override
	public void replacePhoto(ImageItem oldItem, ImageItem newItem) {
		// Finds the old item by equals and replaces it in place. An old item that is not found is
		// ignored.
		int index = albumList.indexOf(oldItem);
		if (index >= 0) {
			albumList.set(index, newItem);
		}
	}

	@Override
	public void refrshGridview() {
		albumAdapter.notifyDataSetChanged();
	}

	@Override
	public void removeVideo(UserMedia userMedia) {
		videoListAdapter.removeItem(userMedia);
	}

	@Override
	public void pulltorefreshOver() {
		refreshScroll.onRefreshComplete();
	}
}
