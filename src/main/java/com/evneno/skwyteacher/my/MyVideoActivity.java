/*
 * Lets a teacher view and replace the cover image and cover video of their profile. initData reads
 * the current cover media from the UserInfo singleton, picks which picture and video layouts are
 * visible and builds an audit-status banner. A new picture comes from the camera or the gallery
 * and always passes through a crop step that writes into tempFile; a new video path comes back
 * from MyVideoListActivity. Either way the code sets sign, asks UpLoadPicTokenThread for upload
 * tokens, and when myHandler receives the token list it uploads filePath or videoPath with the
 * Qiniu UploadManager. Upload callbacks report errors back through myHandler, and a finished video
 * upload starts a user-info reload.
 */
package com.evneno.skwyteacher.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ImageUpdateInfo;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.media.VideoViewPlayingActivity;
import com.evneno.skwyteacher.my.myvideo.MyVideoListActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.DeleteVideoThread;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;
import com.evneno.skwyteacher.net.threads.UpLoadPicTokenThread;
import com.evneno.skwyteacher.utils.FileSizeUtil;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的视频
 */
public class MyVideoActivity extends BaseActivity {

    /**
     * Holds this activity so the inner listeners, the handler and the popup can use it as a
     * Context.
     */
    private Context ctx;

    private ImageView imgReturn;// 返回

    /**
     * layoutPic and layoutNoPic switch the picture area between "has picture" and "no picture";
     * layoutVideo, layoutNoVideo and layoutLoading do the same for the video area, with
     * layoutLoading shown only while a picked video is being uploaded.
     */
    private RelativeLayout layoutNoPic, layoutPic, layoutVideo, layoutLoading;

    private LinearLayout layoutNoVideo;

    private Button btnAddVideo, btnDeleteVideo, btnAddPic, btnLoadingPic, btnLoadingVideo;

    private ImageView imgPoint, imgVideo, imgPic, imgMyVideo, imgLoadingVideo;

    private ProgressBar progressLoading;

    private TextView txtLoadingVideo, txtState;

    /**
     * Shared scratch file "tempVideo.png" on external storage: the camera writes into it, the crop
     * step overwrites it, and the crop result is read back from it, so only one picture flow can
     * run at a time.
     */
    private File tempFile;// image文件路径

    private LinearLayout layoutActivity;

    /**
     * Set just before each token request so the 5003 handler knows what to upload: 2 uploads
     * filePath, any other value, including the initial 0, takes the video branch and uploads
     * videoPath.
     */
    private int sign = 0;// 标识2为图片token 3为视频token

    /**
     * filePath is the picture to upload, set after rotation or cropping; videoPath is the local
     * path returned in the "fileUrl" extra of request 987.
     */
    private String filePath, videoPath;

    /**
     * Created once in init; initPopView reconfigures it and rebinds its buttons every time a
     * picture button is pressed.
     */
    private PopupWindow popWindow = null;

    /**
     * Refreshed by every initData run; the preview and delete clicks read it, so it reflects the
     * last time the state was drawn.
     */
    private UserMedia videoMedia;// 当前视频信息

    private ViewPager vwpImage;

    /**
     * Filled by initViewList with three fixed sample covers before initViewPager hands it to the
     * adapter.
     */
    private List<View> viewList = new ArrayList<View>();

    private ViewPagerAdapter adapter;

