package com.evneno.skwyteacher.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CommentClassTableTest extends AppTestBase {

	@Test
	public void evaluationStoredAndReturned() throws Exception {
		JsonObject table = JsonParser.parseString("{\"id\":7,\"status\":\"ATTENDED\",\"name\":\"小明\","
				+ "\"lessonName\":\"数学\",\"dateSlot\":\"2024-03-01\",\"timeSlot\":\"09:00\",\"evaluation\":{}}").getAsJsonObject();
		table.getAsJsonObject("evaluation").add("evaluationTemplate", server.state.data.get("evaluationTemplate"));
		JsonArray tables = new JsonArray();
		tables.add(table);
		server.state.data.add("classTables", tables);
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		Intent intent = new Intent().putExtra("classTable", GsonUtils.fromJson(table.toString(), ClassTableInfo.class));
		CommentClassTableActivity activity = Robolectric.buildActivity(CommentClassTableActivity.class, intent).setup().get();
		LinearLayout itemsLayout = activity.findViewById(R.id.itemsLayout);
		assertEquals(3, itemsLayout.getChildCount());

		tap(activity.findViewById(R.id.btnCommit));
		assertEquals("请为每一项评分", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			View row = itemsLayout.getChildAt(i);
			row.findViewById(R.id.imgStar4).performClick();
			assertEquals("4", ((TextView) row.findViewById(R.id.txtItemScore)).getText().toString());
		}
		tap(activity.findViewById(R.id.btnCommit));
		assertEquals("请输入学生本次课堂表现", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.txtMyPerformance)).setText("专注，进步明显");
		tap(activity.findViewById(R.id.btnCommit));
		waitFor(activity::isFinishing);

		ClassTableInfo result = (ClassTableInfo) shadowOf(activity).getResultIntent().getSerializableExtra("classTable");
		assertEquals(ClassTableInfo.ClassTableStatus.EVALUATED, result.getStatus());
		assertEquals("专注，进步明显", result.getEvaluation().getLastAssignmentComment());
		assertEquals(4, result.getEvaluation().getEvaluationItems().get(2).getValue());
		assertEquals("EVALUATED", table.get("status").getAsString());
	}
}
