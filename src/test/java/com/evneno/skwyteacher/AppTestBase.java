package com.evneno.skwyteacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.db.DatabaseHelper;
import com.evneno.skwyteacher.im.ImCollation;
import com.evneno.skwyteacher.im.ImUserCollation;
import com.evneno.skwyteacher.im.listener.ImMessageEvent;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.utils.ToolUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh server stand-in on a free port for each test (its state in
 * {@code server.state}), HttpUtil pointed at it, no cached login, and the app's static state
 * that would carry over from an earlier test cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so tests never collide on a fixed one.
		server = new StubServer(0);
		// HttpUtil is pointed at this server before any screen in the test sends a request.
		HttpUtil.Host = "http://127.0.0.1:" + server.port();
		HttpUtil.imgHost = HttpUtil.Host + "/img/";
		HttpUtil.cookie = null;
		// Any login held from an earlier test is cleared here.
		UserInfo.initInfo(null);
		EMChatManager.getInstance().logout();
		// a click of an earlier test must not swallow this one's; no cached IM account, customer
		// service or unread flags; screens of earlier tests get no EventBus events; a fresh region database
		setStatic(ToolUtils.class, "lastClickTime", 0L);
		setStatic(ImUserCollation.class, "imUserCollation", null);
		setStatic(ImCollation.class, "imCollation", null);
		setStatic(ImMessageEvent.class, "instance", null);
		setStatic(EventBus.class, "defaultInstance", null);
		setStatic(DatabaseHelper.class, "db", null);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@After
	public void stopServer() {
		// Each test's server is stopped, even when the test fails.
		server.stop();
	}

	/** Runs what is queued on the main looper. */
	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds; fails after 10 s. */
	protected void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline is 10 s from the first check.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first delivers what the pool threads have posted to main-thread handlers, and
			// only then checks.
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

	/** The text of the TextView id in a screen. */
	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of the TextView id in a view, e.g. a list row. */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A finger drag over v by dy px (down when positive) from its middle. */
	protected void drag(View v, int dy) {
		drag(v, v.getWidth() / 2f, v.getHeight() / 2f, 0, dy);
	}

	/** A finger drag over v from (x, y) by (dx, dy) px, in 10 px moves 10 ms apart as a hand makes them. */
	protected void drag(View v, float x, float y, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		// One move per 10 px, so dy = 300 gives 30 steps. A drag shorter than 10 px becomes only
		// down and up.
		int moves = Math.max(Math.abs(dx), Math.abs(dy)) / 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i < moves; i++) {
			// The integer division puts each point on a whole pixel, e.g. step 1 of 30 for dy =
			// 300 lands 10 px down.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / moves, y + dy * i / moves, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * moves, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		idle();
	}

	/** Clicks v once the app's guard against fast repeated clicks (500 ms, ToolUtils.isFastDoubleClick) has passed. */
	protected void tap(View v) throws InterruptedException {
		// 510 ms clears the 500 ms window, so the click is never rejected as a double click.
		Thread.sleep(510);
		v.performClick();
		idle();
	}
}
