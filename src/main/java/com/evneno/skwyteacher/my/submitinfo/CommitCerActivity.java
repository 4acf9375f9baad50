/*
 * Base screen for a certification form: subclasses give the layout, type label and content hint,
 * and may tighten checkContent. initData fills the form from an existing certification and locks
 * it once the audit has passed. commit checks the input, counts locally picked photos and asks
 * GetTokenListThread for that many upload tokens. Message 5003 uploads each pending photo with its
 * token, and each upload that succeeds moves its slot from paths to urls. The last success calls
 * save, which sends the JSON through SaveImgThread; message 3020 then closes the screen. paths,
 * urls and imgs share slot indexes 0 and 1.
 */
package com.evneno.skwyteacher.my.submitinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ImageUpdateInfo;
import com.evneno.skwyteacher.basedata.TeacherCertification;
import com.evneno.skwyteacher.basedata.TeacherCertificationMaterial;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.MyAlbumVideoAcitvity;
import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetTokenListThread;
import com.evneno.skwyteacher.net.threads.SaveImgThread;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证资料提交（身份、教师、学历、专业认证共用）：填写内容，选两张证件照片，
 * 照片上传七牛后连同内容一起保存。extra "certification" 为已有的认证（可为空），
 * 保存成功后返回 refresh=true。
 */
public abstract class CommitCerActivity extends BaseActivity {
	/**
	 * Matched in onActivityResult to tell a returning photo pick from other results.
	 */
	private static final int PHOTO_REQUEST_CODE = 3015;

	private final int layoutId;
	private final String type;			// 认证类型，如"身份认证"
	private final String contentHint;	// 内容的提示，内容为空时也用它提示

	private Context ctx;
	private EditText txtContent;
	private TextView txtReason;
	private Button btnCommit;
	private ImageView[] imgs;
	/**
	 * A non-empty slot here marks a photo still to upload; a successful upload sets it back to
	 * null.
	 */
	private String[] paths = new String[2];		// 新选的本地照片
	/**
	 * Only these addresses are saved, so a picked photo counts only after its upload fills its
	 * slot.
	 */
	private String[] urls = new String[2];		// 已上传的照片地址
	/**
	 * Set before the picker starts and read when it returns, so the result lands in the slot that
	 * was tapped.
	 */
	private int pickIndex;
	/**
	 * Starts equal to the number of tokens requested; each successful upload lowers it by one.
	 */
	private int uploadNum;
	private TeacherCertification certification;
	private MyHandler myHandler = new MyHandler();

	/**
	 * Subclasses call this from their public no-argument constructor, since Android creates
	 * activities through that.
	 */
	protected CommitCerActivity(int layoutId, String type, String contentHint) {
		this.layoutId = layoutId;
		this.type = type;
		this.contentHint = contentHint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		ctx = this;
		// Null means a new certification; initData then leaves the form empty and save sends no
		// id.
		certification = (TeacherCertification) getIntent().getSerializableExtra("certification");
		((TextView) findViewById(R.id.txtTitle)).setText(type);
		txtContent = (EditText) findViewById(R.id.txtContent);
		txtContent.setHint(contentHint);
		txtReason = (TextView) findViewById(R.id.txtReason);
		btnCommit = (Button) findViewById(R.id.btnCommit);
		imgs = new ImageView[] { (ImageView) findViewById(R.id.imgOne), (ImageView) findViewById(R.id.imgTwo) };
		MyOnClickListener listener = new MyOnClickListener();
		findViewById(R.id.imgReturn).setOnClickListener(listener);
		btnCommit.setOnClickListener(listener);
		for (ImageView img : imgs) {
			img.setOnClickListener(listener);
		}
		initData();
	}

