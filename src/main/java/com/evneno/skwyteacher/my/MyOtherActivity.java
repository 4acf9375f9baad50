/*
 * Runs a settings screen: it shows the version, checks for updates, and opens feedback, about, the
 * user agreement and the password screens. It also replays a guide and logs the user out. All
 * bound views share one debounced click listener, and most clicks log an analytics event before
 * they open a screen or act in place. Logout is queued on a thread pool with myHandler, whose
 * message handling clears the stored user and returns to MainActivity. The guide is an overlay
 * whose pages, dot indicators and page listener initGuide rebuilds on each opening. The start
 * button or a final swipe on the last page hides it again.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.my.account.FirstWithdrawActivity;
import com.evneno.skwyteacher.my.account.ModifyPasswordActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.WebViewActivity;
import com.evneno.skwyteacher.net.threads.OutLoginThread;
import com.evneno.skwyteacher.utils.DimenUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;

public class MyOtherActivity extends BaseActivity {

	private ImageView imgReturn;
	private LinearLayout returnLayout, updateLayout, aboutusLayout, loginPasswordLayout, withdrawPasswordLayout,
			greetLayout;
	private Button btnOutLogin;
	private TextView txtProtocol, txtAppName,txtVesion;
	private Context ctx;
	/**
	 * Created in onCreate on the UI thread, so its messages are handled on that thread's looper
	 * and can touch views and start activities.
	 */
	private MyHandler myHandler;
	private String strHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myother);
		ctx = this;
		myHandler = new MyHandler();
		init();
		initData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		returnLayout = (LinearLayout) findViewById(R.id.returnLayout);
		updateLayout = (LinearLayout) findViewById(R.id.updateLayout);
		aboutusLayout = (LinearLayout) findViewById(R.id.aboutusLayout);
		loginPasswordLayout = (LinearLayout) findViewById(R.id.loginPasswordLayout);
		withdrawPasswordLayout = (LinearLayout) findViewById(R.id.withdrawPasswordLayout);
		greetLayout = (LinearLayout) findViewById(R.id.greetLayout);
		txtProtocol = (TextView) findViewById(R.id.txtProtocol);
		txtAppName = (TextView) findViewById(R.id.txtAppName);
		// The guide fields are declared further down but must be bound here, because initGuide and
		// the click listener use them.
		guidePage = (ViewPager) findViewById(R.id.guidePage);
		imgPointLayout = (LinearLayout) findViewById(R.id.imgPointLayout);
		btnStart = (Button) findViewById(R.id.btnStart);
		layout = (RelativeLayout) findViewById(R.id.layout);
		btnOutLogin = (Button) findViewById(R.id.btnOutLogin);
		txtVesion = (TextView) findViewById(R.id.txtVesion);
		
		MyOnClickListener myOnClickListener = new MyOnClickListener();

		imgReturn.setOnClickListener(myOnClickListener);
		returnLayout.setOnClickListener(myOnClickListener);
		updateLayout.setOnClickListener(myOnClickListener);
		aboutusLayout.setOnClickListener(myOnClickListener);
		loginPasswordLayout.setOnClickListener(myOnClickListener);
		withdrawPasswordLayout.setOnClickListener(myOnClickListener);
		btnOutLogin.setOnClickListener(myOnClickListener);
		txtProtocol.setOnClickListener(myOnClickListener);
		greetLayout.setOnClickListener(myOnClickListener);
		btnStart.setOnClickListener(myOnClickListener);

	}

	private void initData(){
		// 版本号
		txtVesion.setText("当前版本" + getVersionName());
		txtAppName.setText("尚课无忧" + getVersionName());
		// Sets a static update listener that shows a toast only for status 1 and ignores every
		// other status; it is also the listener that answers forceUpdate from the update row.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 1:
					Toast.makeText(ctx, "已经是最新版本了", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
	}
	
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns "?" when the package lookup fails, so the version labels still show text instead
		// of "null".
		return packInfo == null ? "?" : packInfo.versionName;
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.loginPasswordLayout:// 登录密码
				CountUtils.onEvent(ctx, "change_password");
				intent.setClass(ctx, ModifyLoginPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.withdrawPasswordLayout:// 提现密码
				CountUtils.onEvent(ctx, "forgot_withdraw_password");
				// Withdraw-password screens open only when the teacher's overall audit status
				// equals PASSED; otherwise a toast is shown. A passed teacher who has a withdraw
				// code goes to the modify screen, and one without goes to the first-time setup
				// screen.
				if (!UserInfo.getInstance().getTeacher().getOperationInfo().getOverallStatus()
						.equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
					Toast.makeText(ctx, "您的信息未审核通过,暂时无法使用此功能", Toast.LENGTH_SHORT).show();
				} else {
					if (UserInfo.getInstance().getTeacher().isHasWithdrawCode()) {
						intent.setClass(ctx, ModifyPasswordActivity.class);
						startActivity(intent);
					} else {
						intent.setClass(ctx, FirstWithdrawActivity.class);
						startActivity(intent);
					}
				}
				break;
			case R.id.updateLayout:// 版本
				CountUtils.onEvent(ctx, "review_app");
				UmengUpdateAgent.forceUpdate(ctx);
				break;
			case R.id.greetLayout:// 问候页面
				CountUtils.onEvent(ctx, "loading_page");
				// initGuide must run before the overlay is shown, because it builds the pages and
				// dots the pager displays; each tap rebuilds them from scratch.
				initGuide();
				layout.setVisibility(View.VISIBLE);
				break;
			case R.id.returnLayout:// 反馈
				CountUtils.onEvent(ctx, "user_feedback");
				intent.setClass(ctx, FeedbackActivity.class);
				startActivity(intent);
				break;
			case R.id.aboutusLayout:// 关于我们
				CountUtils.onEvent(ctx, "about_us");
				intent.setClass(ctx, AboutUsActivity.class);
				startActivity(intent);
				break;
			case R.id.btnOutLogin:// 退出登录
				CountUtils.onEvent(ctx, "logout");
				// Logout is only requested here; the local session is cleared later, when message
				// 1025 reaches myHandler.
				ThreadPoolManager.getInstance().addAsyncTask(new OutLoginThread(myHandler, UserInfo.getInstance().clientId));
				break;
			case R.id.txtProtocol:// 用户协议
				CountUtils.onEvent(ctx, "user_agreement");
				// A separate Intent is built because this screen needs extras; the shared intent
				// above is only used through setClass.
				Intent intent1 = new Intent(ctx, WebViewActivity.class);
				intent1.putExtra("url", "http://www.app-site.example/protocol.html");
				intent1.putExtra("title", "用户协议");
				startActivity(intent1);
				break;
			case R.id.btnStart:// 开始体验
				layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	}

	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1025:// 退出登录
				// Teacher, phone and password are nulled in memory before the stored copy is
				// deleted. CLEAR_TOP then brings back an existing MainActivity by closing the
				// activities above it in the task.
				UserInfo.getInstance().setTeacher(null);
				UserInfo.getInstance().setPhone(null);
				UserInfo.getInstance().setPassword(null);
				UserInfo.getInstance().deleteUserInfo(ctx);
				Intent intent = new Intent();
				intent.setClass(ctx, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 2000:// 显示失败提示
				// The message object may be null or may carry the text "null"; both cases, and
				// empty text, are skipped so no blank or meaningless toast appears.
				strHint = msg.obj != null ? msg.obj.toString() : null;
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	private ViewPager guidePage;
	private LinearLayout imgPointLayout;
	private Button btnStart;
	private RelativeLayout layout;
	private ArrayList<ImageView> views;// 图片组
	/**
	 * Four guide images; their count fixes both the number of pages and the number of indicator
	 * dots.
	 */
	private int[] guidesId = { R.drawable.guide_bg_one, R.drawable.guide_bg_two, R.drawable.guide_bg_three,
			R.drawable.guide_bg_four };
	private ImageView[] tips;// 小圆点组
	/**
	 * Cleared only while the user drags, and set again on settling or idle, so the idle handler
	 * can tell a drag that ended without settling.
	 */
	private boolean misScrolled = true;

	// 初始化引导图片列表
	private void initGuide() {
		// 实例化图片列表
		views = new ArrayList<ImageView>();
		tips = new ImageView[guidesId.length];

		// 设置图片
		for (int i = 0; i < guidesId.length; i++) {
			ImageView iv = new ImageView(ctx);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 设置图片背景
			iv.setImageResource(guidesId[i]);
			views.add(iv);
		}

		// Dots from an earlier opening are removed first, so reopening the guide does not add a
		// second row.
		if (imgPointLayout.getChildCount() > 0) {
			imgPointLayout.removeAllViews();
		}
		// 添加小圆点数量
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(ctx);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout party_more = new LinearLayout(ctx);
			// Each dot is 10dp square with weight 1 and sits in its own LinearLayout; the margins
			// of 5 are raw pixels, not dip.
			LinearLayout.LayoutParams linerLayoutParames = new LinearLayout.LayoutParams(DimenUtils.dip2px(ctx, 10),
					DimenUtils.dip2px(ctx, 10), 1F);
			linerLayoutParames.leftMargin = 5;
			linerLayoutParames.rightMargin = 5;
			party_more.addView(imageView, linerLayoutParames);
			tips[i] = imageView;

			// The first dot starts with banner_lunbo_default and the rest with
			// banner_lunbo_selected, the same pattern setImageBackground later gives the current
			// page.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.banner_lunbo_default);
			} else {
				tips[i].setBackgroundResource(R.drawable.banner_lunbo_selected);
			}
			imgPointLayout.addView(party_more);
		}
		MyAdapter adapter = new MyAdapter();
		guidePage.setAdapter(adapter);
		guidePage.setOnPageChangeListener(new ImagePageChangeListener());
	}

	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// 当滑动到末页
				if (guidePage.getCurrentItem() == guidePage.getAdapter().getCount() - 1 && !misScrolled) {
					layout.setVisibility(View.GONE);
				}
				misScrolled = true;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				misScrolled = false;
				break;

			case ViewPager.SCROLL_STATE_SETTLING:
				misScrolled = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// The modulo keeps the index inside the dot array; with four pages and four dots,
			// index 2 maps to 2.
			setImageBackground(index % guidesId.length);
		}
	}

	/**
	 * Gives the dot at selectItemsIndex banner_lunbo_default and every other dot
	 * banner_lunbo_selected.
	 */
	private void setImageBackground(int selectItemsIndex) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItemsIndex) {
				tips[i].setBackgroundResource(R.drawable.banner_lunbo_default);
			} else {
				tips[i].setBackgroundResource(R.drawable.banner_lunbo_selected);
			}
		}
	}

	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Reports zero pages until initGuide has filled views.
			return views == null ? 0 : views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are the prebuilt ImageViews, added on demand and removed by destroyItem; the
			// view itself is the page key that isViewFromObject compares.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

	}

	public static final int USER_TYPE_STUDENT = 1;
	public static final int USER_TYPE_TEACHER = 2;
}
