/*
 * Reads province, city and zone lists from the SQLite database returned by
 * DatabaseHelper.getInstance. Each query maps rows to City objects that hold only an id and a
 * name. The city and zone queries take a parent id bound as a text parameter against ProID or
 * CityID. close closes that same database object.
 */
package com.evneno.skwyteacher.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evneno.skwyteacher.basedata.City;

import java.util.ArrayList;

public class ToDoDatabaseHelper {

	private Context mContext;
	private SQLiteDatabase mDb;

	public ToDoDatabaseHelper(Context ctx) {
		mContext = ctx;
		// 初始化数据库
		mDb = DatabaseHelper.getInstance(mContext);
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// After this, rawQuery on the closed database throws IllegalStateException, so no getter
		// may be called.
		mDb.close();
	}

	/**
	 * 获取所有省份信息
	 * 
	 */

	public ArrayList<City> getAllProvince() {
		// An empty table yields an empty list, never null.
		ArrayList<City> cityList = null;
		Cursor cu = mDb.rawQuery("select * from t_Province", null);
		cityList = new ArrayList<City>();
		while (cu.moveToNext()) {
			City city = new City();
			// The id comes from the ProSort column rather than a ProID column.
			city.setId(cu.getLong(cu.getColumnIndex("ProSort")));
			city.setName(cu.getString(cu.getColumnIndex("ProName")));
			cityList.add(city);
		}
		return cityList;
	}

	/**
	 * 获取所有城市
	 */
	public ArrayList<City> getAllCity(Long proId) {
		// A null proId throws NullPointerException here, before any query runs.
		String[] params = { proId.toString() };
		ArrayList<City> cityList = null;
		Cursor cu = mDb.rawQuery("select * from t_City where ProID=?", params);
		cityList = new ArrayList<City>();
		while (cu.moveToNext()) {
			City city = new City();
			city.setId(cu.getLong(cu.getColumnIndex("CitySort")));
			city.setName(cu.getString(cu.getColumnIndex("CityName")));
			cityList.add(city);
		}
		return cityList;
	}

	/**
	 * 获取所有区域
	 */
	public ArrayList<City> getAllZone(Long cityId) {
		String[] params = { cityId.toString() };
		ArrayList<City> cityList = null;
		Cursor cu = mDb.rawQuery("select * from t_Zone where CityID=?", params);
		cityList = new ArrayList<City>();
		while (cu.moveToNext()) {
			City city = new City();
			// Zones use ZoneID as the id, unlike provinces and cities, which use a sort column.
			city.setId(cu.getLong(cu.getColumnIndex("ZoneID")));
			city.setName(cu.getString(cu.getColumnIndex("ZoneName")));
			cityList.add(city);
		}
		return cityList;
	}

}
