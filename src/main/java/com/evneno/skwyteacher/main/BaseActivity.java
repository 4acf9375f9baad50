package com.evneno.skwyteacher.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.evneno.skwyteacher.common.MyLoadingDialog;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.view.IBaseView;

/**
 * 所有页面的基类：加载框、提示、登录失效处理
 */
public class BaseActivity extends Activity implements IBaseView {
	protected MyLoadingDialog pd;
	/**
	 * isRunning covers a single request; runningThreads counts parallel ones.
	 */
	private boolean isRunning = false;
	/** 并行请求中还未结束的个数 */
	private int runningThreads = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pd = MyLoadingDialog.createDialog(this, "");
		ActivityTaskManager.getInstance().putActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityTaskManager.getInstance().removeActivity(this);
		// Dismisses the dialog before the window goes away.
		if (pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 沉浸式状态栏
	 */
	public void setStatusBarTranslucent() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	@Override
	public void showMessage(String strHint) {
		Toast.makeText(this, strHint, Toast.LENGTH_SHORT).show();
	}

	@Override
	public synchronized void setIsRunningPD(boolean isRunning) {
		this.isRunning = isRunning;
		if (!isRunning) {
			runningThreads = 0; // 出错时不再等并行请求
		}
		showPD();
	}

	@Override
	public synchronized void setIsRunningPDThread(boolean isRunning) {
		// Never goes below zero, so extra false calls have no effect.
		runningThreads = isRunning ? runningThreads + 1 : Math.max(0, runningThreads - 1);
		showPD();
	}

	private void showPD() {
		// Only shows, never dismisses; checkRunning dismisses. Nothing is shown once the activity
		// is finishing.
		if (isRunningPD() && !pd.isShowing() && !isFinishing()) {
			pd.show();
		}
	}

	@Override
	public boolean isRunningPD() {
		return isRunning || runningThreads > 0;
	}

	@Override
	public void checkRunning() {
		if (!isRunningPD() && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * 登录失效，打开登录页
	 */
	@Override
	public void startAutoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Brings an existing LoginActivity to the front instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
}
