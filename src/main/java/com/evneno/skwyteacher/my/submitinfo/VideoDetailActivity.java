/*
 * Shows one video's details, entered either with a local fileUrl extra to upload a new file or
 * with a serialized UserMedia extra to edit an existing one. On the upload path loadData queues a
 * token request, and the 5003 branch of myHandler starts an UploadManager put of the local file
 * for each returned key and token. MyUpProgressHandler moves the progress bar and swaps to the
 * detail layout at 100%, and MyUpCompletionHandler parses the reply into mediaInfo and queues a
 * fetch of the current video. Worker tasks report back through myHandler, which does the UI work.
 * mediaInfo, strHint, flag and isCancelled are shared by the click listener, the handler and the
 * upload callbacks.
 */
package com.evneno.skwyteacher.my.submitinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ImageUpdateInfo;
import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.media.VideoViewPlayingActivity;
import com.evneno.skwyteacher.my.adapter.FancyCoverImageListAdapter;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.DeleteVideoThread;
import com.evneno.skwyteacher.net.threads.GetCurrentVideoThread;
import com.evneno.skwyteacher.net.threads.UpLoadPicTokenThread;
import com.evneno.skwyteacher.net.threads.UpdateVideoThread;
import com.evneno.skwyteacher.utils.JsonForMatUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 视频详情界面
 *
 */
public class VideoDetailActivity extends BaseActivity {
    /**
     * Holds the activity itself so the inner listener, handler and upload callbacks can build
     * toasts, adapters and intents.
     */
    private Context ctx;
    private ImageView imgVideo, imgPlay;
    private EditText txtIntroduction;// 视频介绍
    /**
     * Local path of the file to upload; the text after its last dot becomes the x:fileExt upload
     * parameter.
     */
    private String fileUrl;// 视频文件地址
    private TextView txtPoint, txtVideoCover, txtCancel;
    private RelativeLayout layoutVideo, layoutVideoIng;
    private ProgressBar progressLoading;
    private ImageView imgReturn;
    private Button btnSave, btnDelete;

    /**
     * Set by cancel() and read by the UpCancellationSignal given to every upload; volatile so a
     * write made on one thread is seen by a read on another.
     */
    private volatile boolean isCancelled = false;
    private FancyCoverFlow fancyCoverFlow;
    private FancyCoverImageListAdapter adapter;
    /**
     * Comes from the intent, and is replaced by a 5017 message or by a parsed upload reply; save,
     * delete and play all need it non-null.
     */
    private UserMedia mediaInfo;
    private List<UserMedia> mediaList = new ArrayList<UserMedia>();
    /**
     * Flips on every cover flow click, so the first click selects and the next click on any item
     * deselects.
     */
    private boolean isEdit = false;
    /**
     * Screenshot URL picked in the cover flow and sent as screenshotUrl on save; it is reset to
     * empty on deselect so the key is left out.
     */
    private String imgUrl;
    /**
     * Written by the completion handler just before it posts message 2000, whose branch toasts
     * this text.
     */
    private String strHint;
    /**
     * Set true when the user cancels, after which MyUpCompletionHandler ignores any reply.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetail);
        ctx = this;
        // init must run first because loadData sets visibility and text on the views that init
        // looks up.
        init();
        loadData();
        initData();
    }

    /**
     * 初始化UI控件
     */
    private void init() {
        btnSave = (Button) findViewById(R.id.btnSave);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        layoutVideo = (RelativeLayout) findViewById(R.id.layoutVideo);
        layoutVideoIng = (RelativeLayout) findViewById(R.id.layoutVideoIng);
        txtVideoCover = (TextView) findViewById(R.id.txtVideoCover);
        progressLoading = (ProgressBar) findViewById(R.id.progressLoading);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        txtIntroduction = (EditText) findViewById(R.id.txtIntroduction);
        fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
        txtPoint = (TextView) findViewById(R.id.txtPoint);
        // 添加事件监听
        MyOnclickListener myOnclickListener = new MyOnclickListener();
        btnSave.setOnClickListener(myOnclickListener);
        imgVideo.setOnClickListener(myOnclickListener);
        btnDelete.setOnClickListener(myOnclickListener);
        txtVideoCover.setOnClickListener(myOnclickListener);
        txtCancel.setOnClickListener(myOnclickListener);
        imgReturn.setOnClickListener(myOnclickListener);
        // 添加fancyCoverflow事件监听
        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: clicking item 2 sets isEdit true, highlights item 2 and sets imgUrl to
                // screenshot 2; clicking item 4 next sets isEdit false, clears the highlight and
                // empties imgUrl. The adapter is only created when screenshots exist, because the
                // cover flow is hidden otherwise.
                isEdit = !isEdit;
                if (isEdit) {
                    adapter.setSelected(true);
                    adapter.setPosition(position);
                    imgUrl = mediaInfo.getScreenshots().get(position);
                } else {
                    adapter.setPosition(position);
                    adapter.setSelected(false);
                    imgUrl = "";
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Intent intent = getIntent();
        fileUrl = intent.getStringExtra("fileUrl");
        //有文件地址，有值，说明时刚上传完毕
        if (!TextUtils.isEmpty(fileUrl)) {
            // Upload mode shows only the progress area and the cancel text, so the user cannot
            // save or delete before a media record exists.
            layoutVideoIng.setVisibility(View.VISIBLE);
            txtCancel.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            imgReturn.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            txtIntroduction.setVisibility(View.GONE);
            txtVideoCover.setVisibility(View.GONE);
            fancyCoverFlow.setVisibility(View.GONE);
            txtPoint.setVisibility(View.GONE);
            // The token request carries type 1. The upload itself starts in the 5003 branch, which
            // expects a list of ImageUpdateInfo.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ThreadPoolManager.getInstance().addAsyncTask(new UpLoadPicTokenThread(myHandler, jsonObject));
        }
        //传递过来的值不为空，从数据中心传递过来的值
        mediaInfo = (UserMedia) intent.getSerializableExtra("userMedia");
        if (mediaInfo != null) {
            layoutVideoIng.setVisibility(View.GONE);
            txtCancel.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.VISIBLE);
            imgReturn.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
            txtIntroduction.setVisibility(View.VISIBLE);
            // With no screenshots the cover flow and its hint text are hidden, so no adapter is
            // ever created and no item can be clicked.
            if ((mediaInfo.getScreenshots() == null) || (mediaInfo.getScreenshots().size() <= 0)) {
                fancyCoverFlow.setVisibility(View.GONE);
                txtPoint.setVisibility(View.GONE);
            } else {
                fancyCoverFlow.setVisibility(View.VISIBLE);
                txtPoint.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mediaInfo.getMediaUrl())) {
                imgPlay.setVisibility(View.VISIBLE);
            } else {
                imgPlay.setVisibility(View.GONE);
            }
            // The options field is already built because field initializers run when the activity
            // is constructed, before onCreate.
            ImageLoader.getInstance().displayImage(mediaInfo.getScreenshotUrl(), imgVideo, options);
            txtIntroduction.setText(mediaInfo.getIntroduction());
            if ((mediaInfo.getScreenshots() != null) && (mediaInfo.getScreenshots().size() > 0)) {
                fancyCoverFlow.setVisibility(View.VISIBLE);
                adapter = new FancyCoverImageListAdapter(ctx, mediaInfo.getScreenshots());
                fancyCoverFlow.setAdapter(adapter);
            } else {
                fancyCoverFlow.setVisibility(View.GONE);
            }

        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
    }

