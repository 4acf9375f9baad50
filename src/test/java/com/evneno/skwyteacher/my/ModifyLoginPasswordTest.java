/*
 * Changes the login password through ModifyLoginPasswordActivity and checks both the server record
 * and the cached password in UserInfo. The save helper fills the three fields of the shared
 * activity field and taps save, so each test must build the activity before calling it.
 */
package com.evneno.skwyteacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ModifyLoginPasswordTest extends AppTestBase {
	private ModifyLoginPasswordActivity activity;

	private void save(String now, String password, String again) throws InterruptedException {
		((EditText) activity.findViewById(R.id.txtNowPassword)).setText(now);
		((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
		((EditText) activity.findViewById(R.id.txtRePassword)).setText(again);
		tap(activity.findViewById(R.id.btnSave));
	}

	private String serverPassword() {
		return server.state.teacher("13800000001").get("password").getAsString();
	}

	@Test
	public void passwordIsChangedOnServerAndInCache() throws Exception {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		activity = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup().get();
		save("abc123", "new4567", "new4567");
		waitFor(activity::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// Success updates both the server record and the cached password.
		assertEquals("new4567", serverPassword());
		assertEquals("new4567", UserInfo.getInstance().getPassword());
	}

	@Test
	public void badInputOrWrongOldPasswordChangesNothing() throws Exception {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		activity = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup().get();
		save("abc123", "12345", "12345");
		// Five characters fail the length check, and the toast is read at once.
		assertEquals("密码必须大于5位小于13位", ShadowToast.getTextOfLatestToast());
		save("abc123", "new4567", "new4568");
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		save("abc123", "abc123", "abc123");
		assertEquals("新密码和旧密码一样", ShadowToast.getTextOfLatestToast());
		// Unlike the three checks above, the old-password check is answered by the server, so its
		// toast is awaited.
		save("wrong12", "new4567", "new4567");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// A refused change leaves both the server password and the cached one at abc123.
		assertEquals("abc123", serverPassword());
		assertEquals("abc123", UserInfo.getInstance().getPassword());
	}
}
