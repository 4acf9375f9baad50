/*
 * Lets a teacher view and edit their profile. The current teacher from UserInfo is loaded into the
 * form, the audit status banner is shown, and the user can pick gender, birthday, address and a
 * new avatar or cover photo; each photo, from camera or gallery, goes through the system crop
 * activity into a fixed temp file. On save the inputs are validated; with no new cropped photo the
 * profile JSON goes straight to SaveInfoThread, otherwise GetTokenListThread is queued and
 * MyHandler uploads each cropped file with the Qiniu UploadManager. The upload completion handler
 * sends the profile once updateNum counts down to zero. The sign field decides whether the camera,
 * crop and result steps work on the avatar (0) or the cover (1).
 */
package com.evneno.skwyteacher.my;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Address;
import com.evneno.skwyteacher.basedata.ImageUpdateInfo;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CircleImageView;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.MyDatePickerDialog;
import com.evneno.skwyteacher.common.MyLoadingDialog;
import com.evneno.skwyteacher.common.MySelectDialog;
import com.evneno.skwyteacher.common.MySelectPhotoDialog;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.homepage.cityselect.SelectCityActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetTokenListThread;
import com.evneno.skwyteacher.net.threads.SaveInfoThread;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料审核界面
 *
 */
public class EditMyInfoActivity extends BaseActivity {
	private ImageView imgReturn,imgState;
	private EditText txtShortIntroduction, txtEmail, txtTeachAge,
			txtIntroduction;
	private CircleImageView imgHead;
	private TextView txtSex,txtCity,txtRealName, txtPhone, txtName, txtBirthday, txtAddress, txtSave,txtState,txtReason;
	private ImageView imgBody;
	private LinearLayout layoutActivity, layout_img_head;
	private RelativeLayout layout_img_person,layout_state;

	private PopupWindow popWindow;

	/**
	 * Audit status of the teacher's basic info, read in initData; it picks the banner style and,
	 * when PASSED, locks real name, sex and birthday.
	 */
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;

	private Context ctx;

	/**
	 * Teacher taken from the UserInfo singleton; initData reads it again each time it runs, so
	 * message 3020 refreshes the form from whatever UserInfo then holds.
	 */
	private Teacher teacher;
	private MyHandler myHandler;
	/**
	 * Last message to show in a toast, either a validation hint from inputVerify or a server
	 * message from an upload or MyHandler case 2000.
	 */
	private String strHint;

	private long teacherId;
	/**
	 * 标识
	 */
	private int sign = 0;

	/**
	 * These start as the teacher's stored image URLs and are sent unchanged on save unless a
	 * completed upload replaces them with the new media URL; an empty value is left out of the
	 * JSON.
	 */
	private String imgUrl, bigimageUrl;

	/**
	 * 信息
	 */
	private String inputTeachage, inputBirthday, inputSex, inputAddress,
			inputRealName, inputName, inputEmail, inputShortIntroduction,
			inputIntroduction, inputPhone;
	/**
	 * item标识
	 */
	private int selectItemsId;
	/**
	 * Options shown by the sex dialog; MydialogListener writes sexItems[index] into txtSex.
	 */
	private String[] sexItems = new String[] { "男", "女" };
	private MySelectDialog mySelectDialog;

	/**
	 * Index of the last sex choice, -1 before any choice, passed back to updataDialog each time
	 * the dialog is reopened.
	 */
	private int ageIndex = -1;

	// 日期
	private int mYear;
	/**
	 * Month is zero-based as in Calendar and DatePicker, so updateDisplay adds one before printing
	 * it.
	 */
	private int mMonth;
	private int mDay;

	/**
	 * 请求码
	 */
	private final static int CAMERA_REQUEST_CODE = 3014;
	/**
	 * Result code of the crop activity started by crop(); the camera and gallery codes both lead
	 * here.
	 */
	private final static int RESULT_REQUEST_CODE = 3016;
	private final static int PHOTO_REQUEST_CODE = 3015;

	/**
	 * Loading dialog created on each save click but only shown when the upload list arrives in
	 * MyHandler case 5003; the progress and completion handlers dismiss it.
	 */
	private MyLoadingDialog albumPd;
	/**
	 * 七牛
	 */
	private int updateNum = 0;
	/**
	 * Cropped files queued on save, in the order avatar then cover; MyHandler matches them by
	 * index to the token list, so the two lists must line up.
	 */
	private ArrayList<File> updateFiles = new ArrayList<File>();

