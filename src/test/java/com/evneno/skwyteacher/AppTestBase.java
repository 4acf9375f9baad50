package com.evneno.skwyteacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.utils.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh server stand-in on a free port for each test (its state in
 * {@code server.state}), HttpUtil pointed at it, and no cached login.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0);
		HttpUtil.Host = "http://127.0.0.1:" + server.port();
		HttpUtil.cookie = null;
		UserInfo.initInfo(null);
		// the app's fast-click guard is static: a click of an earlier test must not swallow this one's
		Field lastClick = ToolUtils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what is queued on the main looper. */
	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds; fails after 10 s. */
	protected void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Clicks v once the app's guard against fast repeated clicks (500 ms, ToolUtils.isFastDoubleClick) has passed. */
	protected void tap(View v) throws InterruptedException {
		Thread.sleep(510);
		v.performClick();
		idle();
	}
}
