/*
 * Lets the user add or edit an address with a three-level province, city and district picker
 * filled from a local database, a street field that shows Baidu place suggestions in a popup, and
 * a save step that geocodes the street before returning it. onCreate picks the starting region
 * from the passed address in edit mode, or from the user's located address otherwise, then fills
 * the wheels. On save, the street is geocoded within the chosen city. The geocode callback either
 * returns the address directly when no teacher is logged in, or sends it as JSON through
 * SaveAddressThread, whose messages reach MyHandler and jsonAnalysis. Successful saves return the
 * address as the "address" extra with result code 3004.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Address;
import com.evneno.skwyteacher.basedata.City;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.db.ToDoDatabaseHelper;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.SaveAddressThread;
import com.evneno.skwyteacher.utils.DimenUtils;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.utdid2.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current names and indices below are the shared selection: the wheels change it only when
 * confirmed, and the save and geocode callbacks read it.
 */
public class AddNewAddressActivity extends BaseActivity {
	private ImageView imgReturn;
	private EditText txtInputAddr;
	private TextView txtDomain;
	private LinearLayout wvLayout;
	private WheelView wvProvince;
	private WheelView wvCity;
	private WheelView wvArea;// 三个滚轮
	private Button btnCancel;
	private Button btnConfirm;
	private View clickView;// 点击空白区域消失选择框
	/**
	 * Last confirmed wheel positions; the picker is reset to them each time it opens, and
	 * getWheelIndex derives them from the current names.
	 */
	private int mCurrentProviceIndex = 0;// 当前省组件的索引
	private int mCurrentCityIndex = 0;// 当前城市组件的索引
	private String mCurrentAreaName = "";// 地区名称
	private int mCurrentAreaIndex = 0;// 当前地区组件的索引
	private String mCurrentProviceName;// 省的名称
	private String mCurrentCityName;// 城市名称
	/**
	 * Each list backs one wheel adapter, so a wheel position is also an index into its list;
	 * cityList and zoneList are replaced whenever a higher wheel changes.
	 */
	private ArrayList<City> proList;// 省数据集合
	private ArrayList<City> cityList; // 城市数据集合
	private ArrayList<City> zoneList;// 地区数据集合
	private ToDoDatabaseHelper toDoDatabaseHelper;
	private PopupWindow pop;
	private SuggestionSearch mSuggestionSearch; // 百度Api
	private ArrayList<String> searchList; // 接收百度返回数据的集合
	private ListView popuplistView; // popWindow的ListView
	private PopupAdapter popupAdapter; // PopupAdapter
	/**
	 * Tracks whether pop is on screen, since the suggestion callback and initmPopupWindowView
	 * choose between dismissing, refreshing and showing on it.
	 */
	private boolean isShow = false; // popWindow显示控制位
	/**
	 * Set from a successful geocode and read at once to fill lat and lon.
	 */
	private LatLng location; // 用户输入范围的具体坐标值
	private String strHint;
	private boolean isNeedSearch = true;
	private Address address; // 传入的地址对象
	/**
	 * In edit mode it starts as the passed address so its id can be sent; it is later replaced by
	 * the locally built or server-returned address.
	 */
	private Address returnAddress; // 服务器返回保存的地址对象
	/**
	 * Besides addNew and edit, addNewDef is handled as a new address that is sent as the default.
	 */
	private String state; // 状态，addNew：添加新地址；edit：编辑地址
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * Captured when save is pressed and read by the geocode callback, which also puts it in the
	 * not-found hint.
	 */
	private String inputStreet; // 用户输入的具体地址
	private MyHandler myHandler;
	/**
	 * Set when the save request asks for a default address, so jsonAnalysis also makes the reply
	 * the teacher's default.
	 */
	private boolean isDefaultFlag = false;
	private Button btnSave;
	private View popLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialized before any search object is created from it.
		SDKInitializer.initialize(getApplicationContext());
		mSuggestionSearch = SuggestionSearch.newInstance();
		setContentView(R.layout.activity_addnewaddress);
		// A recreated activity takes state and address from the saved bundle instead of the
		// launching intent.
		if (savedInstanceState != null) {
			state = savedInstanceState.getString("state");
			address = (Address) savedInstanceState.getSerializable("address");
		} else {
			Intent intent = getIntent();
			state = intent.getStringExtra("state");
			address = (Address) intent.getSerializableExtra("address");
		}
		toDoDatabaseHelper = new ToDoDatabaseHelper(this);// 初始化数据库操作对象
		init();
		// New addresses, and any case with no logged-in teacher, start from the located address;
		// only edit starts from the passed address.
		if (state.equals("addNew") || UserInfo.getInstance().getTeacher() == null || state.equals("addNewDef")) {
			locationDomain();
		} else {
			if (state.equals("edit")) {
				// Keeping the passed address here lets the geocode callback send its id.
				returnAddress = address;
				mCurrentProviceName = address.getProvince();
				mCurrentAreaName = address.getCounty();
				mCurrentCityName = address.getCity();
				// This runs before proList is assigned below, which is why getWheelIndex loads the
				// lists itself when they are null.
				getWheelIndex();
				txtDomain.setText(mCurrentProviceName + ">" + mCurrentCityName + ">" + mCurrentAreaName);
				txtInputAddr.setText(address.getStreet());
			}
		}
		myHandler = new MyHandler();
		proList = toDoDatabaseHelper.getAllProvince();
		wvProvince.setViewAdapter(new MyWheelViewAdapter(proList));// 为下拉列表绑定内容
		// The province wheel is set before updateCities, which reads its current position to
		// choose the city list.
		wvProvince.setCurrentItem(mCurrentProviceIndex);
		wvProvince.setVisibleItems(7);// 显示item的个数
		wvCity.setVisibleItems(7);
		wvArea.setVisibleItems(7);
		updateCities(); // 更新城市列表
		updateAreas(); // 更新地区列表
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored so onCreate can rebuild the same mode and address after recreation.
		outState.putString("state", state);
		outState.putSerializable("address", address);
		super.onSaveInstanceState(outState);
	}

	private void init() {
		popLine = findViewById(R.id.popLine);
		btnSave = (Button) findViewById(R.id.btnSave);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		clickView = findViewById(R.id.clickView);

		wvProvince = (WheelView) findViewById(R.id.wvProvince);
		wvCity = (WheelView) findViewById(R.id.wvCity);
		wvArea = (WheelView) findViewById(R.id.wvArea);

		wvLayout = (LinearLayout) findViewById(R.id.wvLayout);
		txtDomain = (TextView) findViewById(R.id.txtDomain);
		txtInputAddr = (EditText) findViewById(R.id.txtInputAddr);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		txtDomain.setOnClickListener(myOnClickListener);

		MyOnWheelChangedListener myOnWheelChangedListener = new MyOnWheelChangedListener();
		wvProvince.addChangingListener(myOnWheelChangedListener);
		wvCity.addChangingListener(myOnWheelChangedListener);
		wvArea.addChangingListener(myOnWheelChangedListener);

		imgReturn.setOnClickListener(myOnClickListener);
		clickView.setOnClickListener(myOnClickListener);
		btnConfirm.setOnClickListener(myOnClickListener);
		btnCancel.setOnClickListener(myOnClickListener);
		btnSave.setOnClickListener(myOnClickListener);
		OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() { // 创建百度搜索建议事件监听
					@Override
					public void onGetSuggestionResult(SuggestionResult res) {
						// A missing result hides any showing popup instead of leaving stale
						// suggestions.
						if (res == null || res.getAllSuggestions() == null) {
							if (isShow) {
								pop.dismiss();
								isShow = false;
							}
							return;
						} else {
							// A fresh list is built on each result, and PopupAdapter reads
							// searchList directly. initmPopupWindowView notifies the adapter once
							// the popup exists.
							searchList = new ArrayList<String>();
							for (SuggestionResult.SuggestionInfo sInfo : res.getAllSuggestions()) {
								searchList.add(sInfo.key);
							}
						}
						// Called on each non-empty result, either to build the popup or to refresh
						// or re-show it.
						initmPopupWindowView();
					}
				};
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		txtInputAddr.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Suggestions are only requested once a city name is known, and are scoped to it;
				// text set by a suggestion tap also triggers a new request.
				if (mCurrentCityName != null && !StringUtils.isEmpty(mCurrentCityName.trim())) {
					mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).city(mCurrentCityName));
				}
			}
		});
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() { // 搜索事件的初始化
					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						// Reverse geocoding is not requested in this activity, so this callback
						// only checks the result.
						if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
							return;
						} else {
						}
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {
						if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
							// A failed geocode is reported through the handler's 2000 message,
							// which shows the hint as a toast.
							strHint = "没有找到'" + inputStreet + "'的具体坐标,请输入更具体的地址";
							myHandler.sendMessage(myHandler.obtainMessage(2000, strHint));
						} else {
							location = result.getLocation();
							// Without a teacher the address is built and returned locally, with no
							// server request.
							if (UserInfo.getInstance().getTeacher() == null) {
								returnAddress = new Address();
								returnAddress.setCity(mCurrentCityName);
								returnAddress.setCounty(mCurrentAreaName);
								returnAddress.setProvince(mCurrentProviceName);
								returnAddress.setStreet(inputStreet);
								returnAddress.setLat(location.latitude);
								returnAddress.setLon(location.longitude);
								Intent intent = new Intent();
								intent.putExtra("address", returnAddress);
								setResult(3004, intent);
								finish();
							} else {
								JSONObject jsonObject = new JSONObject();
								try {
									// Only edit sends an id; both new-address states omit it.
									if (state.equals("addNew")) {
									} else {
										if (state.equals("edit")) {
											jsonObject.put("id", returnAddress.getId());
										}
									}
									jsonObject.put("province", mCurrentProviceName);
									jsonObject.put("city", mCurrentCityName);
									jsonObject.put("county", mCurrentAreaName);
									jsonObject.put("street", inputStreet);
									// Coordinates are sent as strings by concatenating with an
									// empty string.
									jsonObject.put("lon", location.longitude + "");
									jsonObject.put("lat", location.latitude + "");
									if (state.equals("addNewDef")) {
										jsonObject.put("defaultFlag", true);
										isDefaultFlag = true;
									}
									// The first address of a teacher who has no default is always
									// sent as the default, whatever the state.
									if (UserInfo.getInstance().getTeacher().getDefaultAddress() == null) {
										jsonObject.put("defaultFlag", true);
										isDefaultFlag = true;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The save runs on the thread pool and reports back through
								// myHandler.
								ThreadPoolManager.getInstance().addAsyncTask(new SaveAddressThread(myHandler, jsonObject));
							}
						}
					}
				});
	}

	/**
	 * Fills the region from the located address, using a fixed default name for each missing part;
	 * with no located address the names stay null, so the picker starts at position 0 and no
	 * suggestions are requested until a region is confirmed.
	 */
	private void locationDomain() {
		if (null != UserInfo.getInstance().getLocAddress()) {
			mCurrentProviceName = (null == UserInfo.getInstance().getLocAddress().getProvince() ? "浙江省" : UserInfo.getInstance().getLocAddress().getProvince());
			mCurrentAreaName = (null == UserInfo.getInstance().getLocAddress().getCounty() ? "西湖区" : UserInfo.getInstance().getLocAddress().getCounty());
			mCurrentCityName = (null == UserInfo.getInstance().getLocAddress().getCity() ? "杭州市" : UserInfo.getInstance().getLocAddress().getCity());
			getWheelIndex();
			txtDomain.setText(mCurrentProviceName + ">" + mCurrentCityName + ">" + mCurrentAreaName);
		}
	}

	/**
	 * The first call builds the popup and shows it under popLine. Every later call refreshes the
	 * list if the popup is showing, otherwise shows it under the input field.
	 */
	public void initmPopupWindowView() { // 创建百度搜索建议的popupWindow
		// The popup and its adapter are created together on the first call only.
		if (pop == null) {
			if (popupAdapter == null) {
				popupAdapter = new PopupAdapter(this);
				popuplistView = new ListView(this);
				popuplistView.setDivider(getResources().getDrawable(R.drawable.line));
				popuplistView.setDividerHeight(DimenUtils.dip2px(this, 1));
				// Full-width popup whose height follows the number of suggestion rows.
				pop = new PopupWindow(popuplistView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				popuplistView.setAdapter(popupAdapter);
				// INPUT_METHOD_NEEDED lets the keyboard stay up while the popup shows, so typing
				// can continue.
				pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				pop.showAsDropDown(popLine);
				isShow = true;
			}
		} else {
			// A showing popup only needs a refresh; a dismissed one is shown again under the input
			// field.
			if (isShow) {
				popupAdapter.notifyDataSetChanged();
			} else {
				if (!isShow) {
					pop.showAsDropDown(txtInputAddr);
					isShow = true;
				}
			}
		}
	}

	/**
	 * The observer methods are empty because a new adapter is set whenever a list changes, rather
	 * than notifying an existing one.
	 */
	class MyWheelViewAdapter implements WheelViewAdapter {
		private ArrayList<City> cityList;

		public MyWheelViewAdapter(ArrayList<City> cityList) {
			this.cityList = cityList;
		}

		@Override
		public int getItemsCount() {
			return cityList.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Rows are inflated without a parent and reused through ViewHolder when the wheel
				// passes a convertView.
				convertView = LayoutInflater.from(AddNewAddressActivity.this).inflate(R.layout.wheel_value, null);
				holder = new ViewHolder();
				holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtAddress.setText(cityList.get(index).getName());
			return convertView;
		}

		class ViewHolder {
			TextView txtAddress;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}

	/**
	 * Reads the activity's searchList directly, so a new list becomes visible on the next
	 * notifyDataSetChanged; getCount is 0 before any result.
	 */
	class PopupAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private Context context;

		public PopupAdapter(Context context) {
			this.context = context;
		}

		public PopupAdapter() {

		}

		@Override
		public int getCount() {
			return (searchList == null ? 0 : searchList.size());
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed; the click handler takes the text from the tapped view
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			final String name = searchList.get(position);
			if (convertView == null) {
				layoutInflater = LayoutInflater.from(context);
				convertView = layoutInflater.inflate(R.layout.popview_item, null);
				holder = new Holder();
				holder.txtView = (TextView) convertView.findViewById(R.id.txtView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (holder != null) {
				holder.txtView.setText(name);
				// The listener is attached on every bind, so a recycled row never keeps the
				// previous text.
				holder.txtView.setOnClickListener(new NoFastOnClickListener() {

					@Override
					public void noFastOnClick(View v) {
						// A tapped suggestion is merged into existing text through
						// ToolUtils.addAndReplaceString, or used as is when the field is empty;
						// the cursor is then moved to the end.
						CharSequence text = ((TextView) v).getText();
						if (!TextUtils.isEmpty(text)) {
							String oldText = txtInputAddr.getText().toString().trim();
							if (!TextUtils.isEmpty(oldText)) {
								String returnText = ToolUtils.addAndReplaceString(oldText, text.toString());
								txtInputAddr.setText(returnText);
								txtInputAddr.setSelection(returnText.length());
							} else {
								txtInputAddr.setText(text);
								txtInputAddr.setSelection(text.length());
							}
						}
					}
				});
			}
			return convertView;
		}

		class Holder {
			public TextView txtView;
		}

	}

	class MyOnWheelChangedListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == wvProvince) {
				// Lower wheels go to 0 before the lists reload so their positions stay valid; for
				// example, with city 5 selected, a new province with only 3 cities would otherwise
				// index past its list.
				wvCity.setCurrentItem(0);// 设置滚轮对象的当前索引为0索引
				wvArea.setCurrentItem(0);
				updateCities();
			} else if (wheel == wvCity) {
				wvArea.setCurrentItem(0);
				updateAreas();
			} else if (wheel == wvArea) {
			} else {
			}
		}
	}

	/**
	 * Reloads cities for the current province, then districts for the city wheel's position,
	 * keeping all three wheels consistent.
	 */
	private void updateCities() {
		int pCurrent = wvProvince.getCurrentItem();
		cityList = toDoDatabaseHelper.getAllCity(proList.get(pCurrent).getId());
		wvCity.setViewAdapter(new MyWheelViewAdapter(cityList));
		updateAreas();

	}

	private void updateAreas() {
		int pCurrent = wvCity.getCurrentItem();
		zoneList = toDoDatabaseHelper.getAllZone(cityList.get(pCurrent).getId());
		wvArea.setViewAdapter(new MyWheelViewAdapter(zoneList));
	}

	/**
	 * Finds each name by linear scan; with no match the previous index is kept (0 at first). For
	 * example, if the province name is at position 10, the index becomes 10 and the city list is
	 * loaded for proList's element 10.
	 */
	private void getWheelIndex() {
		if (null == proList) {
			proList = toDoDatabaseHelper.getAllProvince();
		}
		for (int i = 0; i < proList.size(); i++) {
			if (proList.get(i).getName().equals(mCurrentProviceName)) {
				mCurrentProviceIndex = i;
			}
		}
		// cityList and zoneList are only loaded here when still null, which is the case on the
		// first call from onCreate.
		if (null == cityList) {
			cityList = toDoDatabaseHelper.getAllCity(proList.get(mCurrentProviceIndex).getId());
		}
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).getName().equals(mCurrentCityName)) {
				mCurrentCityIndex = i;
			}
		}
		if (null == zoneList) {
			zoneList = toDoDatabaseHelper.getAllZone(cityList.get(mCurrentCityIndex).getId());
		}
		for (int i = 0; i < zoneList.size(); i++) {
			if (zoneList.get(i).getName().equals(mCurrentAreaName)) {
				mCurrentAreaIndex = i;
			}
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.txtDomain:
				// Hiding the keyboard keeps it from covering the wheels.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtInputAddr.getWindowToken(), 0); // 强制隐藏
				// The order matters: moving the province wheel resets the lower wheels through
				// MyOnWheelChangedListener, so the city and district positions are set after it.
				wvProvince.setCurrentItem(mCurrentProviceIndex);
				wvCity.setCurrentItem(mCurrentCityIndex);
				wvArea.setCurrentItem(mCurrentAreaIndex);
				wvLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.btnSave:
				inputStreet = txtInputAddr.getText().toString().trim();
				// Geocoding needs the street and all three region names, and is limited to the
				// chosen city.
				if (!StringUtils.isEmpty(inputStreet) && !StringUtils.isEmpty(mCurrentAreaName) && !StringUtils.isEmpty(mCurrentCityName) && !StringUtils.isEmpty(mCurrentProviceName)) {
					mSearch.geocode(new GeoCodeOption().city(mCurrentCityName).address(inputStreet));
				} else {
					Toast.makeText(AddNewAddressActivity.this, "请输入地址", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.clickView:
				// Closing the picker without confirming leaves the previous selection unchanged.
				wvLayout.setVisibility(View.GONE);
				break;
			case R.id.btnCancel:
				wvLayout.setVisibility(View.GONE);
				break;
			case R.id.btnConfirm:
				// Confirm copies the wheel positions and reads the names from the lists that back
				// those wheels.
				mCurrentProviceIndex = wvProvince.getCurrentItem();
				mCurrentCityIndex = wvCity.getCurrentItem();
				mCurrentAreaIndex = wvArea.getCurrentItem();
				mCurrentProviceName = proList.get(mCurrentProviceIndex).getName();
				mCurrentCityName = cityList.get(mCurrentCityIndex).getName();
				mCurrentAreaName = zoneList.get(mCurrentAreaIndex).getName();
				txtDomain.setText(mCurrentProviceName + ">" + mCurrentCityName + ">" + mCurrentAreaName);
				wvLayout.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() { // 销毁所有的已开辟内存
		super.onDestroy();
		mSuggestionSearch.destroy();
		mSearch.destroy();
		toDoDatabaseHelper.close();
	}

	/**
	 * Created in onCreate, so messages are handled on the main thread, where the toasts and finish
	 * calls run.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1008:
				jsonAnalysis((String) msg.obj, 1008);
				break;
			case 2000:
				// Empty hints and the literal text "null" are not shown.
				strHint = msg.obj == null ? null : msg.obj.toString();
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(AddNewAddressActivity.this, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3021:
				// Opens LoginActivity, bringing an existing instance to the front if there is one.
				Intent intent2 = new Intent(AddNewAddressActivity.this, LoginActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent2);
				break;
			case 1021:
				// Returns the current returnAddress without parsing a reply.
				Intent intent = new Intent();
				intent.putExtra("address", returnAddress);
				setResult(3004, intent);
				finish();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Parses the save reply for message 1008, updates the teacher's cached address list and
	 * default, then returns the address.
	 */
	private void jsonAnalysis(String jsonStr, int id) {
		if (null != jsonStr) {
			int status;
			Gson gson = new Gson();
			Type types;
			String destr = "";
			switch (id) {
			case 1008: // 新建或更新地址
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					status = jsonObject.getInt("status");
					// Status 0 carries the saved address in data; any other status shows the
					// message and breaks out of the switch, so the activity stays open with no
					// result set.
					if (status == 0) {
						destr = jsonObject.getString("data");
					} else {
						strHint = jsonObject.getString("message");
						Toast.makeText(AddNewAddressActivity.this, strHint, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				types = new TypeToken<Address>() {
				}.getType();
				// The reply replaces returnAddress, so the caller receives the server's copy.
				returnAddress = gson.fromJson(destr, types);
				if (UserInfo.getInstance().getTeacher() != null) {
					// addNew appends to the teacher's list, creating it if absent; addNewDef
					// reaches neither this branch nor the edit branch, only the default step
					// below.
					if (state.equals("addNew")) {
						if (UserInfo.getInstance().getTeacher().getAddressList() != null) {
							UserInfo.getInstance().getTeacher().getAddressList().add(returnAddress);
						} else {
							List<Address> list = new ArrayList<Address>();
							list.add(returnAddress);
							UserInfo.getInstance().getTeacher().setAddressList(list);
						}
					} else {
						if (state.equals("edit")) {
							// Edit replaces every cached entry whose id matches the reply's id.
							for (int i = 0; i < UserInfo.getInstance().getTeacher().getAddressList().size(); i++) {
								Address address = UserInfo.getInstance().getTeacher().getAddressList().get(i);
								if (address.getId().equals(returnAddress.getId())) {
									UserInfo.getInstance().getTeacher().getAddressList().set(i, returnAddress);
								}
							}
						}
					}
				}
				// The saved address becomes the teacher's default when the request asked for one.
				if (isDefaultFlag) {
					UserInfo.getInstance().getTeacher().setDefaultAddress(returnAddress);
				}
				// Same result code and extra as the other successful save paths.
				Intent intent = new Intent();
				intent.putExtra("address", returnAddress);
				setResult(3004, intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

}
