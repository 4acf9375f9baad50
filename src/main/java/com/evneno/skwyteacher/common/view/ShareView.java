/*
 * Share panel that inflates view_share into itself as a vertical LinearLayout, with one listener
 * on both the background and the share area. A tap on the share area, once share info is set,
 * opens the system chooser with an ACTION_SEND text intent. Either tap then hides the panel.
 * setShareInfo must be called before anything can be shared.
 */
package com.evneno.skwyteacher.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;

/**
 * 分享面板：通过系统分享发送标题和链接，点击空白处关闭
 */
public class ShareView extends LinearLayout {
	/**
	 * Used both to inflate the layout and to start the chooser activity.
	 */
	private Context ctx;
	private ShareInfo shareInfo;

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		LayoutInflater.from(ctx).inflate(R.layout.view_share, this);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		findViewById(R.id.shareBG).setOnClickListener(myOnClickListener);
		findViewById(R.id.shareLayout).setOnClickListener(myOnClickListener);
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	private class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			// With no ShareInfo set, a tap on the share area only hides the panel.
			if (v.getId() == R.id.shareLayout && shareInfo != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
				// The text is the title, a space and then the url. Java string joining turns a
				// null title or url into the word null.
				intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getTitle() + " " + shareInfo.getUrl());
				ctx.startActivity(Intent.createChooser(intent, "分享到"));
			}
			// Runs for both views, and after startActivity, so the panel hides as the chooser
			// opens.
			setVisibility(View.GONE);
		}
	}
}