    /**
     * 取消操作
     */
    private void cancel() {
        isCancelled = true;
    }

    /**
     * 监听回调
     */
    class MyOnclickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn://关闭界面
                    VideoDetailActivity.this.finish();
                    break;
                case R.id.btnSave://保存按钮
                    if (mediaInfo == null) {
                        Toast.makeText(ctx, "暂未获取到数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The trimmed introduction must be non-empty, and the same trimmed text is
                    // sent.
                    if (TextUtils.isEmpty(txtIntroduction.getText().toString().trim())) {
                        Toast.makeText(ctx, "请填写相关视频描述", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // screenshotUrl is only sent when a cover is currently selected; otherwise
                        // the request holds just the introduction.
                        if (!TextUtils.isEmpty(imgUrl))
                            jsonObject.put("screenshotUrl", imgUrl);
                        jsonObject.put("introduction", txtIntroduction.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ThreadPoolManager.getInstance().addAsyncTask(new UpdateVideoThread(myHandler, mediaInfo.getId(), jsonObject));
                    break;
                case R.id.btnDelete://删除按钮
                    if (mediaInfo == null) {
                        Toast.makeText(ctx, "暂未获取到数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The whole UserMedia is passed to the delete task; its outcome comes back
                    // through myHandler.
                    ThreadPoolManager.getInstance().addAsyncTask(new DeleteVideoThread(myHandler, mediaInfo));
                    break;
                case R.id.txtCancel://取消操作
                    // flag is set before finishing so that a completion callback arriving later
                    // neither parses the reply nor shows a hint.
                    flag = true;
                    cancel();
                    VideoDetailActivity.this.finish();
                    break;
                case R.id.imgVideo://跳转播放按钮
                    if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getMediaUrl())) {
                        Toast.makeText(ctx, "当前视频还不能预览，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(ctx, VideoViewPlayingActivity.class);
                        // Passes the media URL string under the key userMedia, not the UserMedia
                        // object.
                        intent.putExtra("userMedia", mediaInfo.getMediaUrl());
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_video_dealing)
            .showImageOnFail(R.drawable.img_video_dealing)
            .showImageOnLoading(R.drawable.img_banner_default).build();

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity.
     * Every branch that touches views therefore runs there, even when the message is posted from a
     * worker.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 973:
                    VideoDetailActivity.this.finish();
                    break;
                case 997:// 上传完毕
                    // The result code is set before finish so the caller receives 1020.
                    setResult(1020);
                    Toast.makeText(ctx, "上传成功，视频正在处理中，请保存后刷新查看", Toast.LENGTH_SHORT).show();
                    VideoDetailActivity.this.finish();
                    break;
                case 5017:// 获取视频详情
                    // If the play URL is still null, a thread sleeps 6000 ms and posts 200, which
                    // fetches the video again and leads back here. The loop repeats about every 6
                    // s until a URL appears, and then the screenshot is shown.
                    mediaInfo = msg.obj == null ? null : (UserMedia) msg.obj;
                    if (mediaInfo != null) {
                        if (mediaInfo.getMediaUrl() == null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(6000L);
                                        myHandler.sendEmptyMessage(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            ImageLoader.getInstance().displayImage(mediaInfo.getScreenshotUrl(), imgVideo, options);
                        }
                    }
                    break;
                case 200:
                    //如果上传的视频还有没有生成播放链接，隔一段时间请求一下
                    ThreadPoolManager.getInstance().addAsyncTask(new GetCurrentVideoThread(myHandler, mediaInfo.getId()));
                    break;
                case 5003:// 获取成功
                    Toast.makeText(ctx, "成功获取", Toast.LENGTH_SHORT).show();
                    // The cast is unchecked; the list is only assumed to hold ImageUpdateInfo
                    // entries.
                    ArrayList<ImageUpdateInfo> upList = msg.obj == null ? null : (ArrayList<ImageUpdateInfo>) msg.obj;
                    if (upList != null) {
                        UploadManager uploadManager = new UploadManager();
                        // Each entry uploads the same local fileUrl under its own key and token.
                        // The UploadManager is shared by all entries.
                        for (int i = 0; i < upList.size(); i++) {
                            ImageUpdateInfo imageUpdateInfo = upList.get(i);

                            Map<String, String> params = new HashMap<String, String>();
                            // Example: "/sdcard/v/clip.mp4" splits to ["/sdcard/v/clip", "mp4"],
                            // so fileExt is ".mp4". A path with no dot yields one element, so the
                            // whole path follows the dot.
                            String[] str = fileUrl.split("\\.");
                            params.put("x:fileExt", "." + str[str.length - 1]);
                            // The arguments are custom params, no MIME type, CRC check off, the
                            // progress handler and a cancellation signal that reads isCancelled
                            // each time the library polls it.
                            UploadOptions opt = new UploadOptions(params, null, false, new MyUpProgressHandler(), new UpCancellationSignal() {
                                @Override
                                public boolean isCancelled() {
                                    return VideoDetailActivity.this.isCancelled;
                                }
                            });
                            uploadManager.put(fileUrl, imageUpdateInfo.getKey(),
                                    imageUpdateInfo.getToken(), new MyUpCompletionHandler(), opt);
                        }
                    }
                    break;
                case 2000:
                    // Skips empty hints and the literal text "null", which getString can return
                    // when the server's message field is JSON null.
                    if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3021:
                    Intent intent = new Intent(ctx, LoginActivity.class);
                    // REORDER_TO_FRONT brings an existing login activity forward instead of
                    // stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    ctx.startActivity(intent);
                    break;
            }
        }
    };

    /****************************
     * 数据上传回调接口
     ******************************/
    class MyUpProgressHandler implements UpProgressHandler {
        @Override
        public void progress(String key, double percent) {
            // percent runs from 0 to 1. For example, 0.437 becomes 43.7 and the bar shows 43.
            double percent1 = percent * 100;
            progressLoading.setProgress((int) percent1);
            // At 100% the upload views are swapped for the detail views, even before the
            // completion reply arrives.
            if (percent1 >= 100.0) {
                layoutVideoIng.setVisibility(View.GONE);
                layoutVideo.setVisibility(View.VISIBLE);
                imgReturn.setVisibility(View.VISIBLE);
                txtIntroduction.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                txtCancel.setVisibility(View.GONE);
                btnDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    class MyUpCompletionHandler implements UpCompletionHandler {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            try {
                //res的具体字段取决于上传策略的设置。
                if (res != null && !flag) {
                    // Status 0 means success. The data string is parsed into UserMedia, and a
                    // current-video fetch is queued whose 5017 reply starts the polling.
                    int status = res.getInt("status");
                    if (status != 0) {
                        // strHint is written before the message is sent, so the handler reads the
                        // new text.
                        strHint = res.getString("message");
                        myHandler.sendMessage(myHandler.obtainMessage(2000, null));
                    } else {
                        String destr = res.getString("data");
                        mediaInfo = (UserMedia) JsonForMatUtil.ObjFromJson(destr, UserMedia.class);
                        if (mediaInfo != null)
                            ThreadPoolManager.getInstance().addAsyncTask(new GetCurrentVideoThread(myHandler, mediaInfo.getId()));
                    }
                } else if (res == null && !flag) {
                    // A null reply counts as failure and posts the same 2000 toast with a fixed
                    // retry hint.
                    strHint = "上传失败，请稍后重试";
                    myHandler.sendMessage(myHandler.obtainMessage(2000, null));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