	// 获取图片资源的路径
	private File tempFile, cutTempFile, bigTempFile, bigCutTempFile;

	/**
	 * Shared loader options for the avatar: memory and disk cache, the male placeholder while
	 * loading, for an empty URL or on failure, and EXIF orientation applied.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.showImageOnLoading(R.drawable.male_teacher_pic_bg).showImageForEmptyUri(R.drawable.male_teacher_pic_bg)
			.showImageOnFail(R.drawable.male_teacher_pic_bg).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).resetViewBeforeLoading(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before initData because initData writes into the views that init looks up.
		setContentView(R.layout.activity_editmyinfo);
		ctx = EditMyInfoActivity.this;
		myHandler = new MyHandler();
		MydialogListener mydoalogListener = new MydialogListener();
		mySelectDialog = new MySelectDialog(ctx, mydoalogListener);
		init();
		initData();
		// Restoring after initData lets the saved field text win over the teacher's stored values.
		// Restoring the temp files and sign lets onActivityResult still find the photo and the
		// target (avatar or cover) if the activity was recreated while the camera or crop screen
		// was open.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
			cutTempFile = (File) savedInstanceState
					.getSerializable("cutTempFile");
			bigTempFile = (File) savedInstanceState
					.getSerializable("bigTempFile");
			bigCutTempFile = (File) savedInstanceState
					.getSerializable("bigCutTempFile");
			sign = savedInstanceState.getInt("sign");
			txtRealName.setText(savedInstanceState.getString("inputRealName"));
			txtName.setText(savedInstanceState.getString("inputName"));
			txtSex.setText(savedInstanceState.getString("inputSex"));
			txtPhone.setText(savedInstanceState.getString("inputPhone"));
			txtBirthday.setText(savedInstanceState.getString("inputBirthday"));
			txtEmail.setText(savedInstanceState.getString("inputEmail"));
			txtTeachAge.setText(savedInstanceState.getString("inputTeachage"));
			txtAddress.setText(savedInstanceState.getString("inputAddress"));
			txtShortIntroduction.setText(savedInstanceState
					.getString("inputShortIntroduction"));
			txtIntroduction.setText(savedInstanceState
					.getString("inputIntroduction"));
		}
	}

	/**
	 * 初始化控件及事件
	 */
	private void init() {
		txtCity=(TextView) findViewById(R.id.txtCity);
		txtReason=(TextView) findViewById(R.id.txtReason);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtShortIntroduction = (EditText) findViewById(R.id.txtShortIntroduction);
		txtState=(TextView) findViewById(R.id.txtState);
		imgState=(ImageView) findViewById(R.id.imgState);
		layout_state=(RelativeLayout) findViewById(R.id.layout_state);
		txtTeachAge = (EditText) findViewById(R.id.txtTeachAge);
		layout_img_person=(RelativeLayout) findViewById(R.id.layout_img_person);
		layout_img_head = (LinearLayout) findViewById(R.id.layout_img_head);
		layoutActivity = (LinearLayout) findViewById(R.id.layoutActivity);
		txtSave = (TextView) findViewById(R.id.txtSave);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgHead = (CircleImageView) findViewById(R.id.imgHead);
		imgBody = (ImageView) findViewById(R.id.imgBody);

		txtName = (TextView) findViewById(R.id.txtName);
		txtRealName = (TextView) findViewById(R.id.txtRealName);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtSex = (TextView) findViewById(R.id.txtSex);
		txtBirthday = (TextView) findViewById(R.id.txtBirthday);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtIntroduction = (EditText) findViewById(R.id.txtIntroduction);

		MyOnClickListener myOnClickListener = new MyOnClickListener();

		txtBirthday.setOnClickListener(myOnClickListener);
		txtSex.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		txtSave.setOnClickListener(myOnClickListener);
		layout_img_head.setOnClickListener(myOnClickListener);
		layout_img_person.setOnClickListener(myOnClickListener);
		txtAddress.setOnClickListener(myOnClickListener);
		txtCity.setOnClickListener(myOnClickListener);
		// Created once here; initPopView fills its content and is called again each time the
		// avatar area is tapped.
		popWindow = new PopupWindow(ctx);
		initPopView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The fields are read from the views here, not taken from the input fields, because those
		// are only filled by inputVerify and may be stale or null.
		inputRealName = txtRealName.getText().toString().trim();
		inputName = txtName.getText().toString().trim();
		inputSex = txtSex.getText().toString().trim();
		inputBirthday = txtBirthday.getText().toString().trim();
		inputPhone = txtPhone.getText().toString().trim();
		inputEmail = txtEmail.getText().toString().trim();
		inputTeachage = txtTeachAge.getText().toString().trim();
		inputAddress = txtAddress.getText().toString().trim();
		inputShortIntroduction = txtShortIntroduction.getText().toString()
				.trim();
		inputIntroduction = txtIntroduction.getText().toString().trim();
		// File is Serializable, so the temp file paths fit in the bundle; null entries are stored
		// as null and restored as null.
		outState.putSerializable("tempFile", tempFile);
		outState.putSerializable("cutTempFile", cutTempFile);
		outState.putSerializable("bigTempFile", bigTempFile);
		outState.putSerializable("bigCutTempFile", bigCutTempFile);
		outState.putInt("sign", sign);
		outState.putString("inputRealName", inputRealName);
		outState.putString("inputName", inputName);
		outState.putString("inputSex", inputSex);
		outState.putString("inputBirthday", inputBirthday);
		outState.putString("inputPhone", inputPhone);
		outState.putString("inputEmail", inputEmail);
		outState.putString("inputTeachage", inputTeachage);
		outState.putString("inputAddress", inputAddress);
		outState.putString("inputShortIntroduction", inputShortIntroduction);
		outState.putString("inputIntroduction", inputIntroduction);
		super.onSaveInstanceState(outState);
	}

