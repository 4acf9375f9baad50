// Stand-in for the Baidu map SDK's GeoCoder: places an address near the device position (baidu.location.lat/lon), by its text.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Answers on the main thread: an empty address is not found; any other gets a point within about 5 km, fixed by city and address. */
	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		if (option.address == null || option.address.trim().length() == 0) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			// Baidu looks the address up; here a hash moves each coordinate under 0.05 degrees.
			int h = (option.city + "|" + option.address.trim()).hashCode();
			result.location = new LatLng(Double.parseDouble(System.getProperty("baidu.location.lat", "31.22")) + (h % 1000) / 20000.0,
					Double.parseDouble(System.getProperty("baidu.location.lon", "121.54")) + ((h / 1000) % 1000) / 20000.0);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
