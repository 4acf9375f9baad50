// Stand-in for the Baidu location SDK's LocationClient: one fix from system properties baidu.location.* per start().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Delivers the fix on the main thread, unless stop() comes first. */
	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started)
					return;
				BDLocation location = current(option.needAddress);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(location);
			}
		});
	}

	public void stop() {
		started = false;
	}

	/** The device's position as the settings give it (city, cityCode, province, district, lat, lon); the address only if asked for. */
	private static BDLocation current(boolean withAddress) {
		return new BDLocation(withAddress ? System.getProperty("baidu.location.city", "上海市") : null,
				withAddress ? System.getProperty("baidu.location.cityCode", "289") : null,
				withAddress ? System.getProperty("baidu.location.province", "上海市") : null,
				withAddress ? System.getProperty("baidu.location.district", "浦东新区") : null,
				Double.parseDouble(System.getProperty("baidu.location.lat", "31.22")),
				Double.parseDouble(System.getProperty("baidu.location.lon", "121.54")));
	}
}
