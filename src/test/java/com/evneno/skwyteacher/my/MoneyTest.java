/*
 * Drives the teacher's money screens under Robolectric: orders, reviews, the account, cards and
 * the withdraw password. Each test edits the JSON in server.state, calls login() to cache the
 * teacher, builds a screen, then taps and types into it. It then checks both the views and the
 * server data the screen changed. A screen that opens another is followed with next(), which
 * builds the child from the intent it recorded, and back(), which returns the finished child's
 * result to its parent. profile() and money() return the live Gson objects inside server.state, so
 * writing through them changes what the server answers afterwards.
 */
package com.evneno.skwyteacher.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evneno.skwyteacher.AppTestBase;
import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Teacher;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.basedata.WithdrawWay;
import com.evneno.skwyteacher.common.RoundProgressBar;
import com.evneno.skwyteacher.main.MainActivity;
import com.evneno.skwyteacher.my.account.AddBankAddressActivity;
import com.evneno.skwyteacher.my.account.AddBankCardActivity;
import com.evneno.skwyteacher.my.account.FirstWithdrawActivity;
import com.evneno.skwyteacher.my.account.ForgetWithdrawPasswordActivity;
import com.evneno.skwyteacher.my.account.ModifyPasswordActivity;
import com.evneno.skwyteacher.my.account.MyAccountActivity;
import com.evneno.skwyteacher.my.account.SelectBankActivity;
import com.evneno.skwyteacher.my.account.WithdrawActivity;
import com.evneno.skwyteacher.my.account.WithdrawListActivity;
import com.evneno.skwyteacher.schedule.TeacherCommentActivity;
import com.evneno.skwyteacher.utils.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import kankan.wheel.widget.WheelView;

/** Orders, reviews, the account and withdrawing through their screens, against the server stand-in. */
public class MoneyTest extends AppTestBase {
	/**
	 * PHONE is the key the seed teacher is stored under in server.state and the key its
	 * verification codes appear under in server.state.codes. ID_CARD is the identity number the
	 * server accepts for that teacher; another well-formed number is refused in
	 * firstWithdrawCodeSet.
	 */
	private static final String PHONE = "13800000001", ID_CARD = "310101198001010011";
	/**
	 * Intent of the screen last opened through next(). back() replies to this intent, so each
	 * child has to be returned before the next one is opened, as bankCardAdded does with the bank
	 * list and then the address screen.
	 */
	private Intent request;

	/**
	 * The teacher's profile object as held by the server. login() parses it once, so any edit that
	 * the cached Teacher must see has to come before login().
	 */
	private JsonObject profile() {
		return server.state.teacher(PHONE).getAsJsonObject("profile");
	}

	/**
	 * The account stored under key "1", holding balance, withdraws, transactions, withdrawWays,
	 * defaultWithdrawWayId and withdrawCode. The tests both seed and read these.
	 */
	private JsonObject money() {
		return server.state.data.getAsJsonObject("moneyAccounts").getAsJsonObject("1");
	}

	/** Logged in as the seed teacher, his profile loaded as after login. */
	private void login() {
		UserInfo.getInstance().setPhone(PHONE);
		UserInfo.getInstance().setPassword("abc123");
		// The Teacher is parsed from the profile JSON at this moment. This is why withdrawChecks
		// sets the audit status and withdrawCode() sets hasWithdrawCode before calling login().
		UserInfo.getInstance().setTeacher(GsonUtils.fromJson(profile().toString(), Teacher.class));
	}

	/**
	 * Gives the account a withdraw password and flags the profile as having one. With this done
	 * before login(), the withdraw button opens WithdrawActivity. Without it, as in
	 * firstWithdrawCodeSet, the button opens FirstWithdrawActivity instead.
	 */
	private void withdrawCode(String code) {
		money().addProperty("withdrawCode", code);
		profile().addProperty("hasWithdrawCode", true);
	}

