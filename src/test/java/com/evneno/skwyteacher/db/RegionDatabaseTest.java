package com.evneno.skwyteacher.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.basedata.City;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The bundled region database as the address and bank-branch pickers read it: province -> city -> zone. */
public class RegionDatabaseTest extends AppTestBase {

	@Test
	public void provinceCityZoneLookups() {
		Context ctx = RuntimeEnvironment.getApplication();
		// LoadingActivity opens and closes it at start; the pickers open it again later
		new ToDoDatabaseHelper(ctx).close();
		ToDoDatabaseHelper bankPicker = new ToDoDatabaseHelper(ctx);
		ToDoDatabaseHelper addressPicker = new ToDoDatabaseHelper(ctx);

		List<City> provinces = addressPicker.getAllProvince();
		assertEquals("[北京市, 上海市, 浙江省]", names(provinces).toString());
		List<City> cities = addressPicker.getAllCity(provinces.get(2).getId());
		assertEquals("[杭州市, 宁波市]", names(cities).toString());
		assertEquals("[上城区, 西湖区, 滨江区]", names(addressPicker.getAllZone(cities.get(0).getId())).toString());
		City shanghai = addressPicker.getAllCity(provinces.get(1).getId()).get(0);
		assertEquals("上海市", shanghai.getName());
		assertEquals(true, names(addressPicker.getAllZone(shanghai.getId())).contains("浦东新区"));
		// An unknown province id gives an empty list, not an error.
		assertEquals(0, addressPicker.getAllCity(99L).size());

		// the address screen closes its helper on leaving; a picker still open keeps working
		addressPicker.close();
		assertEquals(1, bankPicker.getAllCity(provinces.get(0).getId()).size());
		bankPicker.close();
	}

	private static List<String> names(List<City> list) {
		List<String> names = new ArrayList<String>();
		for (City c : list) {
			names.add(c.getName());
		}
		return names;
	}
}