	// 初始化数据
	private void initData() {
		// The teacher comes from the in-memory UserInfo, so this form shows what the app last
		// loaded, not a fresh server copy.
		teacher = UserInfo.getInstance().getTeacher();
		if (teacher!=null) {
			auditStatus = teacher.getOperationInfo().getBasicInfoStatus();
		}
		if(auditStatus!=null){
			showInfoState(auditStatus);
		}
		// Working copies of the URLs; a later upload overwrites them and save sends whichever
		// values they hold.
		imgUrl = teacher.getImageUrl();
		bigimageUrl = teacher.getBigImageUrl();

		if (!TextUtils.isEmpty(teacher.getImageUrl())) {
			ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(teacher.getImageUrl(), "-s_avatar_160"), imgHead, options);
		} else {
			// With no avatar URL the placeholder follows gender: any non-null gender other than
			// the male label gets the female picture, and a null gender gets the male one.
			if(teacher.getGender()!=null&&!teacher.getGender().equals("男")){
				imgHead.setImageResource(R.drawable.female_teacher_pic_bg);
			}else{
				imgHead.setImageResource(R.drawable.male_teacher_pic_bg);
			}
		}

		if (!TextUtils.isEmpty(bigimageUrl)) {
			// The "-s_cover_150" and "-s_avatar_160" suffixes are handed to HttpUtil.getImageUrl
			// together with the stored URL to build the display URL.
			ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(bigimageUrl, "-s_cover_150"), imgBody);
		}
		teacherId = teacher.getId();

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		// The date picker's start date comes from the stored birthday, parsed as yyyy-MM-dd. With
		// no birthday it opens 20 years back from today, e.g. today's month and day in 2004 if
		// today falls in 2024. A parse error skips the rest of the block, leaving the date fields
		// at zero.
		try {
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			if(teacher.getBirthday()!=null){
				long timeLong = sf.parse(teacher.getBirthday()).getTime();
				cal.setTimeInMillis(timeLong);
				mYear = cal.get(Calendar.YEAR);
			}else{
				cal.setTimeInMillis(System.currentTimeMillis());
				mYear = cal.get(Calendar.YEAR)-20;
			}
			mMonth = cal.get(Calendar.MONTH);
			mDay = cal.get(Calendar.DAY_OF_MONTH);
			txtBirthday.setText(teacher.getBirthday());
			inputBirthday=teacher.getBirthday();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		txtRealName.setText(teacher.getRealName());
		txtPhone.setText(teacher.getContactPhone());
		txtName.setText(teacher.getName());
		txtSex.setText(teacher.getGender());
		txtEmail.setText(teacher.getEmail());
		txtTeachAge.setText(teacher.getTeachAge() + "");
		txtCity.setText(teacher.getCity().getName()+"");
		txtBirthday.setText(teacher.getBirthday());
		txtAddress.setText(teacher.getDefaultAddress() == null ? ""
				: teacher.getDefaultAddress().toString() + "");

		txtIntroduction.setText(teacher.getIntroduction());
		txtShortIntroduction.setText(teacher.getShortDescription());
		
		
		// Once basic info has PASSED, real name, sex and birthday can no longer be changed here;
		// other fields stay editable.
		if(auditStatus!=null&&auditStatus.equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)){
			txtRealName.setFocusable(false);
			txtRealName.setEnabled(false);
			txtSex.setFocusable(false);
			txtSex.setEnabled(false);
			txtBirthday.setFocusable(false);
			txtBirthday.setEnabled(false);
		}
		// The city is made non-focusable and disabled whatever the status.
		txtCity.setFocusable(false);
		txtCity.setEnabled(false);
		
		
	}

	public boolean isEmail(String str) {
		String regex = "^.+@(\\w)+((\\.\\w{2,3}){1,3})$";
		return match(regex, str);
	}

	/**
	 * matches() needs the whole string to fit the pattern, not just a part of it.
	 */
	private static boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	
	/**
	 * Each audit status gets its own text, colors and icon. The reason line is shown with the
	 * server's status reason only for FAILED and hidden (8 is View.GONE) for NEED_INFO; WAIT and
	 * PASSED leave its visibility as it was.
	 */
	public void showInfoState(TeacherProfileStatus.TeacherAuditStatusValues state) {

		if (state.equals(TeacherProfileStatus.TeacherAuditStatusValues.FAILED)) {
			txtState.setText("资料审核未通过");
			txtState.setTextColor(Color.parseColor("#f26d5f"));
			layout_state.setBackgroundColor(Color.parseColor("#fdd8d4"));
			imgState.setImageResource(R.drawable.icon_state_notpass);
			txtReason.setVisibility(View.VISIBLE);
			txtReason.setText(teacher.getStatusReason());
			txtReason.setBackgroundColor(Color.parseColor("#fdd8d4"));
			
		} else if (state.equals(TeacherProfileStatus.TeacherAuditStatusValues.WAIT)) {
			txtState.setText("资料审核中");
			txtState.setTextColor(Color.parseColor("#ff9000"));
			layout_state.setBackgroundColor(Color.parseColor("#fef6d1"));
			imgState.setImageResource(R.drawable.icon_state_check);
		} else if (state.equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
			txtState.setText("资料审核已通过");
			txtState.setTextColor(Color.parseColor("#9ebf58"));
			layout_state.setBackgroundColor(Color.parseColor("#f0fbd9"));
			imgState.setImageResource(R.drawable.icon_state_pass);
		}  else if (state.equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
			txtState.setText("请完善资料");
			txtState.setTextColor(Color.parseColor("#adb3bb"));
			layout_state.setBackgroundColor(Color.parseColor("#dddfe2"));
			imgState.setImageResource(R.drawable.icon_state_commit);
			txtReason.setVisibility(8);
		}
	}

	/*
	 * 初始化弹框布局
	 */
	private void initPopView() {

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		// A full-screen popup whose background layout closes it on tap; the button bar inside
		// offers camera, gallery or cancel.
		popWindow.setWidth(LayoutParams.MATCH_PARENT);
		popWindow.setHeight(LayoutParams.MATCH_PARENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// focusable popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button btnPhoto = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button btnGallery = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button btnCancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);

		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		btnPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// camera and gallery read sign, which the avatar click has already set to 0 before
				// showing this popup.
				camera();
				popWindow.dismiss();
			}
		});

		btnGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gallery();
				popWindow.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

	}

	/**
	 * 验证输入信息
	 * 
	 * @return
	 */
	private boolean inputVerify() {
		// The checks run in a fixed order and the first failure sets strHint and returns false, so
		// only one hint is shown per save. The input fields filled here are the values later sent
		// by both save paths.
		boolean isOk = false;
		inputRealName = txtRealName.getText().toString().trim();
		inputName = txtName.getText().toString().trim();
		inputSex = txtSex.getText().toString().trim();
		inputBirthday = txtBirthday.getText().toString().trim();
		inputPhone = txtPhone.getText().toString().trim();
		inputEmail = txtEmail.getText().toString().trim();
		inputTeachage = txtTeachAge.getText().toString().trim();
		inputAddress = txtAddress.getText().toString().trim();
		inputShortIntroduction = txtShortIntroduction.getText().toString()
				.trim();
		inputIntroduction = txtIntroduction.getText().toString().trim();
		if (StringUtils.isEmpty(inputRealName)) {
			strHint = "请输入姓名";
			return isOk;
		}
		if (StringUtils.isEmpty(inputName)) {
			strHint = "请输入昵称";
			return isOk;
		}
		if (StringUtils.isEmpty(inputSex)) {
			strHint = "请选择性别";
			return isOk;
		}
		if (StringUtils.isEmpty(inputBirthday)) {
			strHint = "请输入您的生日";
			return isOk;
		}
		if (StringUtils.isEmpty(inputPhone)
				|| !ToolUtils.isMobileNO(inputPhone)) {
			strHint = "请输入正确的手机号码";
			return isOk;
		}
		// Email is optional: it is checked only when something was entered.
		if (!StringUtils.isEmpty(inputEmail) && !isEmail(inputEmail)) {
			strHint = "请输入正确的邮箱";
			return isOk;
		}
		// An empty teaching age or one that parses to 0 is rejected.
		if (StringUtils.isEmpty(inputTeachage)
				|| Integer.parseInt(inputTeachage) == 0) {
			strHint = "请输入您的教龄";
			return isOk;
		}
		if (StringUtils.isEmpty(inputAddress)) {
			strHint = "请选择您的地址";
			return isOk;
		}
		if (StringUtils.isEmpty(inputShortIntroduction)) {
			strHint = "请输入您的简介";
			return isOk;
		}
		
		
		if (StringUtils.isEmpty(inputIntroduction)) {
			strHint = "请输入您的详细介绍";
			return isOk;
		}
		isOk = true;
		return isOk;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the address list started with code 3003: the chosen Address is shown through
		// its toString. The field is then cleared if the teacher in UserInfo still has no default
		// address.
		if (requestCode == 3003 && data != null) {
			if (data != null) {
				Address address = (Address) data
						.getSerializableExtra("address");
				txtAddress.setText(address.toString());
			}
			if (UserInfo.getInstance().getTeacher().getDefaultAddress()==null) {
				txtAddress.setText(null);
			}
		}
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				if (resultCode != RESULT_CANCELED) {
					Uri uri;
					File file;
					// sign picks the file the camera was told to write into: tempFile for the
					// avatar, bigTempFile for the cover.
					if (sign == 0) {
						file = tempFile;
						uri = Uri.fromFile(tempFile);
					} else {
						file = bigTempFile;
						uri = Uri.fromFile(bigTempFile);
					}
					// A photo with a nonzero EXIF rotation is reduced, rotated by the measured
					// degrees and rewritten before cropping.
					int rotate = ToolUtils.readPictureDegree(file.toString());
					// The rewritten file replaces the original at the same path, so crop(uri) then
					// reads an upright picture scaled by revitionImageSize with the argument 500.
					if (rotate > 0) {
						Bitmap bm = ToolUtils.revitionImageSize(
								file.toString(), 500);
						bm = ToolUtils.rotateBitMap(bm, rotate);
						ToolUtils.savePicToSdcard(bm, file.toString());
					}
					crop(uri);
				}
			} else {
				Toast.makeText(ctx, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case PHOTO_REQUEST_CODE:
			if (resultCode != RESULT_CANCELED) {
				// The gallery returns a content Uri in data, which is handed straight to the crop
				// activity.
				Uri uri = data.getData();
				crop(uri);
			}
			break;
		case RESULT_REQUEST_CODE:
			// Both cropped files are redisplayed when present, so after cropping an avatar an
			// earlier cover crop stays on screen too.
			if (cutTempFile != null && cutTempFile.exists()) {
				imgHead.setImageBitmap(ToolUtils.revitionImageSize(
						cutTempFile.getPath(), 500));
			}
			if (bigCutTempFile != null && bigCutTempFile.exists()) {
				imgBody.setImageBitmap(ToolUtils.revitionImageSize(
						bigCutTempFile.getPath(), 500));
			}
			break;
		default:
			break;
		}
		// Result code 2000, from the city screen started with request 2000, shows the city from
		// the teacher now held in UserInfo.
		if(resultCode == 2000){
			txtCity.setText(UserInfo.getInstance().getTeacher().getCity().getName());
		}
	}

	@Override
	protected void onDestroy() {
		// The four fixed-name temp files on external storage are deleted when the screen goes
		// away, so a later visit starts without old crops.
		if (cutTempFile != null && cutTempFile.exists()) {
			cutTempFile.delete();
		}
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
		}
		if (bigCutTempFile != null && bigCutTempFile.exists()) {
			bigCutTempFile.delete();
		}
		if (bigTempFile != null && bigTempFile.exists()) {
			bigTempFile.delete();
		}
		super.onDestroy();
	}
	
	

	/**
	 * 监听
	 * 
	 * 
	 */
	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			// Clicks pass through NoFastOnClickListener, which delivers them to this method.
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.txtSave:
				CountUtils.onEvent(ctx, "save_profile");
				if (!inputVerify()) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					return;
				}
				// Every file that was cropped and still exists is queued and counted in updateNum.
				// For a new avatar and a new cover, updateNum becomes 2 and the profile is saved
				// only after both uploads complete.
				albumPd = MyLoadingDialog.createDialog(ctx, null);
				if(cutTempFile!=null&& cutTempFile.exists()){
					updateFiles.add(cutTempFile);
					updateNum++;
				}

				if(bigCutTempFile!=null&&bigCutTempFile.exists()){
					updateFiles.add(bigCutTempFile);
					updateNum++;
				}
				// When uploads are needed the method returns here; saving then continues in
				// MyHandler case 5003 and MyUpCompletionHandler.
				if(!updateFiles.isEmpty()){
					// 请求七牛相关信息
					ThreadPoolManager.getInstance().addAsyncTask(
							new GetTokenListThread(myHandler, updateNum));
					return;
				}

				// No new photos: the profile is sent at once with the stored or previously
				// uploaded image URLs.
				JSONObject infoJson = new JSONObject();
				try {
					infoJson.put("name", inputName);
					infoJson.put("contactPhone", inputPhone);
					infoJson.put("realName", inputRealName);
					infoJson.put("gender", inputSex);
					infoJson.put("birthday", inputBirthday);
					if (!TextUtils.isEmpty(imgUrl)) {
						infoJson.put("imageUrl", imgUrl);
					}
					if (!TextUtils.isEmpty(bigimageUrl)) {
						infoJson.put("bigImageUrl", bigimageUrl);
					}
					infoJson.put("shortDescription", inputShortIntroduction);
					infoJson.put("introduction", inputIntroduction);
					infoJson.put("teacherId", teacherId);
					infoJson.put("teachAge", inputTeachage);
					infoJson.put("email", inputEmail);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ThreadPoolManager.getInstance().addAsyncTask(
						new SaveInfoThread(myHandler, infoJson));
				break;
			case R.id.txtSex:
				// selectItemsId tells MydialogListener which field the chosen index belongs to.
				selectItemsId = R.id.txtSex;
				mySelectDialog.updataDialog(sexItems, ageIndex);
				mySelectDialog.show();
				break;
			case R.id.txtBirthday:
				// The picker opens on mYear/mMonth/mDay and is limited to dates from 1900-01-01 up
				// to now.
				MyDatePickerDialog birthdayDialog = new MyDatePickerDialog(ctx,
						mDateSetListener, mYear, mMonth, mDay);
				DatePicker datePicker = birthdayDialog.getDatePicker();
				SimpleDateFormat sf =  new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date= sf.parse("1900-01-01");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				datePicker.setMinDate(date.getTime());
				datePicker.setMaxDate(System.currentTimeMillis());
				birthdayDialog.show();
				break;
			case R.id.txtAddress:
				CountUtils.onEvent(ctx, "set_default_address");
				Intent intent = new Intent(ctx, MyAddressListActivity.class);
				// The "from" extra is set for MyAddressListActivity; the chosen address returns in
				// onActivityResult under request code 3003.
				intent.putExtra("from", "MyInfoEditActivity");
				startActivityForResult(intent, 3003);
				break;
			case R.id.layout_img_person:
				MySelectPhotoDialog photoDialog = new MySelectPhotoDialog(ctx,
						"请选择封面", "拍照", "相册",
						new MySelectPhotoDialog.OnCustomDialogListener() {

							@Override
							public void button2(Dialog dialog) {
								// Choosing a cover sets sign to 1. The avatar path sets it back
								// to 0.
								sign = 1;
								gallery();
								dialog.dismiss();
							}

							@Override
							public void button1(Dialog dialog) {
								sign = 1;
								camera();
								dialog.dismiss();
							}
						});
				photoDialog.show();
				break;
			case R.id.txtCity:
				Intent cityIntent=new Intent(ctx,SelectCityActivity.class);
				startActivityForResult(cityIntent, 2000);
				break;
			case R.id.layout_img_head:
				CountUtils.onEvent(ctx, "set_avatar");
				// sign is reset to 0 so camera, crop and the result step handle the avatar, not a
				// cover left over from before.
				sign = 0;
				initPopView();
				popWindow.showAtLocation(layoutActivity, Gravity.BOTTOM, 0, 0);
				break;
			}
		}

	}

	/**
	 * 日历监听
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picker's month is zero-based and is stored that way; updateDisplay adds one.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * 拍照
	 */
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// Both temp files get fixed names under external storage, and only the one matching
			// sign is given to the camera as EXTRA_OUTPUT.
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"temp.png");
			bigTempFile = new File(Environment.getExternalStorageDirectory(),
					"bigtemp.png");
			Uri uri;
			if (sign == 0) {
				uri = Uri.fromFile(tempFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			} else {
				uri = Uri.fromFile(bigTempFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
		}
		// The capture starts even without storage; onActivityResult then shows the no-storage
		// toast.
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	/**
	 * 打开相册
	 */
	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CODE
		startActivityForResult(intent, PHOTO_REQUEST_CODE);
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// The cover is cropped to 75:38 at 750x380 into bigcuttemp.png, the avatar to 1:1 at
		// 750x750 into cuttemp.png. A new crop overwrites the earlier file of the same kind.
		if (sign != 0) {
			intent.putExtra("aspectX", 75);
			intent.putExtra("aspectY", 38);
			intent.putExtra("outputX", 750);
			intent.putExtra("outputY", 380);
			bigCutTempFile = new File(Environment.getExternalStorageDirectory(),
					"bigcuttemp.png");
			intent.putExtra("output", Uri.fromFile(bigCutTempFile));
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 750);
			intent.putExtra("outputY", 750);
			cutTempFile = new File(Environment.getExternalStorageDirectory(),
					"cuttemp.png");
			intent.putExtra("output", Uri.fromFile(cutTempFile));
		}
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// return-data false makes the crop activity write to the output Uri instead of returning a
		// bitmap in the Intent; the result step reads the file.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private void updateDisplay() {
		// Month and day are zero-padded: mYear 1990, mMonth 2, mDay 5 gives "1990-03-05", the same
		// yyyy-MM-dd form that initData parses.
		txtBirthday
				.setText(new StringBuilder().append(mYear).append("-")
						.append((mMonth + 1) < 10 ? ("0" + (mMonth + 1))
								: (mMonth + 1))
						.append("-")
						.append((mDay < 10) ? ("0" + mDay) : mDay));
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 997:
				Intent intent = new Intent();
				finish();
				break;
			case 2000:// 失败信息
				// The dialog is dismissed and the toast shown only for a non-empty hint other than
				// the text "null", as happens when the object's toString gives "null".
				strHint = msg.obj == null ? null : msg.obj.toString();
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					if (albumPd != null && albumPd.isShowing()) {
						albumPd.dismiss();
					}
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3020:// 获得信息
				initData();
				break;
			case 5003:
				// msg.obj is taken as a list of ImageUpdateInfo, and entry i supplies the key and
				// token for updateFiles.get(i). A null list ends with a toast and uploads nothing.
				ArrayList<ImageUpdateInfo> imageUpdateInfoList = null;
				imageUpdateInfoList = msg.obj == null ? null
						: (ArrayList<ImageUpdateInfo>) msg.obj;
				if (imageUpdateInfoList == null) {
					Toast.makeText(ctx, "网络请求异常，请稍后重试",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (albumPd != null && !albumPd.isShowing()) {
					albumPd.show();
				}
				UploadManager uploadManager = new UploadManager();
				for (int i = 0; i < imageUpdateInfoList.size(); i++) {
					ImageUpdateInfo imageUpdateInfo = imageUpdateInfoList
							.get(i);
					Map<String, String> map = new HashMap<String, String>();
					// The extension after the last dot goes into the x:fileExt parameter, e.g.
					// ".../cuttemp.png" gives ".png".
					String[] name = updateFiles.get(i).getPath().split("\\."); // 分割掉文件路径的后缀,获取图片上传类型!
					map.put("x:fileExt", "." + name[name.length - 1]);

					// Each upload gets its own completion handler holding its file, so complete()
					// knows whether the result is the avatar or the cover.
					UploadOptions uploadOptions = new UploadOptions(map, null,
							false, new MyUpProgressHandler(),
							new UpCancellationSignal() {
								@Override
								public boolean isCancelled() {
									return isCancelled;
								}
							});

					uploadManager.put(updateFiles.get(i).getPath(),
							imageUpdateInfo.getKey(),
							imageUpdateInfo.getToken(),
							new MyUpCompletionHandler(updateFiles.get(i)),
							uploadOptions);
				}
				break;

			}
		}

	}

	/**
	 * Volatile because the Qiniu cancellation signal may read it from an upload thread.
	 */
	private volatile boolean isCancelled = false;

	private void cancel() {
		isCancelled = true;
	}

	class MyUpProgressHandler implements UpProgressHandler {

		@Override
		public void progress(String key, double percent) {
			System.out.println("zzzz " + percent);
			// A percent of 1 or more counts as finished and closes the loading dialog.
			if (percent >= 1) {
				albumPd.dismiss();
			}
		}

	}

	class MyUpCompletionHandler implements UpCompletionHandler {

		private File imgfile;

		public MyUpCompletionHandler(File imgfile) {
			super();
			this.imgfile = imgfile;
		}

		@Override
		public void complete(String key, ResponseInfo responseInfo,
				JSONObject response) {
			// The "data" string from the response is parsed by Gson as an ImageItem whose media
			// URL becomes the new avatar or cover URL.
			String destr = "";

			if (albumPd != null && albumPd.isShowing()) {
				albumPd.dismiss();
			}

			if (null == response) {
				Toast.makeText(ctx, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				int status = response.getInt("status");
				// A non-zero status sends the server message to MyHandler case 2000 and returns
				// before updateNum is decremented, so the profile is not saved on that path.
				if (status != 0) {
					strHint = response.getString("message");
					myHandler.sendMessage(myHandler
							.obtainMessage(2000, strHint));
					return;
				}
				destr = response.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
			Gson gson =new Gson();
			Type type = new TypeToken<ImageItem>() {
			}.getType();
			ImageItem newImageItem = gson.fromJson(destr, type);

			// The file is matched by equals against the current cut temp file; only a match
			// replaces the URL and lowers updateNum.
			if (imgfile.equals(cutTempFile)) {
				imgUrl = newImageItem.getMediaUrl();
				updateNum--;
			}
			if (imgfile.equals(bigCutTempFile)) {
				bigimageUrl = newImageItem.getMediaUrl();
				updateNum--;
			}
			
			// At zero every queued upload has gone through this point, and the profile is sent
			// with the new URLs and the input fields last filled by inputVerify.
			if (updateNum == 0) {
				JSONObject infoJson = new JSONObject();
				try {
					infoJson.put("name", inputName);
					infoJson.put("contactPhone", inputPhone);
					infoJson.put("realName", inputRealName);
					infoJson.put("gender", inputSex);
					infoJson.put("birthday", inputBirthday);
					if (!TextUtils.isEmpty(imgUrl)) {
						infoJson.put("imageUrl", imgUrl);
					}
					if (!TextUtils.isEmpty(bigimageUrl)) {
						infoJson.put("bigImageUrl", bigimageUrl);
					}
					infoJson.put("shortDescription", inputShortIntroduction);
					infoJson.put("introduction", inputIntroduction);
					infoJson.put("teacherId", teacherId);
					infoJson.put("teachAge", inputTeachage);
					infoJson.put("email", inputEmail);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				ThreadPoolManager.getInstance().addAsyncTask(
						new SaveInfoThread(myHandler, infoJson));
			}
		}
	}

	class MydialogListener implements MySelectDialog.OnCustomDialogListener {
		@Override
		public void returnSelector(int index) {
			// Only the sex dialog is handled; the chosen index is stored so the dialog can be
			// reopened with it.
			switch (selectItemsId) {
			case R.id.txtSex:
				ageIndex = index;
				txtSex.setText(sexItems[index] + "");
				break;

			default:
				break;
			}
		}
	}

}
