/*
 * Full-screen pager over ImageItems built from one of two extras, starting at page "ID". With
 * "isDelete" set, the delete button removes the current page and puts the remaining list into the
 * result as "selectBitmapList" after each removal. The screen closes on back, or once the last
 * image is deleted. The pager adapter reads imageList directly, so every change to it must be
 * followed by notifyDataSetChanged.
 */
package com.evneno.skwyteacher.my.myalbum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;
import com.evneno.skwyteacher.net.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 大图浏览：extra "selectBitmapList"(ImageItem) 或 "photoList"(UserMedia)，从第"ID"张开始；
 * "isDelete"为true时可删除，剩下的图片以"selectBitmapList"返回
 */
public class GalleryActivity extends BaseActivity {
	/**
	 * Shared by the pager adapter and the delete listener; it is the only copy of the images the
	 * screen holds.
	 */
	private ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
	private ViewPager gallery01;
	private GalleryAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		Intent intent = getIntent();
		ArrayList<ImageItem> selectList = (ArrayList<ImageItem>) intent.getSerializableExtra("selectBitmapList");
		ArrayList<UserMedia> photoList = (ArrayList<UserMedia>) intent.getSerializableExtra("photoList");
		// If both extras are present, only "selectBitmapList" is used.
		if (selectList != null) {
			imageList.addAll(selectList);
		} else if (photoList != null) {
			// A UserMedia turns into an ImageItem that has only mediaUrl set, so instantiateItem
			// loads it from the server.
			for (UserMedia userMedia : photoList) {
				ImageItem imageItem = new ImageItem();
				imageItem.setMediaUrl(userMedia.getMediaUrl());
				imageList.add(imageItem);
			}
		}
		gallery01 = (ViewPager) findViewById(R.id.gallery01);
		adapter = new GalleryAdapter();
		gallery01.setAdapter(adapter);
		gallery01.setCurrentItem(intent.getIntExtra("ID", 0));

		MyOnClickListener listener = new MyOnClickListener();
		findViewById(R.id.gallery_back).setOnClickListener(listener);
		View galleryDel = findViewById(R.id.gallery_del);
		galleryDel.setVisibility(intent.getBooleanExtra("isDelete", false) ? View.VISIBLE : View.GONE);
		galleryDel.setOnClickListener(listener);
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			// A click on delete with an empty list, or a click on back, falls through to finish().
			if (v.getId() == R.id.gallery_del && imageList.size() > 0) {
				imageList.remove(gallery01.getCurrentItem());
				adapter.notifyDataSetChanged();
				Intent data = new Intent();
				// The result is replaced after each deletion, so leaving by back still returns
				// what is left. For example, with 3 images one delete returns 2 and keeps the
				// screen open; two more deletes return an empty list and close it.
				data.putExtra("selectBitmapList", imageList);
				setResult(RESULT_OK, data);
				if (imageList.size() > 0) {
					return;
				}
			}
			finish();
		}
	}

	class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and rebuild all pages after
			// notifyDataSetChanged, so the removed image does not stay on screen.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView for each page; destroyItem removes it from the container, and
			// nothing is recycled.
			ImageView imageView = new ImageView(GalleryActivity.this);
			ImageItem imageItem = imageList.get(position);
			// 服务器图片用mediaUrl，本地图片用imagePath
			if (!TextUtils.isEmpty(imageItem.getMediaUrl())) {
				ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(imageItem.getMediaUrl(), null), imageView);
			} else {
				ImageLoader.getInstance().displayImage("file://" + imageItem.getImagePath(), imageView);
			}
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
