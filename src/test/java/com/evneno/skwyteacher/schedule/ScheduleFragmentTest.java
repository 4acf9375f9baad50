/*
 * Loads the schedule tab inside the main screen and checks its two class lists, upcoming and
 * finished, across paging, pull-to-refresh and taps. Nine copies of a seeded class are added
 * first, so the upcoming list needs a second page.
 */
package com.evneno.skwyteacher.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The schedule tab's classes to come and finished classes against the stand-in. */
public class ScheduleFragmentTest extends AppTestBase {

	private static int rows(ListView list) {
		// Counts the app's own adapter inside the header wrapper, or -1 before any adapter is set,
		// which keeps waitFor polling until the first load.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void classListsPageRefreshAndOpenTheClass() throws Exception {
		UserInfo.getInstance().setPhone("13800000001");
		UserInfo.getInstance().setPassword("abc123");
		JsonArray tables = server.state.data.getAsJsonArray("classTables");
		for (int i = 1; i <= 9; i++) { // 12 classes to come: two pages
			// Copies of class index 1 with ids 101 to 109 dated 2031-01-01 to 2031-01-09, all
			// counted among the upcoming classes.
			JsonObject t = tables.get(1).getAsJsonObject().deepCopy();
			t.addProperty("id", 100 + i);
			t.addProperty("dateSlot", "2031-01-0" + i);
			tables.add(t);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.rdoBtnSchedule));
		View view = main.getFragmentManager().findFragmentByTag("ScheduleFragment").getView();
		ListView lecturing = view.findViewById(R.id.lecturingListView), lectured = view.findViewById(R.id.lecturedListView);
		// The first page holds ten of the twelve upcoming classes; four classes are finished.
		waitFor(() -> rows(lecturing) == 10 && rows(lectured) == 4);
		assertEquals(1, ((ClassTableInfo) lecturing.getItemAtPosition(0)).getId());
		assertEquals(ClassTableInfo.ClassTableStatus.CANCELED, ((ClassTableInfo) lectured.getItemAtPosition(0)).getStatus());
		// a finished class's button opens its evaluation with the evaluation items
		TextView status = lectured.getAdapter().getView(1, null, lectured).findViewById(R.id.txtStatus);
		assertEquals("课后小结", status.getText().toString());
		tap(status);
		// getNextStartedActivity removes the intent, so the check after the row click below sees
		// only that later start.
		Intent evaluate = shadowOf(main).getNextStartedActivity();
		assertEquals(CommentClassTableActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals(3, ((ClassTableInfo) evaluate.getSerializableExtra("classTable")).getEvaluation()
				.getEvaluationTemplate().getEvaluationItemTemplates().size());

		((LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container_lecturing)).performLoadMore();
		// Load more appends the remaining two; the last row is copy 109, dated last.
		waitFor(() -> rows(lecturing) == 12);
		assertEquals(109, ((ClassTableInfo) lecturing.getItemAtPosition(11)).getId());

		// the student cancelled class 1: a pull-down refresh shows the first page again without it
		tables.get(0).getAsJsonObject().addProperty("status", "CANCELED");
		((PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame_lecturing)).autoRefresh();
		// Ten rows again, not twelve: the refresh replaced the paged list with a new first page,
		// and class 1 is gone from it.
		waitFor(() -> rows(lecturing) == 10 && ((ClassTableInfo) lecturing.getItemAtPosition(0)).getId() == 3);

		Thread.sleep(510);
		lecturing.performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ClassDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The row passes the class id as a long extra.
		assertEquals(3, intent.getLongExtra("classTableId", -1));
	}
}
