/*
 * Hosts the bottom tab bar and swaps four tab fragments inside one content frame. Each tab switch
 * goes through turnToFragment, which finds fragments by their class simple name, creates them on
 * first use, hides the current one and records the new class in thisFragment; the matching radio
 * button is checked in a separate call. onCreate registers with EventBus, restores thisFragment,
 * wires the tabs, asks the presenter for the guide, opens any push notice passed from the launch
 * screen and shows the home tab. Back uses a two-press exit with a 2-second window.
 */
package com.evneno.skwyteacher.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Message;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.event.MainActivityEvent;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.view.MyRadioButton;
import com.evneno.skwyteacher.common.view.RadioButtonManage;
import com.evneno.skwyteacher.homepage.HomePageFragment;
import com.evneno.skwyteacher.im.listener.ImMessageEvent;
import com.evneno.skwyteacher.information.InformationDetialActivity;
import com.evneno.skwyteacher.information.InformationFragment;
import com.evneno.skwyteacher.main.biz.RunCallback;
import com.evneno.skwyteacher.main.presenter.MainPresenter;
import com.evneno.skwyteacher.main.view.IMainView;
import com.evneno.skwyteacher.my.MyFragment;
import com.evneno.skwyteacher.schedule.ScheduleFragment;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主Activity
 */
public class MainActivity extends BaseActivity implements IMainView {