	private void initData() {
		if (certification == null) {
			return;
		}
		txtContent.setText(certification.getContent());
		List<TeacherCertificationMaterial> materials = certification.getMaterialUrls();
		// At most two materials are taken because urls has two slots; with three materials the
		// third is ignored, and null materials skip the loop.
		for (int i = 0; materials != null && i < materials.size() && i < urls.length; i++) {
			urls[i] = materials.get(i).getMaterialUrl();
			ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(urls[i], null), imgs[i]);
		}
		// The reason shows only for a failed audit that has a non-empty reason.
		if (certification.getAuditStatus() == TeacherProfileStatus.TeacherAuditStatusValues.FAILED
				&& !TextUtils.isEmpty(certification.getStatusReason())) {
			txtReason.setVisibility(View.VISIBLE);
			txtReason.setText(certification.getStatusReason());
		}
		// 审核已通过的只能查看
		if (certification.getAuditStatus() == TeacherProfileStatus.TeacherAuditStatusValues.PASSED) {
			txtContent.setEnabled(false);
			for (ImageView img : imgs) {
				img.setEnabled(false);
			}
			btnCommit.setVisibility(View.GONE);
		}
	}

	/**
	 * 内容的检查，返回提示文字，通过时返回null
	 */
	protected String checkContent(String content) {
		// Returns the text to show, or null when the content passes. This default only rejects
		// empty content, and it reports the content hint as the message.
		return TextUtils.isEmpty(content) ? contentHint : null;
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.imgOne:
			case R.id.imgTwo:
				// Only the two photo ids reach this case, so anything other than imgOne means slot
				// 1.
				pickIndex = v.getId() == R.id.imgOne ? 0 : 1;
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_CODE);
				break;
			case R.id.btnCommit:
				commit();
				break;
			default:
				break;
			}
		}
	}

	private void commit() {
		// Content is trimmed before the check, and save trims it the same way, so what passes is
		// what gets sent.
		String hint = checkContent(txtContent.getText().toString().trim());
		// The photo rule is checked only after the content passes, so a content message takes
		// priority. At least one photo, new or already uploaded, is required.
		if (hint == null && TextUtils.isEmpty(paths[0]) && TextUtils.isEmpty(paths[1])
				&& TextUtils.isEmpty(urls[0]) && TextUtils.isEmpty(urls[1])) {
			hint = "请上传证件照片";
		}
		if (hint != null) {
			showMessage(hint);
			return;
		}
		// The progress dialog stays up until a save result or a failure message arrives.
		setIsRunningPD(true);
		// For example, paths {"/sd/a.jpg", null} gives 1 and one token is requested; with no new
		// photos the existing urls are saved at once.
		uploadNum = 0;
		for (String path : paths) {
			if (!TextUtils.isEmpty(path)) {
				uploadNum++;
			}
		}
		if (uploadNum > 0) {
			ThreadPoolManager.getInstance().addAsyncTask(new GetTokenListThread(myHandler, uploadNum));
		} else {
			save();
		}
	}

	private void save() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The id is sent only when editing an existing certification.
			if (certification != null) {
				jsonObject.put("id", certification.getId());
			}
			jsonObject.put("type", type);
			jsonObject.put("content", txtContent.getText().toString().trim());
			JSONArray materialUrls = new JSONArray();
			// Empty slots are skipped, so urls {null, "k2"} sends ["k2"].
			for (String url : urls) {
				if (!TextUtils.isEmpty(url)) {
					materialUrls.put(url);
				}
			}
			jsonObject.put("materialUrls", materialUrls);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// SaveImgThread gets the current audit status, or NOINFO for a new certification.
		ThreadPoolManager.getInstance().addAsyncTask(new SaveImgThread(myHandler, jsonObject,
				certification != null ? certification.getAuditStatus()
						: TeacherProfileStatus.TeacherAuditStatusValues.NOINFO));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			// An empty path leaves the slot as it was.
			String path = MyAlbumVideoAcitvity.getImagePath(ctx, data.getData());
			if (!TextUtils.isEmpty(path)) {
				// A new pick replaces any pending path in the slot. The old address in urls stays
				// until this photo's upload overwrites it.
				paths[pickIndex] = path;
				ImageLoader.getInstance().displayImage("file://" + path, imgs[pickIndex]);
			}
		}
	}

	/**
	 * 一张照片上传完成，全部完成后保存
	 */
	class MyUpCompletionHandler implements UpCompletionHandler {
		/**
		 * The slot in paths and urls that this upload fills.
		 */
		private int index;

		MyUpCompletionHandler(int index) {
			this.index = index;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			try {
				// A null response or a non-zero status posts message 2000 and returns without
				// lowering uploadNum, so save does not run.
				if (response == null || response.getInt("status") != 0) {
					myHandler.sendMessage(myHandler.obtainMessage(2000,
							response == null ? "网络异常，请稍后重试" : response.getString("message")));
					return;
				}
				ImageItem imageItem = GsonUtils.fromJson(response.getString("data"), ImageItem.class);
				urls[index] = imageItem.getMediaUrl();
				// Clearing the path keeps a later commit from uploading this photo again.
				paths[index] = null;
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// save runs only when the last pending upload succeeds; with two photos the second
			// success triggers it.
			if (--uploadNum == 0) {
				save();
			}
		}
	}

	class MyHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Tokens are used in slot order, skipping empty slots: with paths {null, "/b.png"},
			// token 0 goes to slot 1.
			case 5003:// 上传token，按顺序对应要上传的照片
				List<ImageUpdateInfo> tokenList = (List<ImageUpdateInfo>) msg.obj;
				UploadManager uploadManager = new UploadManager();
				int t = 0;
				// The loop also stops when tokens run out, so any paths left over are not uploaded
				// in this pass.
				for (int i = 0; i < paths.length && t < tokenList.size(); i++) {
					if (TextUtils.isEmpty(paths[i])) {
						continue;
					}
					ImageUpdateInfo imageUpdateInfo = tokenList.get(t++);
					Map<String, String> params = new HashMap<String, String>();
					// The extension is the text after the last dot, so "/sd/IMG_1.jpg" sends
					// ".jpg".
					String[] strArray = paths[i].split("\\.");
					params.put("x:fileExt", "." + strArray[strArray.length - 1]);
					uploadManager.put(paths[i], imageUpdateInfo.getKey(), imageUpdateInfo.getToken(),
							new MyUpCompletionHandler(i), new UploadOptions(params, null, false, null, null));
				}
				break;
			case 3020:// 保存成功
				setIsRunningPD(false);
				Intent intent = new Intent();
				// refresh=true is put into the result only here, after a successful save.
				intent.putExtra("refresh", true);
				setResult(RESULT_OK, intent);
				finish();
				break;
			// Hides the progress dialog and calls startAutoLogin.
			case 3021:
				setIsRunningPD(false);
				startAutoLogin();
				break;
			case 2000:
				// The message shows, and the dialog closes, only for a non-empty hint that is not
				// the literal "null"; otherwise the dialog stays up.
				String strHint = msg.obj == null ? null : msg.obj.toString();
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					setIsRunningPD(false);
					showMessage(strHint);
				}
				break;
			default:
				break;
			}
			checkRunning();
		}
	}
}
