/*
 * Shows a web page built by the teacher. onCreate wires up the views, then shows the progress
 * dialog and queues GetTeacherHomepageThread on the shared thread pool. The thread reports back
 * through myHandler, which dismisses the dialog on every message. Depending on the message it
 * shows a hint as a toast, opens the login screen, or loads the returned URL into the WebView, and
 * it shows a no-data layout instead when the URL is empty.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.TeacherHomePageInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetTeacherHomepageThread;

/**
 * 简介：老师自建网页
 */
public class TeacherHomePageActivity extends BaseActivity {

    private Context ctx;

    private ImageView imgreturn;
    private WebView wvHomepage;
    private LinearLayout layoutNoData;

    private String strHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherhomepage);
        ctx = this;

        // init must run before loadData, because the handler touches wvHomepage and layoutNoData
        // as soon as a reply arrives.
        init();
        loadData();

    }

    private void init() {
        imgreturn = (ImageView) findViewById(R.id.imgReturn);
        wvHomepage = (WebView) findViewById(R.id.wvHomepage);
        // Any SSL certificate error cancels the load instead of proceeding, so a page with an
        // invalid certificate stays blank.
        wvHomepage.setWebViewClient(new WebViewClient () {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // JavaScript is turned on so that scripted pages can run inside the WebView.
        wvHomepage.getSettings().setJavaScriptEnabled(true);
        // Sets the text encoding the WebView assumes when a page does not declare its own.
        wvHomepage.getSettings().setDefaultTextEncodingName("gb2312");

        layoutNoData = (LinearLayout) findViewById(R.id.layoutNoData);

        MyOnclickListener myOnclickListener = new MyOnclickListener();
        imgreturn.setOnClickListener(myOnclickListener);
    }

    private void loadData() {
        // pd is inherited from BaseActivity; every message to myHandler dismisses it, so the first
        // reply closes the dialog shown here.
        pd.show();
        ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherHomepageThread(myHandler));
    }

    /**
     * Created as a field on the main thread, so handleMessage runs on the main thread and may
     * touch views directly.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            pd.dismiss();
            switch (msg.what) {
                case 2000:
                    // Hint messages carry text or null; empty text and the literal string "null"
                    // are both skipped, so no blank toast appears.
                    strHint = msg.obj != null ? msg.obj.toString() : null;
                    if (!TextUtils.isEmpty(strHint) && !strHint.equals("null"))
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    break;
                // Login required: opens LoginActivity, bringing an existing instance to the front
                // if there is one, then falls into the 997 case, where a null payload changes
                // nothing.
                case 3021:
                    Intent intent = new Intent(ctx, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ctx.startActivity(intent);
                    // falls through
                case 997:
                    // Success payload: a non-empty URL shows the WebView and loads the page into
                    // it, while an empty URL hides the WebView and shows the no-data layout.
                    TeacherHomePageInfo info = msg.obj == null ? null : (TeacherHomePageInfo) msg.obj;
                    if (info != null) {
                        if (!TextUtils.isEmpty(info.getUrl())) {
                            wvHomepage.setVisibility(View.VISIBLE);
                            layoutNoData.setVisibility(View.GONE);
                            wvHomepage.loadUrl(info.getUrl());
                        } else {
                            wvHomepage.setVisibility(View.GONE);
                            layoutNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    class MyOnclickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View arg0) {
            // Only the return image has this listener registered, and a tap on it closes the
            // activity.
            switch (arg0.getId()) {
                case R.id.imgReturn:
                    TeacherHomePageActivity.this.finish();
                    break;
            }
        }

    }
}