	private RadioButton rdoBtnHomepage;
	private RadioButton rdoBtnSchedule;
	private RadioButton rdoBtnNews;
	private RadioButton rdoBtnMy;
	private Context ctx;
	private RadioButtonManage radioButtonManage;
	/**
	 * Class of the fragment now shown; it is the from argument of the next switch and is saved and
	 * restored when the activity is recreated.
	 */
	private Class<? extends Fragment> thisFragment = HomePageFragment.class;
	private ImageView txtRedPoint;
	/**
	 * Created during field initialization, before onCreate runs, with this activity as both
	 * context and view.
	 */
	private MainPresenter mainPresenter = new MainPresenter(this, this);
	/**
	 * Static, so every instance shares the exit flag and it lasts as long as the process.
	 */
	private static Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		EventBus.getDefault().register(this);
		// 获取屏幕像素宽度
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The width is in pixels and is stored on UserInfo before any fragment is added.
		int width = wm.getDefaultDisplay().getWidth();
		UserInfo.getInstance().setScreenWidth(width);
		ctx = this;
		if (savedInstanceState != null) {
			// The restored class becomes the from fragment when initData switches to the home tab.
			thisFragment = (Class<? extends Fragment>) savedInstanceState.get("class");
		}
		init();
		mainPresenter.guide();
		noticeJump();// 消息通知跳转
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("class", thisFragment);// 保存当前正在控制的fragment
		super.onSaveInstanceState(outState);
	}

	/**
	 * 推送(运营)消息跳转
	 */
	private void noticeJump() {
		// LoadingActivity puts this extra when it starts this screen; without it nothing is
		// opened.
		Message notice = (Message) getIntent().getSerializableExtra("notice");
		if (notice != null) {
			Intent intent = new Intent();

			// 资讯
			if (notice.getT().equals("news")) {
				intent.setClass(ctx, InformationDetialActivity.class);
				intent.putExtra("newsId", notice.getId());
			}
			// Banner跳转
			if (notice.getT().equals("r")) {
				if (notice.getR().equals(Message.JumpType.b)) { // 如果跳转类型为banner
					intent.setClass(ctx, InformationDetialActivity.class);
					intent.putExtra("bannerId", notice.getId());
				} else if (notice.getR().equals(Message.JumpType.n)) {// 如果跳转类型为news
					intent.setClass(ctx, InformationDetialActivity.class);
					intent.putExtra("newsId", notice.getId());
				}
			}
			// 未知的跳转类型没有目标页面，不跳转
			if (intent.getComponent() != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations from init and onCreate: the red-point view is removed from
		// ImMessageEvent and this activity from EventBus.
		ImMessageEvent.getInstance(ctx).removeAllMsgView(txtRedPoint);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		txtRedPoint = (ImageView) findViewById(R.id.txtRedPoint);
		ImMessageEvent.getInstance(ctx).putAllMsgView(txtRedPoint);

		rdoBtnHomepage = (MyRadioButton) findViewById(R.id.rdoBtnHomepage);
		rdoBtnSchedule = (MyRadioButton) findViewById(R.id.rdoBtnSchedule);
		rdoBtnNews = (MyRadioButton) findViewById(R.id.rdoBtnNews);
		rdoBtnMy = (MyRadioButton) findViewById(R.id.rdoBtnMy);
		ItemOnclickListener itemOnclickListener = new ItemOnclickListener();
		rdoBtnHomepage.setOnClickListener(itemOnclickListener);
		rdoBtnSchedule.setOnClickListener(itemOnclickListener);
		rdoBtnNews.setOnClickListener(itemOnclickListener);
		rdoBtnMy.setOnClickListener(itemOnclickListener);

		// Buttons are keyed by view id, so checkRadioButton(int, boolean) can find them; the home
		// button is checked at start.
		radioButtonManage = new RadioButtonManage(ctx);
		radioButtonManage.addRadioButton(rdoBtnHomepage.getId(), rdoBtnHomepage);
		radioButtonManage.addRadioButton(rdoBtnSchedule.getId(), rdoBtnSchedule);
		radioButtonManage.addRadioButton(rdoBtnNews.getId(), rdoBtnNews);
		radioButtonManage.addRadioButton(rdoBtnMy.getId(), rdoBtnMy);
		radioButtonManage.checkRadioButton(rdoBtnHomepage, true);
	}

	/**
	 * 设置底部RadioButton启动情况
	 * 
	 * @param rdoBtnId
	 * @param isCheck
	 */
	@Override
	public void checkRadioButton(int rdoBtnId, boolean isCheck) {
		radioButtonManage.checkRadioButton(rdoBtnId, isCheck);
	}

	/**
	 * 切换Fragment
	 * 
	 * @param fromFragmentClass
	 * @param toFragmentClass
	 * @param args
	 */
	public void turnToFragment(Class<? extends Fragment> fromFragmentClass, Class<? extends Fragment> toFragmentClass,
			Bundle args) {
		// Fragments are tagged with their class simple name, so each class has at most one
		// instance here, and a later switch to it reuses that instance.
		FragmentManager fm = this.getFragmentManager();
		String fromTag = fromFragmentClass.getSimpleName();
		String toTag = toFragmentClass.getSimpleName();

		Fragment fromFragment = fm.findFragmentByTag(fromTag);
		Fragment toFragment = fm.findFragmentByTag(toTag);

		if (toFragment == null) {
			try {
				// A new fragment needs a public no-argument constructor; if creation fails, the
				// exceptions are only printed.
				toFragment = toFragmentClass.newInstance();
				toFragment.setArguments(args);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}

		// Non-empty args are merged into the fragment's argument bundle, so a fragment created
		// earlier also receives them.
		if (args != null && !args.isEmpty()) {
			toFragment.getArguments().putAll(args);
		}

		FragmentTransaction ft = fm.beginTransaction();
		// First display hides the current fragment, if any, and adds the target under its tag;
		// later displays hide the current one and show the target. Example: Home to Schedule the
		// first time adds Schedule; Schedule back to Home then shows the existing Home.
		if (!toFragment.isAdded()) {
			if (fromFragment != null) {
				ft.hide(fromFragment);
			}
			ft.add(R.id.content_frame, toFragment, toTag);
		} else {
			ft.hide(fromFragment).show(toFragment);
		}
		// commitAllowingStateLoss lets the switch go through even after onSaveInstanceState,
		// though such a transaction may be lost when the state is restored.
		ft.commitAllowingStateLoss();

		thisFragment = toFragmentClass;
	}

	private void initData() {
		// On a fresh start thisFragment is already HomePageFragment, so from and to are the same
		// class; no fragment has that tag yet, so home is simply added.
		turnToFragment(thisFragment, HomePageFragment.class, null);
	}

	/**
	 * 响应事件
	 * 
	 * @param mainActivityEvent
	 */
	@Subscribe
	public void onEventMainThread(MainActivityEvent mainActivityEvent) {
		// Index 1 switches to the schedule tab and checks its button; index 0 and any other index
		// do nothing.
		int index = mainActivityEvent.getIndex();
		switch (index) {
		case 0:

			break;
		case 1:
			turnToFragment(thisFragment, ScheduleFragment.class, null);
			checkRadioButton(R.id.rdoBtnSchedule, true);
			break;
		}
	}

	private class ItemOnclickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.rdoBtnHomepage:
				turnToFragment(thisFragment, HomePageFragment.class, null);
				checkRadioButton(v.getId(), true);
				break;
			case R.id.rdoBtnSchedule:
				turnToFragment(thisFragment, ScheduleFragment.class, null);
				checkRadioButton(v.getId(), true);
				break;
			case R.id.rdoBtnNews:
				turnToFragment(thisFragment, InformationFragment.class, null);
				checkRadioButton(v.getId(), true);
				break;
			case R.id.rdoBtnMy:
				// Without teacher info the presenter is asked to load it, given this tab's id, and
				// no switch happens here.
				if (UserInfo.getInstance().getTeacher() == null) {
					mainPresenter.getTeacherInfo(R.id.rdoBtnMy);
				} else {
					turnToFragment(thisFragment, MyFragment.class, null);
					checkRadioButton(v.getId(), true);
				}
				break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
			return true;
		}
		// Returning false lets the system go on handling other keys.
		return false;
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		// Example: Back at 0 s shows the hint and starts a 2000 ms timer; Back again at 1.5 s
		// finishes and exits the process; Back at 2.5 s finds the flag reset and starts over.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出标记

		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	public Context getContext() {
		return ctx;
	}

	@Override
	public void initGuide() {
		// The guide view is made visible below and hides itself when its callback runs.
		final GuideView guideView = (GuideView) this.findViewById(R.id.guideView);
		guideView.setViewCallBack(new RunCallback() {

			@Override
			public void callBack() {
				guideView.setVisibility(View.GONE);
			}
		});
		guideView.setVisibility(View.VISIBLE);
	}
}