	/** The screen that from started last, built from its intent. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a second call for the same
		// start would find nothing.
		request = shadowOf(from).getNextStartedActivity();
		// The class is checked before building, so a tap that opened the wrong screen fails here
		// rather than inside the built activity.
		assertEquals(type.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(type, request).setup().get();
	}

	/** Hands the finished child's result to the screen that started it. */
	private void back(Activity from, Activity child) {
		// A result is only taken from a child that has finished. The child's result code and data
		// go to the parent together with the request intent that started it.
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	private void clickItem(ListView list, int position) throws InterruptedException {
		Thread.sleep(510);
		// The item is clicked with a null view and id 0, so handlers here can rely only on the
		// position.
		list.performItemClick(null, position, 0);
		idle();
	}

	private static int rows(ListView list) {
		// Counts data rows only, subtracting header and footer views from the adapter count. For
		// example, an adapter counting 13 with one footer gives 12. It returns 0 while no adapter
		// is set, so a waitFor can poll a list that has not loaded yet.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}


	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void ordersPagedThenDetail() throws Exception {
		// Ten copies of the second seeded order are appended with new serial numbers, enough to
		// need a second page.
		JsonArray orders = server.state.data.getAsJsonArray("moneyOrders");
		for (int i = 0; i < 10; i++) {
			JsonObject o = orders.get(1).getAsJsonObject().deepCopy();
			o.addProperty("serialNumber", "O20240101000" + i);
			orders.add(o);
		}
		login();
		MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		ListView orderList = list.findViewById(R.id.orderListView);
		// The first page holds ten rows.
		waitFor(() -> rows(orderList) == 10);
		((LoadMoreListViewContainer) list.findViewById(R.id.load_more_list_view_container)).performLoadMore();
		// Loading more adds the remaining two rows, 12 in all, and the page info then reports the
		// last page.
		waitFor(() -> rows(orderList) == 12);
		assertTrue(list.getPageInfo().isLast());

		// The expected serial number is not one of the copies made above, so the first row is a
		// seeded order.
		clickItem(orderList, 0);
		OrderDetialActivity detail = next(list, OrderDetialActivity.class);
		waitFor(() -> "O202403010001".equals(text(detail, R.id.txtOrderNum)));
		assertEquals("10课时 (9折)", text(detail, R.id.txtCourseNum));
		assertEquals("¥1800.00", text(detail, R.id.txtCourseAmount));
		// This order's lecture section is hidden, and its history list has two rows.
		assertEquals(View.GONE, detail.findViewById(R.id.lectureLayout).getVisibility());
		assertEquals(2, rows(detail.findViewById(R.id.historyListView)));
	}

	@Test
	public void reviewsAndInvitation() throws Exception {
		login();
		// opened from the home tab: the reviews arrive within the tap's repeat-click window
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The review entry is tapped only once the audited layout shows on the home tab.
		waitFor(() -> main.findViewById(R.id.auditedLayout).getVisibility() == View.VISIBLE);
		tap(main.findViewById(R.id.txtMyComment));
		// The review screen is built from the intent the home tab started.
		TeacherCommentActivity a = Robolectric.buildActivity(TeacherCommentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView all = a.findViewById(R.id.allListView), selected = a.findViewById(R.id.classicListView);
		waitFor(() -> rows(all) == 2 && rows(selected) == 1);
		// there are selected reviews, so their tab shows
		assertTrue(a.findViewById(R.id.txtClassic).isSelected());
		assertEquals(View.VISIBLE, selected.getVisibility());
		// The progress ring and score come from the review data once both lists have loaded.
		assertEquals(2, ((RoundProgressBar) a.findViewById(R.id.roundPB)).getNum());
		assertEquals("4.5", text(a, R.id.txtServiceScore));
		// Switching to the all-reviews tab shows that list and hides the selected one.
		tap(a.findViewById(R.id.txtAll));
		assertEquals(View.VISIBLE, all.getVisibility());
		assertEquals(View.GONE, selected.getVisibility());

		// the invitation opens the share sheet once its info has come
		View share = a.findViewById(R.id.shareView);
		waitFor(() -> {
			// The click is inside the condition, so it repeats on each check until the sheet
			// opens.
			a.findViewById(R.id.txtInvite).performClick();
			return share.getVisibility() == View.VISIBLE;
		});
		tap(share.findViewById(R.id.shareLayout));
		// The started intent is a chooser that wraps the send intent in EXTRA_INTENT.
		Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the teacher's invitation line followed by the invite page address
		// carrying the teacher's code.
		assertEquals("王老师邀请您评价 http://www.app-site.example/invite_review.html?code=t1", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void balanceAndRecords() throws Exception {
		login();
		MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		PullToRefreshListView transactions = a.findViewById(R.id.transactionsList), withdraws = a.findViewById(R.id.withdrawList);
		// Waits for both the balance and the one withdraw record, since they load separately.
		waitFor(() -> "¥1000.0".equals(text(a, R.id.txtBalance)) && rows(withdraws.getRefreshableView()) == 1);
		assertEquals(1, rows(transactions.getRefreshableView()));
		// The withdraw tab shows its list, hides the income list, and keeps the empty hint hidden
		// because a record exists.
		tap(a.findViewById(R.id.txtWithdraw));
		assertEquals(View.VISIBLE, withdraws.getVisibility());
		assertEquals(View.GONE, transactions.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.txtNullHint).getVisibility());
		// a single page: pulling up asks for nothing more
		withdraws.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
		withdraws.setRefreshing(true);
		idle();
		// The toast reports no more records and the refresh ends at once.
		assertEquals("没有更多了", toast());
		assertFalse(withdraws.isRefreshing());
		// back on the income tab, a drag down at the top reloads it with a record made since
		tap(a.findViewById(R.id.txtTransaction));
		// A copy of the first transaction is added on the server only, so the list can show two
		// rows only after it reloads.
		money().getAsJsonArray("transactions").add(money().getAsJsonArray("transactions").get(0).deepCopy());
		drag(transactions, 300);
		waitFor(() -> rows(transactions.getRefreshableView()) == 2);
	}

	@Test
	public void withdrawLowersBalance() throws Exception {
		withdrawCode("654321");
		login();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		waitFor(() -> "¥1000.0".equals(text(account, R.id.txtBalance)));
		tap(account.findViewById(R.id.btnWithdraw));
		WithdrawActivity w = next(account, WithdrawActivity.class);
		// The default card is shown by its last digits and type.
		waitFor(() -> "尾号1234 储蓄卡".equals(text(w, R.id.txtBankNum)));
		// The amount field keeps at most two decimals, so 100.555 is cut to 100.55.
		type(w, R.id.txtAmount, "100.555");
		assertEquals("100.55", text(w, R.id.txtAmount));
		type(w, R.id.txtPassword, "654321");
		tap(w.findViewById(R.id.btnSubmit));
		waitFor(w::isFinishing);

		// 1000 − 100.55 = 899.45. BigDecimal.equals also compares scale, so the stored balance
		// must carry exactly two decimals.
		assertEquals(new BigDecimal("899.45"), money().get("balance").getAsBigDecimal());
		JsonObject record = money().getAsJsonArray("withdraws").get(0).getAsJsonObject();
		assertEquals("100.55", record.get("amount").getAsString());
		// The withdrawal used card 11, the default card, because no other card was picked.
		assertEquals(11, record.getAsJsonObject("withdrawWay").get("id").getAsInt());
		// The newest transaction sits at index 0 and is of type WITHDRAW.
		assertEquals("WITHDRAW", money().getAsJsonArray("transactions").get(0).getAsJsonObject().get("type").getAsString());
		// Returning the finished screen makes the account screen reload and show the lowered
		// balance.
		back(account, w);
		waitFor(() -> "¥899.45".equals(text(account, R.id.txtBalance)));
	}

	@Test
	public void withdrawChecks() throws Exception {
		withdrawCode("654321");
		// With the audit status set to WAIT before login, the withdraw button only shows a refusal
		// toast and starts no screen.
		profile().getAsJsonObject("operationInfo").addProperty("overallStatus", "WAIT");
		login();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		tap(account.findViewById(R.id.btnWithdraw));
		assertEquals("您的信息未审核通过,暂时无法使用此功能", toast());
		assertNull(shadowOf(account).getNextStartedActivity());

		// Removing the default card leaves WithdrawActivity with no card selected. That lets the
		// last case below reach the card check.
		money().remove("defaultWithdrawWayId");
		WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		waitFor(() -> "¥1000.0".equals(text(w, R.id.txtBalance)));
		// Each pair is a typed amount and the toast it must produce. The checks run in order:
		// empty input, zero, a malformed number, then a valid 10 with no card chosen. These are
		// read right after the tap, with no wait, so they are checked before any request.
		String[][] refused = { { "", "请输入提现密码和金额" }, { "0", "提现金额必须大于0" }, { "1.2.3", "提现金额有误" }, { "10", "请选择银行卡" } };
		type(w, R.id.txtPassword, "654321");
		for (String[] c : refused) {
			type(w, R.id.txtAmount, c[0]);
			tap(w.findViewById(R.id.btnSubmit));
			assertEquals(c[1], toast());
		}
		// a card picked from the list in select mode
		tap(w.findViewById(R.id.accountLayout));
		WithdrawListActivity cards = next(w, WithdrawListActivity.class);
		ListView cardList = cards.findViewById(R.id.bankList);
		waitFor(() -> rows(cardList) == 2);
		// Row 1 is the second card, the one ending in 5678.
		clickItem(cardList, 1);
		back(w, cards);
		assertEquals("尾号5678 储蓄卡", text(w, R.id.txtBankNum));
		// 1000.01 exceeds the balance of 1000 by one cent and is refused on the screen, without a
		// request.
		type(w, R.id.txtAmount, "1000.01");
		tap(w.findViewById(R.id.btnSubmit));
		assertEquals("提现金额超过了账户余额, 申请失败", toast());
		// the server checks the password
		type(w, R.id.txtAmount, "10");
		type(w, R.id.txtPassword, "000000");
		tap(w.findViewById(R.id.btnSubmit));
		waitFor(() -> "提现密码错误".equals(toast()));
		// After the refusal the screen stays open, the balance is unchanged, and the single seeded
		// withdraw record is still the only one.
		assertFalse(w.isFinishing());
		assertEquals(1000, money().get("balance").getAsInt());
		assertEquals(1, money().getAsJsonArray("withdraws").size());
	}

	@Test
	public void cardsSetDefaultAndDelete() throws Exception {
		login();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		waitFor(() -> "¥1000.0".equals(text(account, R.id.txtBalance)));
		tap(account.findViewById(R.id.btnAccountSet));
		WithdrawListActivity a = next(account, WithdrawListActivity.class);
		ListView list = a.findViewById(R.id.bankList);
		waitFor(() -> rows(list) == 2);
		// Outside select mode, clicking a card makes it the default. Both the server and the
		// cached teacher then hold card 12.
		clickItem(list, 1);
		waitFor(() -> "设置尾号5678为默认银行卡".equals(toast()));
		assertEquals(12, money().get("defaultWithdrawWayId").getAsInt());
		assertEquals(12, UserInfo.getInstance().getTeacher().getAccount().getDefaultWithdrawWay().getId());

		// the first card's swipe menu: delete
		ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		// The first child of the first row's menu deletes that card (card 11), leaving only card
		// 12 on the server.
		menu.getChildAt(0).performClick();
		waitFor(() -> rows(list) == 1);
		JsonArray left = money().getAsJsonArray("withdrawWays");
		assertEquals(1, left.size());
		assertEquals(12, left.get(0).getAsJsonObject().get("id").getAsInt());
	}

	@Test
	public void bankCardAdded() throws Exception {
		login();
		AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
		// The account holder name is taken from the cached profile.
		assertEquals("王明", text(a, R.id.txtName));
		// Nothing is chosen yet, so the first check to fail is the bank choice.
		tap(a.findViewById(R.id.btnAdd));
		assertEquals("请选择银行", toast());

		tap(a.findViewById(R.id.bankLayout));
		SelectBankActivity banks = next(a, SelectBankActivity.class);
		ListView bankList = banks.findViewById(R.id.bankList);
		waitFor(() -> rows(bankList) == 3);
		// Row 1 of three banks is picked. The server later stores it as bank id 2.
		clickItem(bankList, 1);
		back(a, banks);
		assertEquals("中国建设银行", text(a, R.id.txtBank));
		tap(a.findViewById(R.id.btnAdd));
		// With a bank set, the next missing field is the branch.
		assertEquals("请输入开户银行", toast());

		tap(a.findViewById(R.id.bankAddressLayout));
		AddBankAddressActivity place = next(a, AddBankAddressActivity.class);
		tap(place.findViewById(R.id.btnSave));
		assertEquals("请选择开户行所在地", toast());
		// Tapping the region field opens the wheels. Setting the province wheel to item 1 and
		// confirming writes province and city joined by ">".
		tap(place.findViewById(R.id.txtDomain));
		assertEquals(View.VISIBLE, place.findViewById(R.id.wvLayout).getVisibility());
		((WheelView) place.findViewById(R.id.wvProvince)).setCurrentItem(1);
		tap(place.findViewById(R.id.btnConfirm));
		assertEquals("上海市>上海市", text(place, R.id.txtDomain));
		// The branch name is checked after the region.
		tap(place.findViewById(R.id.btnSave));
		assertEquals("请输入开户行", toast());
		type(place, R.id.txtInputAddr, "陆家嘴支行");
		tap(place.findViewById(R.id.btnSave));
		// Saving with both set finishes the screen, and its result fills in the branch on the card
		// form.
		back(a, place);
		assertEquals("陆家嘴支行", text(a, R.id.txtBankAddress));

		type(a, R.id.txtBankCard, "6217000000009999");
		// A differing confirmation number is refused before any request.
		type(a, R.id.txtBankCardAgain, "6217000000009998");
		tap(a.findViewById(R.id.btnAdd));
		assertEquals("输入银行卡不一致", toast());
		type(a, R.id.txtBankCardAgain, "6217000000009999");
		tap(a.findViewById(R.id.btnAdd));
		waitFor(a::isFinishing);
		// The result carries the whole card list, now three: the two seeded cards plus the new
		// one.
		@SuppressWarnings("unchecked")
		List<WithdrawWay> returned = (List<WithdrawWay>) shadowOf(a).getResultIntent().getSerializableExtra("withdrawWayList");
		assertEquals(3, returned.size());
		// The new card is appended at index 2 with the chosen bank id. Province, city and branch
		// are stored as separate fields.
		JsonObject card = money().getAsJsonArray("withdrawWays").get(2).getAsJsonObject();
		assertEquals("6217000000009999", card.get("cardNumber").getAsString());
		assertEquals(2, card.getAsJsonObject("bank").get("id").getAsInt());
		assertEquals("上海市/上海市/陆家嘴支行", card.get("province").getAsString() + "/" + card.get("city").getAsString() + "/"
				+ card.get("subbranch").getAsString());
	}

	@Test
	public void firstWithdrawCodeSet() throws Exception {
		login();
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		// Without withdrawCode() the teacher has no withdraw password, so the button opens
		// FirstWithdrawActivity.
		tap(account.findViewById(R.id.btnWithdraw));
		FirstWithdrawActivity first = next(account, FirstWithdrawActivity.class);
		// Next is refused until a code is typed.
		tap(first.findViewById(R.id.btnNext));
		assertEquals("请输入验证码", toast());
		tap(first.findViewById(R.id.btnGetCode));
		// The code is read back from the server's store for this phone once the request has run.
		waitFor(() -> server.state.codes.containsKey(PHONE));
		type(first, R.id.txtCode, server.state.codes.get(PHONE));
		tap(first.findViewById(R.id.btnNext));
		// Passing the code check finishes this screen, and it starts the password screen.
		waitFor(first::isFinishing);

		ModifyPasswordActivity set = next(first, ModifyPasswordActivity.class);
		// There is no password yet, so the current-password row is hidden.
		assertEquals(View.GONE, set.findViewById(R.id.nowPasswordLayout).getVisibility());
		// A too-short identity number is refused on the screen, without a wait.
		type(set, R.id.txtIdNumber, "3101");
		type(set, R.id.txtPassword, "pay123");
		type(set, R.id.txtRePassword, "pay123");
		tap(set.findViewById(R.id.btnSave));
		assertEquals("身份证格式有误", toast());
		// A well-formed number that does not match the teacher's record is refused by the server,
		// hence the wait.
		type(set, R.id.txtIdNumber, "110101199001011234");
		tap(set.findViewById(R.id.btnSave));
		waitFor(() -> "身份证号与实名信息不符".equals(toast()));
		type(set, R.id.txtIdNumber, ID_CARD);
		tap(set.findViewById(R.id.btnSave));
		waitFor(set::isFinishing);
		assertEquals("设置密码成功", toast());
		// The new password is stored on the account, and both the server profile and the cached
		// teacher flag it.
		assertEquals("pay123", money().get("withdrawCode").getAsString());
		assertTrue(profile().get("hasWithdrawCode").getAsBoolean());
		assertTrue(UserInfo.getInstance().getTeacher().isHasWithdrawCode());
		// the cached login password stays: the next auto re-login uses it
		assertEquals("abc123", UserInfo.getInstance().getPassword());
	}

	@Test
	public void withdrawCodeChanged() throws Exception {
		withdrawCode("654321");
		login();
		ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		type(a, R.id.txtIdNumber, ID_CARD);
		// A wrong current password is refused by the server.
		type(a, R.id.txtNowPassword, "111111");
		type(a, R.id.txtPassword, "new789");
		type(a, R.id.txtRePassword, "new789");
		tap(a.findViewById(R.id.btnSave));
		waitFor(() -> "原提现密码错误".equals(toast()));
		// A current password equal to the new one is refused on the screen before any request.
		type(a, R.id.txtNowPassword, "new789");
		tap(a.findViewById(R.id.btnSave));
		assertEquals("新密码和旧密码一样", toast());
		// The correct current password lets the change through, and the screen finishes.
		type(a, R.id.txtNowPassword, "654321");
		tap(a.findViewById(R.id.btnSave));
		waitFor(a::isFinishing);
		assertEquals("修改密码成功", toast());
		assertEquals("new789", money().get("withdrawCode").getAsString());
		assertEquals("abc123", UserInfo.getInstance().getPassword());
	}

	@Test
	public void forgottenWithdrawCodeReset() throws Exception {
		withdrawCode("654321");
		login();
		ForgetWithdrawPasswordActivity a = Robolectric.buildActivity(ForgetWithdrawPasswordActivity.class).setup().get();
		// The phone is filled in from the cached user and cannot be edited.
		assertEquals(PHONE, text(a, R.id.txtPhone));
		assertFalse(a.findViewById(R.id.txtPhone).isEnabled());
		// Submitting empty fails first on the identity number.
		tap(a.findViewById(R.id.btnSubmit));
		assertEquals("请输入身份证号", toast());
		tap(a.findViewById(R.id.btnGetCode));
		waitFor(() -> server.state.codes.containsKey(PHONE));
		type(a, R.id.txtIdNumber, ID_CARD);
		type(a, R.id.txtCode, server.state.codes.get(PHONE));
		type(a, R.id.txtPassword, "reset12");
		type(a, R.id.txtRePassword, "reset12");
		// With identity number, server-issued code and a matching new password, the reset succeeds
		// and the new code is stored on the account.
		tap(a.findViewById(R.id.btnSubmit));
		waitFor(a::isFinishing);
		assertEquals("找回密码成功", toast());
		assertEquals("reset12", money().get("withdrawCode").getAsString());
		// the new withdraw code is not cached as the login password (the next auto re-login uses that)
		assertEquals("abc123", UserInfo.getInstance().getPassword());
	}
}
