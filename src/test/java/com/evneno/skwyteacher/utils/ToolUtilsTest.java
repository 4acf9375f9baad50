/*
 * Runs under Robolectric so real Views exist; one test feeds accepted and rejected phone and
 * ID-card strings to ToolUtils, the other counts how many clicks get past the two click guards.
 */
package com.evneno.skwyteacher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input checks of the login/register/withdraw-password forms, and the guard against fast repeated clicks. */
@RunWith(RobolectricTestRunner.class)
public class ToolUtilsTest {
	private int clicks;

	@Test
	public void phoneAndIdCardChecks() {
		// An 11-digit number starting 13 passes; prefix 12, 10 or 12 digits, or a letter fail.
		assertTrue(ToolUtils.isMobileNO("13800000001"));
		assertFalse(ToolUtils.isMobileNO("12800000001"));
		assertFalse(ToolUtils.isMobileNO("1380000000"));
		assertFalse(ToolUtils.isMobileNO("138000000011"));
		assertFalse(ToolUtils.isMobileNO("1380000000a"));

		// 18 characters (last may be X) or 15 digits pass; 16 or 19 characters, or a final Y,
		// fail.
		assertTrue(ToolUtils.isIDCard("110101199003074514"));
		assertTrue(ToolUtils.isIDCard("11010119900307451X"));
		assertTrue(ToolUtils.isIDCard("110101900307451"));
		assertFalse(ToolUtils.isIDCard("1101011990030745"));
		assertFalse(ToolUtils.isIDCard("11010119900307451Y"));
		assertFalse(ToolUtils.isIDCard("1101011990030745141"));
	}

	@Test
	public void fastRepeatedClicksAreIgnored() throws Exception {
		View button = new View(RuntimeEnvironment.getApplication());
		button.setOnClickListener(new NoFastOnClickListener() {
			@Override
			public void noFastOnClick(View v) {
				clicks++;
			}
		});
		NoFastOnItemClickListener itemListener = new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicks++;
			}
		};
		// Waiting past the guard window first keeps any earlier click from swallowing this one.
		Thread.sleep(510);
		button.performClick();
		button.performClick();
		// Dropped as well, so the window is expected to be shared by both listener types.
		itemListener.onItemClick(null, button, 0, 0);
		assertEquals(1, clicks);
		Thread.sleep(510);
		itemListener.onItemClick(null, button, 0, 0);
		button.performClick();
		assertEquals(2, clicks);
	}
}
