/*
 * Checks the identity certification screen's refusals in the order it makes them: no number, a
 * malformed number, then a well-formed number with no photo. Each tap on commit is read back from
 * the latest toast, and after the last refusal the screen must still be open with nothing saved.
 */
package com.evneno.skwyteacher.my.submitinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The certification screens' checks (a certification saved: ProfileInfoTest), with the identity number's format. */
public class CommitCerTest extends AppTestBase {

	@Test
	public void identityNeedsAValidNumberAndAPhoto() throws Exception {
		CommitIdActivity activity = Robolectric.buildActivity(CommitIdActivity.class).setup().get();
		EditText txtContent = activity.findViewById(R.id.txtContent);

		tap(activity.findViewById(R.id.btnCommit));
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		// Seventeen digits, one short of the next value, so it gets past the empty check and fails
		// the format check.
		txtContent.setText("31010119800101001");
		tap(activity.findViewById(R.id.btnCommit));
		assertEquals("身份证格式有误", ShadowToast.getTextOfLatestToast());
		txtContent.setText("310101198001010011");
		tap(activity.findViewById(R.id.btnCommit));
		assertEquals("请上传证件照片", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertFalse(server.state.teacher("13800000001").getAsJsonObject("profile").has("certificationList"));
	}
}
