/*
 * Lets the user pick a service city from a server-provided list while also showing the device's
 * current city from Baidu location. Startup wires the views and builds the location client;
 * loadData then starts location and queues GetCityThread. The location listener fills the top
 * panel and stores the address in UserInfo, while the thread's reply (code 1003) fills the list.
 * Cities without a code are shown but cannot be chosen; choosing an opened one saves it on the
 * teacher or as the default city, returns code 2000 with the city's name and code, and finishes.
 */
package com.evneno.skwyteacher.homepage.cityselect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Address;
import com.evneno.skwyteacher.basedata.City;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetCityThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends BaseActivity
{
	private Context ctx;

	private ImageView imgReturn;
	private ListView listSelectCity;
	private TextView txtCity, txtState;
	private RelativeLayout layoutGetCity;

	

	/**
	 * Cities from the server reply; only these can carry codes.
	 */
	private List<City> cityList = new ArrayList<City>();
	/**
	 * Names of cities listed but not yet opened; they become City entries with no code.
	 */
	private List<String> fakeCityList = new ArrayList<String>();
	/**
	 * Backing list for the adapter and click handler: cityList followed by the fakeCityList names,
	 * rebuilt by initData on each reply.
	 */
	private List<City> allCityList = new ArrayList<City>();
	
	private BDLocationListener myListener;
	/**
	 * Created in registerGPS during init, so init must run before loadData calls start on it.
	 */
	public LocationClient mLocationClient = null; // 定位

	
	private String strHint;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcity);

		ctx = this;

		init();

		loadData();
	}

	private void init()
	{
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		listSelectCity = (ListView) findViewById(R.id.listSelectCity);
		txtCity = (TextView) findViewById(R.id.txtCity);
		txtState = (TextView) findViewById(R.id.txtState);
		layoutGetCity = (RelativeLayout) findViewById(R.id.layoutGetCity);

		MyOnclickListener myOnclickListener = new MyOnclickListener();
		imgReturn.setOnClickListener(myOnclickListener);
		layoutGetCity.setOnClickListener(myOnclickListener);

		myListener = new MyLocationListener();
		registerGPS();
	}

	public void loadData()
	{
		// 获取城市
		mLocationClient.start();

		ThreadPoolManager.getInstance().addAsyncTask(new GetCityThread(myHandler));
	}

	/**
	 * 注册GPS信息
	 */
	private void registerGPS()
	{
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// Requests repeat every 5000 ms while the client is started; the listener stops the client
		// after the first non-null result.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(false);// 返回的定位结果不包含手机机头的方向
		mLocationClient.setLocOption(option);
	}

	/**
	 * 获取GPS信息进行定位
	 *
	 */
	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// 更新UI
			if (location == null)
			{
				// A null result does not stop the client and shows the tap-to-retry icon and text.
				txtCity.setBackgroundResource(R.drawable.icon_refresh_city);
				txtState.setText("点击获取当前的城市定位");
			} else
			{
				Address address = new Address();
				address.setCity(location.getCity());
				address.setCounty(location.getDistrict());
				address.setProvince(location.getProvince());
				address.setLat(location.getLatitude());
				address.setLon(location.getLongitude());
				// The address is stored even when the city name is empty, so UserInfo may hold
				// coordinates without a city.
				UserInfo.getInstance().setLocAddress(address);
				if (location.getCity() == null || "".equals(location.getCity()))
				{
					txtCity.setBackgroundResource(R.drawable.icon_refresh_city);
					txtState.setText("点击获取当前的城市定位");
					txtState.setTextColor(Color.parseColor("#333333"));
				} else
				{
					txtCity.setText(location.getCity());
					txtCity.setBackgroundColor(Color.parseColor("#ffffff"));
					txtState.setText("GPS定位");
					txtState.setTextColor(Color.parseColor("#8e8e8e"));
				}
				// Stopping here ends the repeated 5-second requests; a later tap on the panel with
				// no city shown calls loadData, which starts it again.
				mLocationClient.stop();
			}
		}
	}

	private void initData()
	{
		// Clearing first keeps repeated replies from piling up rows. Example: 3 server cities and
		// 2 names give 5 rows, with positions 3 and 4 being placeholder cities whose code is null.
		allCityList.clear();
		allCityList.addAll(cityList);
		if (fakeCityList != null && fakeCityList.size() > 0)
		{
			for (int i = 0; i < fakeCityList.size(); i++)
			{
				City info = new City();

				info.setName(fakeCityList.get(i));
				allCityList.add(info);
			}
		}
		// The same adapter instance is attached again on each reply, which makes the list read the
		// rebuilt allCityList.
		listSelectCity.setAdapter(adapter);
		listSelectCity.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				City info = allCityList.get(position);
				// Placeholder cities have no code, so the tap only shows a not-yet-open toast and
				// nothing is returned.
				if (TextUtils.isEmpty(info.getCode()))
				{
					Toast.makeText(ctx, "暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
					return;
				}
				CountUtils.onEvent(ctx, "city_page");
				// A logged-in teacher gets the city set on the teacher object; otherwise it
				// becomes the default city in UserInfo.
				if (UserInfo.getInstance().getTeacher() != null)
				{
					UserInfo.getInstance().getTeacher().setCity(info);
				}else{
					UserInfo.getInstance().setDeftCity(info);
				}
				Intent intent = new Intent();
				intent.putExtra("city", info.getName());
				intent.putExtra("code", info.getCode());
				// Result code 2000 with the extras city and code is what the calling screen
				// receives.
				setResult(2000, intent);
				finish();
			}
		});
	}

	BaseAdapter adapter = new BaseAdapter()
	{
		@Override
		public int getCount()
		{
			return allCityList == null ? 0 : allCityList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return allCityList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View inflate = null;
			ViewHolder holder = null;
			if (convertView == null)
			{
				// Passing false with the parent lets the list view attach the row itself while
				// layout params still come from the parent.
				inflate = LayoutInflater.from(ctx).inflate(R.layout.listview_selectcity, parent, false);
				holder = new ViewHolder();
				holder.txtCity = (TextView) inflate.findViewById(R.id.txtCity);
				holder.txtState = (TextView) inflate.findViewById(R.id.txtState);
				inflate.setTag(holder);
			} else
			{
				inflate = convertView;
				holder = (ViewHolder) inflate.getTag();
			}

			// 没有城市编码的为未开通城市
			if (allCityList.get(position).getCode() == null || "".equals(allCityList.get(position).getCode()))
			{
				holder.txtCity.setText(allCityList.get(position).getName() + "（敬请期待）");
				holder.txtCity.setTextColor(Color.parseColor("#8e8e8e"));
				holder.txtState.setText("敬请期待");
			} else
			{
				holder.txtCity.setText(allCityList.get(position).getName());
				holder.txtState.setText("");
			}
			return inflate;

		}
	};

	class MyOnclickListener extends NoFastOnClickListener
	{

		@Override
		public void noFastOnClick(View v)
		{
			switch (v.getId())
			{
			case R.id.imgReturn:
				finish();
				break;
			case R.id.layoutGetCity:
				// 城市定位
				if (txtCity.getText() == null || "".equals(txtCity.getText().toString()))
				{
					layoutGetCity.setEnabled(true);
					loadData();
				} else
				{
					layoutGetCity.setEnabled(false);
				}
				break;
			default:
				break;
			}
		}
	}

	public class ViewHolder
	{
		public TextView txtCity, txtState;

	}
	
	private Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// GetCityThread's reply: a map whose cityList and fakeCityList entries replace the
			// current lists before initData rebuilds the rows.
			case 1003:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> hMap = msg.obj == null ? null : (HashMap<String, Object>) msg.obj;
				if (hMap != null)
				{
					cityList = (List<City>) hMap.get("cityList");
					fakeCityList = (List<String>) hMap.get("fakeCityList");
					initData();
				}
				break;
			case 2000: // 获取数据失败
				// Uses toString rather than a cast, so any obj type yields text; empty or "null"
				// text is not shown.
				strHint =  msg.obj==null? null : msg.obj.toString();
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null"))
				{
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