    /**
     * Written by the upload completion callback and read when myHandler handles message 2000.
     */
    private String strHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init must find the views before initData touches them, and loadData
        // must create tempFile before any camera or crop intent can use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideo);
        ctx = this;
        init();
        loadData();
        initData();
    }

    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        layoutNoPic = (RelativeLayout) findViewById(R.id.layoutNoPic);
        layoutNoVideo = (LinearLayout) findViewById(R.id.layoutNoVideo);
        layoutPic = (RelativeLayout) findViewById(R.id.layoutPic);
        layoutVideo = (RelativeLayout) findViewById(R.id.layoutVideo);
        layoutLoading = (RelativeLayout) findViewById(R.id.layoutLoading);
        btnAddVideo = (Button) findViewById(R.id.btnAddVideo);
        btnDeleteVideo = (Button) findViewById(R.id.btnDeleteVideo);
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        imgPic = (ImageView) findViewById(R.id.imgPic);
        imgMyVideo = (ImageView) findViewById(R.id.imgMyVideo);
        btnLoadingVideo = (Button) findViewById(R.id.btnLoadingVideo);
        layoutActivity = (LinearLayout) findViewById(R.id.layoutActivity);
        btnAddPic = (Button) findViewById(R.id.btnAddPic);
        btnLoadingPic = (Button) findViewById(R.id.btnLoadingPic);
        progressLoading = (ProgressBar) findViewById(R.id.progressLoading);
        txtLoadingVideo = (TextView) findViewById(R.id.txtLoadingVideo);
        txtState = (TextView) findViewById(R.id.txtState);
        imgLoadingVideo = (ImageView) findViewById(R.id.imgLoadingVideo);
        vwpImage = (ViewPager) findViewById(R.id.vwpImage);
        imgPoint = (ImageView) findViewById(R.id.imgPoint);
        // One listener instance serves every clickable view; noFastOnClick picks the action by
        // view id.
        MyOnclickListener myOnclickListener = new MyOnclickListener();
        imgReturn.setOnClickListener(myOnclickListener);
        btnAddVideo.setOnClickListener(myOnclickListener);
        btnAddPic.setOnClickListener(myOnclickListener);
        btnLoadingPic.setOnClickListener(myOnclickListener);
        btnLoadingVideo.setOnClickListener(myOnclickListener);
        btnDeleteVideo.setOnClickListener(myOnclickListener);
        imgMyVideo.setOnClickListener(myOnclickListener);
        // The window must exist before initPopView sets its size, background and content.
        popWindow = new PopupWindow(ctx);
        initPopView();
        initViewList();
        initViewPager();
    }

    /**
     * Adds the pages in fixed order, so pager positions 0, 1 and 2 show bg_cover_01, 02 and 03.
     */
    private void initViewList() {
        ImageView imgView1 = new ImageView(ctx);
        imgView1.setImageResource(R.drawable.bg_cover_01);
        viewList.add(imgView1);
        ImageView imgView2 = new ImageView(ctx);
        imgView2.setImageResource(R.drawable.bg_cover_02);
        viewList.add(imgView2);
        ImageView imgView3 = new ImageView(ctx);
        imgView3.setImageResource(R.drawable.bg_cover_03);
        viewList.add(imgView3);
    }

    private void initViewPager() {
        adapter = new ViewPagerAdapter(viewList);
        vwpImage.setAdapter(adapter);
        vwpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Swaps the page indicator image: position 0 gives three_point, 1 gives
                // four_point, and any other position gives five_point, which with three pages is
                // only position 2.
                if (position == 0) {
                    imgPoint.setImageResource(R.drawable.three_point);
                } else if (position == 1) {
                    imgPoint.setImageResource(R.drawable.four_point);
                } else {
                    imgPoint.setImageResource(R.drawable.five_point);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadData() {
        // Only builds the File object; the file itself is created by whichever camera or crop
        // activity writes to it.
        tempFile = new File(Environment.getExternalStorageDirectory(), "tempVideo.png");
    }

    private void initData() {
        // A cover video shows the video layout, using its screenshot URL if it has one; with no
        // cover video only the "no video" layout is shown.
        if (UserInfo.getInstance().getTeacher().getCoverVideo() != null) {// 视频不为空
            String url = UserInfo.getInstance().getTeacher().getCoverVideo().getScreenshotUrl();
            layoutVideo.setVisibility(View.VISIBLE);
            layoutNoVideo.setVisibility(View.GONE);
            layoutLoading.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, imgMyVideo, options);
            } else {
                // An empty screenshot URL shows the video_ing placeholder instead of loading an
                // image.
                imgMyVideo.setImageResource(R.drawable.video_ing);
            }
        } else {
            layoutVideo.setVisibility(View.GONE);
            layoutNoVideo.setVisibility(View.VISIBLE);
        }
        // 封面图不为空
        if (UserInfo.getInstance().getTeacher().getCoverImage() != null) {
            String url = UserInfo.getInstance().getTeacher().getCoverImage().getMediaUrl();
            // A cover image with an empty media URL counts as no picture; when the cover image is
            // null the picture layouts keep whatever visibility they already have.
            if (!TextUtils.isEmpty(url)) {
                layoutPic.setVisibility(View.VISIBLE);
                layoutNoPic.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(url, imgPic, options);
            } else {
                layoutPic.setVisibility(View.GONE);
                layoutNoPic.setVisibility(View.VISIBLE);
            }
        }
        // 获取当前封面图片、作品的状态
        UserMedia picMedia = UserInfo.getInstance().getTeacher().getCoverImage();
        videoMedia = UserInfo.getInstance().getTeacher().getCoverVideo();
        // Builds the banner from four cases. For example, a picture with status PASSED and a video
        // with any other status gives the yellow background with both display names; both PASSED
        // gives the green "passed" text. A missing medium is shown as "请完善信息", and the grey
        // background with assist-coloured text is used only when nothing is present or the single
        // present medium is NEED_INFO.
        if (picMedia != null) {
            if (videoMedia != null) {
                if (picMedia.getStatus().equals(UserMedia.TeacherAuditStatusValues.PASSED) && videoMedia.getStatus().equals(UserMedia.TeacherAuditStatusValues.PASSED)) {// 审核通过
                    txtState.setBackgroundColor(Color.parseColor("#f0fbd9"));
                    txtState.setText("封面图，视频审核通过");
                } else {
                    txtState.setBackgroundColor(Color.parseColor("#fef6d1"));
                    txtState.setText("封面图片：" + picMedia.getStatus().getDisplayName() + " 封面视频：" + videoMedia.getStatus().getDisplayName());
                }
            } else {
                if (picMedia.getStatus().equals(UserMedia.TeacherAuditStatusValues.NEED_INFO)) {// 需要完善信息
                    txtState.setBackgroundResource(R.color.line);
                    txtState.setText("封面图片：" + picMedia.getStatus().getDisplayName() + " 封面视频：" + "请完善信息");
                } else {
                    txtState.setBackgroundColor(Color.parseColor("#fef6d1"));
                    txtState.setText("封面图片：" + picMedia.getStatus().getDisplayName() + " 封面视频：" + "请完善信息");
                }
            }
        } else {
            if (videoMedia != null) {
                if (videoMedia.getStatus().equals(UserMedia.TeacherAuditStatusValues.NEED_INFO)) {// 需要完善信息
                    txtState.setBackgroundResource(R.color.line);
                    txtState.setText("封面图片：请完善信息 封面视频：请完善信息");
                    txtState.setTextColor(getResources().getColor(R.color.textColor_general_assist));
                } else {
                    txtState.setBackgroundColor(Color.parseColor("#fef6d1"));
                    txtState.setText("封面图片：" + "请完善信息" + " 封面视频：" + videoMedia.getStatus().getDisplayName());
                }
            } else {
                txtState.setBackgroundResource(R.color.line);
                txtState.setText("封面图片：请完善信息 封面视频：请完善信息");
                txtState.setTextColor(getResources().getColor(R.color.textColor_general_assist));
            }
        }
    }

    // 初始化popWindow
    private void initPopView() {
        // The window fills the screen; a background drawable is set together with focusable and
        // outside-touchable so taps outside the content and the back key can dismiss it.
        View contentView = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setContentView(contentView);
        RelativeLayout parent = (RelativeLayout) contentView.findViewById(R.id.parent);
        Button bt1 = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
        // The parent view covers the whole window, so tapping the dimmed area around the buttons
        // closes the popup.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the camera first, then closes the popup; the photo arrives later in
                // onActivityResult as request 3014.
                camera();
                popWindow.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery picker, whose result arrives as request 3015.
                gallery();
                popWindow.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 987 comes from MyVideoListActivity; a null Intent or an empty "fileUrl" leaves
        // the screen unchanged.
        if (requestCode == 987 && data != null) {// 视频
            String url = data.getStringExtra("fileUrl");
            if (!TextUtils.isEmpty(url)) {
                videoPath = url;
                // getFileOrFilesSize with unit 3 is compared with 100, which the toast presents as
                // 100 MB; for example a result of 120 only shows the toast and starts no upload.
                if (FileSizeUtil.getFileOrFilesSize(videoPath, 3) > 100) {// 当大于100MB时
                    Toast.makeText(ctx, "暂不支持超过100Mb的视频，请重新上传", Toast.LENGTH_SHORT).show();
                } else {
                    layoutNoVideo.setVisibility(View.GONE);
                    layoutVideo.setVisibility(View.GONE);
                    layoutLoading.setVisibility(View.VISIBLE);
                    // A frame thumbnail of the local video is put on both the loading view and the
                    // cover view, so the cover shows the new video before the server has processed
                    // it.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
                    imgVideo.setImageBitmap(bitmap);
                    imgMyVideo.setImageBitmap(bitmap);
                    // sign must be set before the token request, because the handler reads it only
                    // when the tokens arrive.
                    sign = 3;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ThreadPoolManager.getInstance().addAsyncTask(new UpLoadPicTokenThread(myHandler, jsonObject));
                }
            }
        }
        // This switch also runs after request 987, which matches no case and does nothing here.
        switch (requestCode) {
            case 3014:// 拍照
                // The camera was told to write into tempFile only when storage is mounted, so the
                // result is handled only in that state.
                if ("mounted".equals(android.os.Environment.getExternalStorageState())) {
                    if (resultCode == RESULT_CANCELED) {
                        return;
                    } else {
                        Uri imageUri = Uri.fromFile(tempFile);
                        // If the photo's EXIF rotation is positive, the image is downscaled with
                        // limit 1000, rotated and saved back to tempFile's path, and filePath
                        // takes what savePicToSdcard returns; cropping then starts from tempFile
                        // either way.
                        int degree = ToolUtils.readPictureDegree(tempFile.toString());
                        if (degree > 0) {
                            Bitmap bitmap = ToolUtils.rotateBitMap(ToolUtils.revitionImageSize(tempFile.toString(), 1000), degree);
                            filePath = ToolUtils.savePicToSdcard(bitmap, tempFile.toString());
                        }
                        crop(imageUri);
                    }
                } else {
                    Toast.makeText(ctx, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3015:// 本地相册
                if (resultCode == RESULT_CANCELED) {
                    return;
                } else {
                    // getData is the picked image's URI; crop writes its output into tempFile, so
                    // the gallery original itself is never uploaded.
                    Uri uri = data.getData();
                    crop(uri);
                }
                break;
            case 3016:// 剪切
                if (resultCode == RESULT_CANCELED) {
                    return;
                } else {
                    // After cropping, tempFile holds the cropped PNG; filePath points at it, a
                    // preview downscaled with limit 500 is shown, and a type 2 token request
                    // starts the picture upload.
                    if (Uri.fromFile(tempFile) != null) {
                        ToolUtils.decodeUriAsBitmap(Uri.fromFile(tempFile), ctx);
                        filePath = Uri.fromFile(tempFile).getPath();
                        layoutPic.setVisibility(View.VISIBLE);
                        layoutNoPic.setVisibility(View.GONE);
                        imgPic.setImageBitmap(ToolUtils.revitionImageSize(tempFile.getPath(), 500));
                        sign = 2;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", 2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ThreadPoolManager.getInstance().addAsyncTask(new UpLoadPicTokenThread(myHandler, jsonObject));
                    }
                }
                break;
        }
    }

    /**
     * EXTRA_OUTPUT is set only when external storage is mounted, so the full-size photo lands in
     * tempFile; the result comes back as request 3014.
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if ("mounted".equals(android.os.Environment.getExternalStorageState())) {
            Uri imageUri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intent, 3014);
    }

    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 3015);
    }

    /**
     * aspectX/aspectY 75:38 match outputX/outputY 750x380 (both scale by 10). With "return-data"
     * false the cropped PNG is written to tempFile instead of being returned in the Intent, and
     * the result comes back as request 3016.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 75);
        intent.putExtra("aspectY", 38);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 380);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3016);
    }

    /**
     * Created as a field of the activity, so it is bound to the main thread's Looper and
     * handleMessage may update views even when messages are posted from worker threads.
     */
    private Handler myHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Message 1001 redraws the layouts and banner from the current UserInfo data.
                    initData();
                    break;
                case 973:
                    // Message 973 closes this screen, and message 3021 brings LoginActivity to the
                    // front.
                    finish();
                    break;
                case 3021:
                    Intent intent = new Intent(ctx, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    break;
                case 5003:// 获取token后调用七牛上传
                    ArrayList<ImageUpdateInfo> list;
                    // Message 5003 carries the token list; a null list starts nothing. Each
                    // ImageUpdateInfo starts one upload with its own key and token.
                    if (msg.obj == null) {
                        list = null;
                    } else {
                        list = (ArrayList<ImageUpdateInfo>) msg.obj;
                    }
                    if (list != null) {
                        UploadManager uploadManager = new UploadManager();
                        if (sign == 2) {
                            for (int i = 0; i < list.size(); i++) {
                                ImageUpdateInfo imageUpdateInfo = list.get(i);
                                Map<String, String> params = new HashMap<String, String>();
                                // x:fileExt is the text after the last dot:
                                // "/sdcard/tempVideo.png" splits into "/sdcard/tempVideo" and
                                // "png", giving ".png". A path with no dot puts the whole path
                                // after the dot.
                                String[] link = filePath.split("\\.");
                                params.put("x:fileExt", "." + link[link.length - 1]);
                                // Picture uploads pass no progress handler; only the video branch
                                // passes MyUpProgressHandler, so only video uploads move
                                // progressLoading.
                                UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                                uploadManager.put(filePath, imageUpdateInfo.getKey(), imageUpdateInfo.getToken(), new MyUpCompletionHandler(), uploadOptions);
                            }
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                ImageUpdateInfo imageUpdateInfo = list.get(i);
                                Map<String, String> params = new HashMap<String, String>();
                                String[] link = videoPath.split("\\.");
                                params.put("x:fileExt", "." + link[link.length - 1]);
                                UploadOptions uploadOptions = new UploadOptions(params, null, false, new MyUpProgressHandler(), null);
                                uploadManager.put(videoPath, imageUpdateInfo.getKey(), imageUpdateInfo.getToken(), new MyUpCompletionHandler(), uploadOptions);
                            }
                        }
                    }
                    break;
                case 2000:
                    // Shows the server message stored by MyUpCompletionHandler unless it is empty
                    // or the literal text "null".
                    if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    class MyOnclickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            // The Intent is filled only in the two video cases, which start MyVideoListActivity
            // with request code 987 so the result reaches the video block in onActivityResult.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.btnAddPic:// 添加封面图
                    CountUtils.onEvent(ctx, "cover_image");
                    // initPopView runs before each show, inflating fresh content and rebinding the
                    // camera, gallery and cancel buttons; adding and re-uploading a picture follow
                    // the same path.
                    initPopView();
                    popWindow.showAtLocation(layoutActivity, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.btnLoadingPic:// 重新上传封面图
                    CountUtils.onEvent(ctx, "cover_image");
                    initPopView();
                    popWindow.showAtLocation(layoutActivity, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.btnAddVideo:// 添加封面视频
                    CountUtils.onEvent(ctx, "cover_video");
                    intent.setClass(ctx, MyVideoListActivity.class);
                    startActivityForResult(intent, 987);
                    break;
                case R.id.imgMyVideo:// 封面视频预览
                    // A screenshot alone is not enough: preview needs the media URL, which
                    // VideoViewPlayingActivity receives in the "userMedia" extra.
                    if (videoMedia != null && !TextUtils.isEmpty(videoMedia.getMediaUrl())) {
                        Intent preview_intent = new Intent(ctx, VideoViewPlayingActivity.class);
                        preview_intent.putExtra("userMedia", videoMedia.getMediaUrl());
                        startActivity(preview_intent);
                    } else {
                        Toast.makeText(ctx, "当前视频还不能预览，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btnLoadingVideo:// 重新上传视频
                    CountUtils.onEvent(ctx, "cover_video");
                    intent.setClass(ctx, MyVideoListActivity.class);
                    startActivityForResult(intent, 987);
                    break;

                case R.id.btnDeleteVideo:// 删除视频
                        if (videoMedia != null) {
                            // Deletion runs on the thread pool; its outcome comes back to
                            // myHandler as messages.
                            ThreadPoolManager.getInstance().addAsyncTask(new DeleteVideoThread(myHandler, videoMedia));
                        } else {
                            Toast.makeText(ctx, "请先上传视频", Toast.LENGTH_SHORT).show();
                        }
                    break;
                default:
                    break;
            }
        }
    }

    class MyUpProgressHandler implements UpProgressHandler {

        @Override
        public void progress(String key, double percent) {
            // percent is a fraction scaled to 0–100; for example 0.456 gives 45.6 and the bar
            // shows 45. At 100 or more a user-info reload is queued so the new cover video can be
            // picked up.
            double value = percent * 100;
            progressLoading.setProgress((int) value);
            if (value >= 100) {// 上传完毕
                // 上传完毕后重新拉取个人信息
                ThreadPoolManager.getInstance().addAsyncTask(new GetUserInfoThread(myHandler));
            }
        }

    }

    /**
     * Reports upload results: a null response is ignored, and a non-zero "status" stores "message"
     * in strHint and posts 2000, so the toast is shown on the handler's thread. A response without
     * "status" throws JSONException, which is caught and only printed.
     */
    class MyUpCompletionHandler implements UpCompletionHandler {

        // 上传状态返回
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            // res包含hash、key等信息，具体字段取决于上传策略的设置
            if (res == null) {
                return;
            }
            try {
                int status = res.getInt("status");
                if (status != 0) {
                    strHint = res.getString("message");
                    myHandler.sendMessage(myHandler.obtainMessage(2000, null));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages over a fixed list of views; instantiateItem returns the view itself, which is why
     * isViewFromObject can compare by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<View> list;

        public ViewPagerAdapter(List<View> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(list.get(position), 0);
            return list.get(position);

        }

    }

    /**
     * Shared by both displayImage calls: the default banner image is shown while loading, for an
     * empty URI and on failure, and images are decoded as RGB_565 and cached in memory and on
     * disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
            .showImageOnLoading(R.drawable.img_banner_default) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.img_banner_default) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.img_banner_default) // 设置图片加载/解码过程中错误时候显示的图片
            .imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .considerExifParams(true)// 设置图片可以EXIF参数
            .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
            .build();

}
