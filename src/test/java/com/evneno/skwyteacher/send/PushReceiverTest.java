/*
 * Feeds the push receiver broadcasts directly and checks their effects: a client id gets bound to
 * the logged-in teacher, and a payload becomes a notification whose tap intent depends on whether
 * the app is running and on the payload's type. notificationTarget() reads the notification posted
 * under id 1 and returns the intent its content PendingIntent would send.
 */
package com.evneno.skwyteacher.send;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Message;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.information.InformationDetialActivity;
import com.evneno.skwyteacher.main.LoadingActivity;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.net.threads.GetUserInfoThread;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class PushReceiverTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A Getui broadcast as the push service sends it: the command in "action", its data beside it. */
	private void push(int action, String key, Object value) {
		// The command goes in the int extra "action"; the data goes under the given key as a
		// String or a byte array.
		Intent intent = new Intent().putExtra("action", action);
		if (value instanceof String) {
			intent.putExtra(key, (String) value);
		} else {
			intent.putExtra(key, (byte[]) value);
		}
		// Calls onReceive on a new receiver directly, on the test thread.
		new IMessagingReceiver().onReceive(app, intent);
	}

	private Intent notificationTarget() {
		// Each notice in these tests is read back from id 1, so a later one replaces the earlier.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("新学期教学安排", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void clientIdIsBoundToTheLoggedInTeacher() throws Exception {
		push(10002, "clientid", "cid-6"); // received while logged out: it goes with the login
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		// run() on the test thread, not the pool, so the login and the client id binding are done
		// before the next line.
		new GetUserInfoThread(new Handler(Looper.getMainLooper())).run(); // logs in and caches the teacher
		assertEquals("cid-6", server.state.teacher("13800000001").get("clientId").getAsString());
		push(10002, "clientid", "cid-7");
		assertEquals("cid-7", UserInfo.getInstance().getClientId());
		// A client id received while logged in is cached at once but reaches the server
		// asynchronously, hence the wait.
		waitFor(() -> "cid-7".equals(server.state.teacher("13800000001").get("clientId").getAsString()));
	}

	@Test
	public void payloadBecomesNotificationOpeningTheNews() throws Exception {
		// app in the background: the splash opens with the notice
		push(10001, "payload", "{\"id\":1,\"t\":\"news\",\"c\":\"新学期教学安排\"}".getBytes("UTF-8"));
		Intent target = notificationTarget();
		assertEquals(LoadingActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(Long.valueOf(1), ((Message) target.getSerializableExtra("notice")).getId());
		// a second notice replaces the first: tapping it opens the latest item
		push(10001, "payload", "{\"id\":3,\"t\":\"news\",\"c\":\"新学期教学安排\"}".getBytes("UTF-8"));
		assertEquals(Long.valueOf(3), ((Message) notificationTarget().getSerializableExtra("notice")).getId());

		// app running: the news itself opens; a system notice ("n") lights the red dot
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
		// A single running task with MainActivity on top makes the receiver treat the app as
		// running.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		push(10001, "payload", "{\"id\":1,\"t\":\"r\",\"r\":\"n\",\"c\":\"新学期教学安排\"}".getBytes("UTF-8"));
		target = notificationTarget();
		assertEquals(InformationDetialActivity.class.getName(), target.getComponent().getClassName());
		// Type r with r = n gives the news detail for id 1.
		assertEquals(1L, target.getLongExtra("newsId", 0));
		// a banner notice after that news notice: the banner's detail opens
		push(10001, "payload", "{\"id\":1,\"t\":\"r\",\"r\":\"b\",\"c\":\"新学期教学安排\"}".getBytes("UTF-8"));
		InformationDetialActivity detail = Robolectric.buildActivity(InformationDetialActivity.class, notificationTarget()).setup().get();
		// The banner detail loads asynchronously; its title is polled.
		waitFor(() -> "优秀老师评选".equals(text(detail, R.id.txtTitle)));

		assertEquals(View.GONE, main.findViewById(R.id.txtRedPoint).getVisibility());
		push(10001, "payload", "{\"id\":2,\"t\":\"n\",\"c\":\"新学期教学安排\"}".getBytes("UTF-8"));
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.txtRedPoint).getVisibility());
	}
}
