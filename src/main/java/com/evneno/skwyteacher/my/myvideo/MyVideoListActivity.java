/*
 * Reads every video path from the MediaStore, newest first, shows them in a grid and returns the
 * tapped one as "fileUrl" with RESULT_OK. The back button closes without a result.
 */
package com.evneno.skwyteacher.my.myvideo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.main.BaseActivity;

import java.util.ArrayList;

/**
 * 选择本地视频，返回所选文件路径fileUrl
 */
public class MyVideoListActivity extends BaseActivity {
	/**
	 * Filled by loadVideos before the adapter is created, and indexed directly by grid position in
	 * the click handler.
	 */
	private ArrayList<MediaModel> items = new ArrayList<MediaModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvideolist);
		// Runs the query on the UI thread before setAdapter, so the grid gets the full list at
		// once.
		loadVideos();
		GridView gridViewVideo = (GridView) findViewById(R.id.gridViewVideo);
		gridViewVideo.setAdapter(new MyVideoAdapter(this, items));
		gridViewVideo.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The grid position maps straight to items because the adapter was given the same
				// list.
				intent.putExtra("fileUrl", items.get(position).getUrl());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.imgReturn).setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 读取媒体库中的视频，最新的在前
	 */
	private void loadVideos() {
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DATA }, null, null,
				MediaStore.Video.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves items empty, so the grid shows nothing.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// Column 0 is DATA, the only column in the projection.
			items.add(new MediaModel(cursor.getString(0)));
		}
		cursor.close();
	}
}
