/*
 * Shows a web page. It reads the "title" and "url" extras, puts the title in the header, turns on
 * JavaScript and loads the url through MyWebViewClient, and the return image closes the screen.
 */
package com.evneno.skwyteacher.net;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.common.MyWebViewClient;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;

/**
 * 网页：显示传入的url和标题
 */
public class WebViewActivity extends BaseActivity {
	private ImageView imgReturn;
	private TextView txtTitle;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		webview = (WebView) findViewById(R.id.webview);
		imgReturn.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				finish();
			}
		});
		// Without this setting, the scripts on a loaded page do not run.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyWebViewClient(this));
		txtTitle.setText(getIntent().getStringExtra("title"));
		// The page is loaded only after the client is set, so that navigation from the page goes
		// through MyWebViewClient rather than to an outside browser.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
