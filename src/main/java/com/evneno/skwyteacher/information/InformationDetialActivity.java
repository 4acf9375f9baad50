package com.evneno.skwyteacher.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Banner;
import com.evneno.skwyteacher.basedata.ShareInfo;
import com.evneno.skwyteacher.common.MyWebViewClient;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.view.ShareView;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetBannerDetialThread;
import com.evneno.skwyteacher.net.threads.GetNewsFeedForIdThread;

import java.util.HashMap;

/**
 * 资讯/Banner详情：传入url等直接显示，或按newsId、bannerId获取后显示，可分享
 */
public class InformationDetialActivity extends BaseActivity {
	private Context ctx;
	private ImageView imgReturn;
	private ImageView imgShare;
	private TextView txtTitle;
	private WebView webview;
	private ShareView shareView;
	private ShareInfo shareInfo;
	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informationdetial);
		ctx = this;
		myHandler = new MyHandler();
		init();
		loadData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgShare = (ImageView) findViewById(R.id.imgShare);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		webview = (WebView) findViewById(R.id.webview);
		shareView = (ShareView) findViewById(R.id.shareView);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		imgShare.setOnClickListener(myOnClickListener);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyWebViewClient(this));
	}

	/**
	 * newsId takes priority over bannerId, and both take priority over direct extras. The loading
	 * dialog runs while either request is fetching.
	 */
	private void loadData() {
		Intent intent = getIntent();
		if (intent.hasExtra("newsId")) {
			setIsRunningPD(true);
			ThreadPoolManager.getInstance().addAsyncTask(new GetNewsFeedForIdThread(myHandler, intent.getLongExtra("newsId", 0)));
		} else if (intent.hasExtra("bannerId")) {
			setIsRunningPD(true);
			ThreadPoolManager.getInstance().addAsyncTask(new GetBannerDetialThread(myHandler, intent.getLongExtra("bannerId", 0)));
		} else {
			// Without an id, the page is built from the extras alone and no request is made.
			showPage(intent.getStringExtra("url"), intent.getStringExtra("title"), intent.getStringExtra("img"),
					intent.getStringExtra("description"));
		}
	}

	/**
	 * 显示网页并准备分享信息
	 */
	private void showPage(String url, String title, String img, String description) {
		// shareInfo is set only here, so the share button stays hidden until page data is shown.
		txtTitle.setText(title);
		webview.loadUrl(url);
		shareInfo = new ShareInfo();
		shareInfo.setUrl(url);
		shareInfo.setTitle(title);
		shareInfo.setImageUrl(img);
		shareInfo.setSubtitle(description);
		imgShare.setVisibility(View.VISIBLE);
	}

	private class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.imgShare:
				// shareInfo is null before the page is shown, so taps are ignored.
				if (shareInfo != null) {
					shareView.setShareInfo(shareInfo);
					shareView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1028: // news by id
				setIsRunningPD(false);
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				// A news result has no description, so the share subtitle is null.
				showPage((String) map.get("url"), (String) map.get("title"), (String) map.get("img"), null);
				break;
			case 997: // banner by id
				setIsRunningPD(false);
				// A null banner leaves the page blank with sharing hidden.
				Banner banner = msg.obj == null ? null : (Banner) msg.obj;
				if (banner != null) {
					showPage(banner.getUrl(), banner.getTitle(), banner.getShareImageUrl(), banner.getShortDesc());
				}
				break;
			case 2000: // always the last message of both requests
				setIsRunningPD(false);
				String strHint = msg.obj == null ? null : msg.obj.toString();
				// Empty hints and the literal text "null" are not shown.
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			// The dialog is dismissed only when no request is still marked running.
			checkRunning();
		}
	}
}
