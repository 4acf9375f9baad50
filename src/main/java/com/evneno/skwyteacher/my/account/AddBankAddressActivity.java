package com.evneno.skwyteacher.my.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.BankCardForm;
import com.evneno.skwyteacher.basedata.City;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.db.ToDoDatabaseHelper;
import com.evneno.skwyteacher.main.BaseActivity;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * 增加银行卡地址界面
 * 
 */
public class AddBankAddressActivity extends BaseActivity {
	private ImageView imgReturn;
	private Button btnConfirm, btnCancel,btnSave;
	private TextView txtDomain;
	private WheelView wvProvince;
	private WheelView wvCity;// cities
	private Context ctx;
	private LinearLayout wvLayout;
	/**
	 * Cities of the province currently on wvProvince. updateCities replaces the list, which keeps
	 * it matched to the city wheel that btnConfirm reads.
	 */
	private ArrayList<City> cityList;
	private ArrayList<City> proList;
	private ToDoDatabaseHelper toDoDatabaseHelper;
	/**
	 * Indexes of the last confirmed choice, starting at the defaults found by getWheelIndex.
	 * Tapping txtDomain moves the wheels back to these indexes.
	 */
	private int mCurrentProviceIndex = 0;
	private int mCurrentCityIndex = 0;
	/**
	 * Null until btnConfirm is pressed. btnSave relies on that to reject a place that was never
	 * confirmed, even though default indexes exist.
	 */
	private String mCurrentCityName, mCurrentProviceName;
	private ProgressDialog pd;
	private EditText txtInputAddr;
	private String inputStreet;//输入的开户行信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankaddress);
		ctx = this;
		init();
		initData();

	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtDomain = (TextView) findViewById(R.id.txtDomain);
		wvProvince = (WheelView) findViewById(R.id.wvProvince);
		wvCity = (WheelView) findViewById(R.id.wvCity);
		wvLayout = (LinearLayout) findViewById(R.id.wvLayout);
		txtInputAddr = (EditText)findViewById(R.id.txtInputAddr);
		btnSave = (Button)findViewById(R.id.btnSave);
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		txtDomain.setOnClickListener(myOnClickListener);
		btnConfirm.setOnClickListener(myOnClickListener);
		btnCancel.setOnClickListener(myOnClickListener);
		btnSave.setOnClickListener(myOnClickListener);
		MyOnWheelChangedListener myOnWheelChangedListener = new MyOnWheelChangedListener();
		wvProvince.addChangingListener(myOnWheelChangedListener);
		wvCity.addChangingListener(myOnWheelChangedListener);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		toDoDatabaseHelper = new ToDoDatabaseHelper(this);
		proList = toDoDatabaseHelper.getAllProvince();
		// Must run before the province wheel is positioned, because it computes
		// mCurrentProviceIndex.
		getWheelIndex();
		wvProvince.setViewAdapter(new MyWheelViewAdapter(proList));
		wvProvince.setCurrentItem(mCurrentProviceIndex);
		wvProvince.setVisibleItems(7);
		wvCity.setVisibleItems(7);
		// Runs after setCurrentItem, so the city list is loaded for the province the wheel now
		// shows.
		updateCities();
	}
	
	/**
	 * 根据省的id查询城市
	 */
	private void updateCities() {
		int pCurrent = wvProvince.getCurrentItem();
		// Loads cities by the id of the province at the wheel position. For example, wheel index
		// 10 loads the children of proList.get(10).getId().
		cityList = toDoDatabaseHelper.getAllCity(proList.get(pCurrent).getId());
		wvCity.setViewAdapter(new MyWheelViewAdapter(cityList));
	}

	/**
	 * 滑动的回调方法
	 * 
	 */
	class MyOnWheelChangedListener implements OnWheelChangedListener {

		/**
		 * Only province movement needs work here. The city selection is read directly from the
		 * wheel on confirm.
		 */
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// 如果滑动的是wvProvince
			if (wheel == wvProvince) {
				// Resets the city wheel to 0 before swapping in a new list, which may be shorter
				// than the old one.
				wvCity.setCurrentItem(0);
				updateCities();

			}

		}
	}

	// 适配器类
	class MyWheelViewAdapter implements WheelViewAdapter {
		/**
		 * Shadows the outer cityList. It holds whichever list this adapter was built with,
		 * provinces or cities.
		 */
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
			ViewHolder holder;
			// Inflates wheel_value only when no recycled row is passed in. Otherwise it reuses the
			// row and its ViewHolder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.wheel_value, null);
				holder = new ViewHolder();
				holder.txtAddress = (TextView) convertView
						.findViewById(R.id.txtAddress);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtAddress.setText(cityList.get(index).getName());
			return convertView;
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
		class ViewHolder{
			TextView txtAddress;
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
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        // Closes the keyboard opened for txtInputAddr before the wheel panel is shown.
		        imm.hideSoftInputFromWindow(txtInputAddr.getWindowToken(), 0);
				// Province goes first. Moving it fires onChanged, which resets the city wheel to 0
				// and reloads its list, so the city index is applied afterwards. Together these
				// steps discard any pick that was not confirmed.
				wvProvince.setCurrentItem(mCurrentProviceIndex);
				wvCity.setCurrentItem(mCurrentCityIndex);
				wvLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.btnConfirm:
				// Names are taken at the wheel positions. cityList matches the city wheel because
				// onChanged reloaded it.
				mCurrentProviceIndex = wvProvince.getCurrentItem();
				mCurrentCityIndex = wvCity.getCurrentItem();
				mCurrentProviceName = proList.get(mCurrentProviceIndex).getName();
				mCurrentCityName = cityList.get(mCurrentCityIndex).getName();
				// Shown as, for example, "浙江省>杭州市".
				txtDomain.setText(mCurrentProviceName+">"+mCurrentCityName);
				wvLayout.setVisibility(View.GONE);
				break;
			// Hides the panel without touching the confirmed fields.
			case R.id.btnCancel:
				wvLayout.setVisibility(View.GONE);
				break;
			case R.id.btnSave:
				// Trimmed, so a whitespace-only entry counts as empty.
				inputStreet = txtInputAddr.getText().toString().trim();
				//判断输入是否正确
				if (StringUtils.isEmpty(mCurrentCityName)||StringUtils.isEmpty(mCurrentProviceName)) {
					Toast.makeText(ctx, "请选择开户行所在地", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtils.isEmpty(inputStreet)) {
					Toast.makeText(ctx, "请输入开户行", Toast.LENGTH_SHORT).show();
					return;
				}
				BankCardForm bankCardForm = new BankCardForm();
				bankCardForm.setProvince(mCurrentProviceName);//设置省
				bankCardForm.setCity(mCurrentCityName);//设置城市
				bankCardForm.setSubbranch(inputStreet);//设置开户行信息(支行名称)
				Intent i = new Intent();
				i.putExtra("bankCardForm", bankCardForm);
				// Returns the form under "bankCardForm" with result code 3002.
				setResult(3002, i);
				finish();
				break;
			}
		}

	}
	/**
	 * 得到默认wvProvince和wvCity滚轮的index(浙江省杭州市)
	 */
	private void getWheelIndex() {

		// Scans for an exact name match, and the last match wins. With no match the index keeps
		// its prior value, which is 0 on the first call.
		if (proList == null) {
			proList = toDoDatabaseHelper.getAllProvince();
		}
		for (int i = 0; i < proList.size(); i++) {
			if (proList.get(i).getName().equals("浙江省"))
				mCurrentProviceIndex = i;
		}

		// cityList is still null on the first call from initData. It is therefore loaded for the
		// province just found, and the city index below refers to that list.
		if (cityList == null) {
			cityList = toDoDatabaseHelper.getAllCity(proList
					.get(mCurrentProviceIndex).getId());
		}
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).getName().equals("杭州市"))
				mCurrentCityIndex = i;
		}
	}

}
