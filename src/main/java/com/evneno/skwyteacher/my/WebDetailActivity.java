/*
 * Shows the page from the "url" extra in a WebView with JavaScript on, under the "title" extra.
 * The "isShare" flag and a non-null "shareInfo" extra together decide whether the share button
 * appears. Tapping share hands shareInfo to the ShareView on the same screen and then shows it.
 * One debounced listener handles both buttons by view id.
 */
package com.evneno.skwyteacher.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.common.MyWebViewClient;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.view.ShareView;
import com.evneno.skwyteacher.main.BaseActivity;

/**
 * 可分享的网页（邀请老师等）
 */
public class WebDetailActivity extends BaseActivity {
	private ImageView imgReturn;
	private ImageView imgShare;
	private TextView txtTitle;
	private WebView webview;
	private ShareView shareView;
	/**
	 * Can be null; the share button is then hidden, so the share branch of the listener is reached
	 * only with a value.
	 */
	private ShareInfo shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		webview = (WebView) findViewById(R.id.webview);
		shareView = (ShareView) findViewById(R.id.shareView);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		imgShare.setOnClickListener(myOnClickListener);

		shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
		// 可分享且有分享信息时显示分享按钮
		imgShare.setVisibility(getIntent().getBooleanExtra("isShare", false) && shareInfo != null ? View.VISIBLE : View.GONE);
		webview.getSettings().setJavaScriptEnabled(true);
		// Page navigation goes through MyWebViewClient instead of the default handling.
		webview.setWebViewClient(new MyWebViewClient(this));
		txtTitle.setText(getIntent().getStringExtra("title"));
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	private class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.imgShare:
				// The info is set before the view becomes visible, so the first frame shown
				// already has it.
				shareView.setShareInfo(shareInfo);
				shareView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
