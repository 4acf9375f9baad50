package com.evneno.skwyteacher.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.City;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InformationFragmentTest extends AppTestBase {

	@Test
	public void newsOfTheCityLoadsPageByPageAndOpens() throws Exception {
		JsonArray news = server.state.data.getAsJsonArray("newsFeeds");
		// One seeded item plus 11 copies makes 12. At 10 per page that is a page of 10, then a
		// page of 2.
		for (int i = 0; i < 11; i++) { // 12 news in 上海: two pages
			// deepCopy, so setting id and title on the copy leaves the first item as it was.
			JsonObject item = news.get(0).getAsJsonObject().deepCopy();
			item.addProperty("id", 100 + i);
			item.addProperty("title", "资讯" + i);
			news.add(item);
		}
		City shanghai = new City();
		shanghai.setCode("289");
		// Set before MainActivity is built, so the news tab starts with this city as the default.
		UserInfo.getInstance().setDeftCity(shanghai);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.rdoBtnNews));
		ListView list = main.findViewById(R.id.informationListView);
		waitFor(() -> list.getCount() == 10);

		// the city's one banner shows as a single image
		View banner = main.findViewById(R.id.imgBanner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		tap(banner);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(server.state.data.getAsJsonArray("banners").get(0).getAsJsonObject().get("url").getAsString(),
				detail.getStringExtra("url"));

		// pulling up at the end loads the last page, then there is no more
		PullToRefreshScrollView scroll = main.findViewById(R.id.refreshScroll);
		// PULL_FROM_END asks for the next page, not a reload from page 1.
		scroll.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scroll.setRefreshing(true);
		waitFor(() -> list.getCount() == 12 && !scroll.isRefreshing());
		// A pull with all 12 items shown finds nothing more, and the toast is the only sign of it.
		scroll.setRefreshing(true);
		waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

		Thread.sleep(510);
		// Position 11 is the last of the 12 items, which is the copy made with i = 10 (id 110,
		// title 资讯10).
		list.performItemClick(null, 11, 11);
		detail = shadowOf(main).getNextStartedActivity();
		assertEquals(InformationDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("资讯10", detail.getStringExtra("title"));
		// a drag down at the top starts again from page 1; a second banner turns the banner into a pager
		JsonArray banners = server.state.data.getAsJsonArray("banners");
		JsonObject second = banners.get(0).getAsJsonObject().deepCopy();
		second.addProperty("id", 2);
		banners.add(second);
		// A drag down at the top reloads from page 1, so the count falls from 12 to 10.
		drag(scroll, 300);
		waitFor(() -> list.getCount() == 10 && !scroll.isRefreshing());
		ViewPager pager = main.findViewById(R.id.vwpImage);
		assertEquals(View.GONE, banner.getVisibility());

		// a pull that starts on the banner refreshes too; a left swipe there turns the banner
		for (int i = 0; i < 3; i++) {
			// 12 - 3 leaves 9 items, which fit on one page.
			news.remove(news.size() - 1);
		}
		// Starts at the pager's centre, so the pull begins on the banner and must still refresh.
		drag(scroll, pager.getWidth() / 2f, pager.getHeight() / 2f, 0, 300);
		waitFor(() -> list.getCount() == 9 && !scroll.isRefreshing());
		int shown = pager.getCurrentItem();
		// Starts at 80% of the width and moves left by 3/5 of it, with no vertical movement, so
		// the pager turns instead of refreshing.
		drag(scroll, pager.getWidth() * 0.8f, pager.getHeight() / 2f, -pager.getWidth() * 3 / 5, 0);
		assertTrue(pager.getCurrentItem() > shown);

		// back to one banner: the next refresh shows it as a single image again
		banners.remove(1);
		drag(scroll, 300);
		waitFor(() -> banner.getVisibility() == View.VISIBLE && !scroll.isRefreshing());
	}
}
