/*
 * Runs the launch screen: it starts the push and map SDKs, reads the installed version name and
 * queues a server version check, then handles every result in MyHandler on the main thread. When
 * no update is reported, or the user answers the optional update prompt, runThread fetches the
 * city list, starts location and waits until at least 3 seconds have passed since onCreate before
 * posting the jump to MainActivity. The city list and the location fix can arrive in either order,
 * and both paths call initCity. A forced update downloads the APK, checks its package name and
 * signatures against this app and hands it to the installer.
 */
package com.evneno.skwyteacher.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Address;
import com.evneno.skwyteacher.basedata.City;
import com.evneno.skwyteacher.basedata.Message;
import com.evneno.skwyteacher.basedata.UpDataVersion;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.MyUpdateDialog;
import com.evneno.skwyteacher.db.ToDoDatabaseHelper;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetCityThread;
import com.evneno.skwyteacher.net.threads.GetServerVersionThread;
import com.igexin.sdk.PushManager;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 启动页：检查版本更新、定位并加载城市列表后跳转到主页面
 */
public class LoadingActivity extends BaseActivity {
	// 百度地图定位
	public LocationClient mLocationClient = null;
	/**
	 * Located city built by MyLocationListener; null until the first fix, read by initCity and by
	 * the city-list case when it logs launch events.
	 */
	private City locCity;
	private MyHandler myHandler;
	public BDLocationListener myListener = new MyLocationListener();
	private ArrayList<City> cityList;// 城市列表
	/**
	 * Launch time taken in onCreate; the waiting thread in runThread measures against it, so the
	 * screen lasts at least 3000 ms in total, not 3000 ms counted from runThread.
	 */
	private long starTime;
	/**
	 * Passed on unchanged to MainActivity in the 5000 case.
	 */
	private Message notice;//消息通知(运营推送)
	private String strHint;
	private UpDataVersion upDataVersion;//版本更新信息类
	private Context ctx;
	/**
	 * Set by getVersionName; it stays null if the package lookup fails and is then passed as null
	 * to the version check.
	 */
	private String clientVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		ctx = this;
		myHandler = new MyHandler();
		setStatusBarTranslucent();
		starTime = System.currentTimeMillis();
		notice = (Message) this.getIntent().getSerializableExtra("notice");
		initData();
		// Must run before the next line, because clientVersion is read when the version-check task
		// is constructed.
		getVersionName();
		ThreadPoolManager.getInstance().addAsyncTask(new GetServerVersionThread(myHandler,clientVersion));
	}
	private void initData() {
		//初始化推送与百度地图SDK
		PushManager.getInstance().initialize(this.getApplicationContext());
		SDKInitializer.initialize(this.getApplicationContext());
	}
	/**
	 * Creates the database helper and closes it again; it runs on the waiting thread, so its time
	 * counts toward the 3000 ms rather than adding to it.
	 */
	private void loadData() {
		ToDoDatabaseHelper todoDB = new ToDoDatabaseHelper(this);
		todoDB.close();
	}
	/**
	 * 注册定位服务
	 */
	private void registerGPS() {
		mLocationClient = new LocationClient(this.getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(500);// 设置发起定位请求的间隔时间为500ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(false);// 返回的定位结果不包含手机机头的方向
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	/**
	 * Each call queues another city task, creates a new LocationClient and starts another waiting
	 * thread; it is reached from the no-update path, the update-prompt answers and message 4000.
	 */
	private void runThread(){
		ThreadPoolManager.getInstance().addAsyncTask(new GetCityThread(myHandler));
		registerGPS();
		//启动等待线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadData();// 更新数据库
				long nowTime;
				// Example: if runThread starts 1200 ms after onCreate and loadData takes 300 ms,
				// the loop spins about 1500 ms more; if 3000 ms have already passed, it exits
				// after one check and message 5000 is posted at once.
				do {
					nowTime = System.currentTimeMillis();
				} while (nowTime - starTime <= 3000);
				myHandler.sendEmptyMessage(5000);
			}
		}).start();
	}
	/**
	 * 初始化城市
	 */
	private void initCity() {
		// Called from both the city-list message and the location callback, so whichever arrives
		// second does the match; the default city is set only when the located code appears in
		// cityList, otherwise the current default stays as it is.
		if (locCity != null && cityList != null) {
			for (City city : cityList) {
				if (city.getCode().equals(locCity.getCode())) {
					UserInfo.getInstance().setDeftCity(locCity);
				}
			}
		}
	}
	/**
	 * 获取当前客户端版本号
	 */
	private void getVersionName() {
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			clientVersion = packInfo.versionName;
			UserInfo.getInstance().setClientVersion(clientVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理消息的Handler
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Forwards the notice from the launching intent and finishes this screen so Back
				// does not return to it.
				case 5000:// 跳转到主页面
					Intent intent = new Intent(ctx, MainActivity.class);
					intent.putExtra("notice", notice);
					startActivity(intent);
					finish();
					break;
				// 版本号
				case 997:
					// A null obj or a version with no new release both go to the else branch and
					// continue the launch directly.
					upDataVersion = msg.obj != null ? (UpDataVersion) msg.obj : null;
					if (upDataVersion != null && upDataVersion.isNewVersionAvailable()) {
						// 判断是否强制更新
						if (upDataVersion.isForceUpgrade()) {
							showUpdataDialog();
						} else {
							// A non-forced update is left to UmengUpdateAgent; statuses 5, 6 and 7
							// from its dialog all continue the launch, and any other status leaves
							// this screen waiting.
							UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

								@Override
								public void onClick(int status) {
									/** 根据按钮类型，做相应的处理 **/
									switch (status) {
									case 5:
										runThread();
										break;
									case 6:
										runThread();
										break;
									case 7:
										runThread();
										break;
									}
								}
							});
							UmengUpdateAgent.update(ctx);
							UmengUpdateAgent.setUpdateOnlyWifi(false);
						}
					} else {
						runThread();
					}
					break;
				// 城市列表
				case 1003:
					@SuppressWarnings("unchecked")
					HashMap<String, Object> map = msg.obj == null ? null : (HashMap<String, Object>) msg.obj;
					if (map != null) {
						cityList = (ArrayList<City>) map.get("cityList");
						// An empty code is logged when no location fix has arrived yet, together
						// with the no_location_service event.
						String cityCode = "";
						if (locCity != null) {
							cityCode = locCity.getCode();
						} else {
							CountUtils.onEvent(ctx, "no_location_service");
						}
						CountUtils.onEvent(ctx, "app_launched", cityCode);
						initCity();
					}
					break;

				// 提示信息（如访问服务器失败）
				case 2000:
					strHint = msg.obj != null ? msg.obj.toString() : null;
					// Skips null, empty and the literal text "null".
					if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
						Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					}
					break;
				// Message 4000 also continues the launch through runThread.
				case 4000:
					runThread();
					break;
			}
		}
	}
 
	/**
	 * Shows a non-cancelable dialog with the server's update text; confirming starts downLoadApk.
	 */
	protected void showUpdataDialog() {
		MyUpdateDialog builer = new MyUpdateDialog(this, upDataVersion.getMessage(),
				new MyUpdateDialog.OnCustomDialogListener() {

					@Override
					public void comfirm() {
						downLoadApk();
					}

					@Override
					public void cancel() {
						android.os.Process.killProcess(android.os.Process.myPid());
						// 开始读秒
						runThread();
					}
				});
		builer.setCancelable(false);// 弹出的窗口不可取消
		builer.show();
	}

	protected void downLoadApk() {
		final ProgressDialog pd;
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCancelable(false);
		pd.setMessage("正在下载");
		pd.show();

		new Thread() {
			@Override
			public void run() {
				try {
					File file = getFileFromServer(upDataVersion.getAppUrl(), pd);
					sleep(3000);
					// A null file (external storage not mounted) also fails here; a file whose
					// package name or signatures differ is deleted, and the thrown exception leads
					// to the failure hint.
					if (!isSignedLikeThisApp(file)) {
						if (file != null) {
							file.delete();
						}
						throw new IllegalStateException();
					}
					installApk(file);
					// 结束掉进度条对话框
					if (pd.isShowing()) {
						pd.dismiss();
					}
				} catch (Exception e) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
					// A Toast needs the main thread, so the failure text goes through myHandler as
					// message 2000 instead of being shown on this thread.
					android.os.Message msg = new android.os.Message();
					msg.what = 2000;
					strHint = "下载失败";
					msg.obj = strHint;
					myHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Returns null when external storage is not mounted; otherwise it writes the response to a
	 * fixed file name in the external storage root, replacing any earlier download, and returns
	 * that file.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		// 如果相等的话表示sd卡存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();

			File file = new File(Environment.getExternalStorageDirectory(), "skwyTeacherUpdata.apk");
			FileOutputStream fos = new FileOutputStream(file);

			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Progress is the running byte total; example: a 2500-byte body read as 1024, 1024 and
			// 452 bytes sets progress to 1024, 2048, then 2500.
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;

				// 获取当前下载量
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	/**
	 * True only when the archive can be parsed, has at least one signature, declares this app's
	 * package name and has a signature array equal, element by element and in order, to the
	 * installed app's.
	 */
	private boolean isSignedLikeThisApp(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * A null location is ignored and the client keeps requesting.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				locCity = new City();
				// The SDK's city code is what initCity matches against cityList.
				locCity.setCode(location.getCityCode());
				locCity.setName(location.getCity());

				Address address = new Address();
				address.setCity(location.getCity());
				address.setCounty(location.getDistrict());
				address.setProvince(location.getProvince());

				address.setLat(location.getLatitude());
				address.setLon(location.getLongitude());

				UserInfo.getInstance().setLocAddress(address);
				initCity();
				// Stopping after the first non-null fix ends the repeated 500 ms requests set up
				// in registerGPS.
				mLocationClient.stop();
			}
		}

	}

}
