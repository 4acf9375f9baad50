// Stand-in for the app server's orders, reviews, account (balance, records, withdraw), bank cards and withdraw code endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * state.data: "moneyOrders" and "moneyReviews" (each with teacherId; a review picked for the select
 * list has selected=true), "reviewInvitation", "supportedBanks" and "moneyAccounts": teacher id ->
 * {balance, withdrawCode?, defaultWithdrawWayId?, withdrawWays[], transactions[], withdraws[]}, records newest first.
 */
class MoneyApi {
	private final State state;
	private long nextId = 5000;

	MoneyApi(StubServer s) {
		state = s.state;
		s.get("/api/v1/teacher/order/list", r -> r.page(r.mine("moneyOrders")));
		s.get("/api/v1/teacher/order/{serialNumber}/info", this::order);
		s.get("/api/v1/teacher/reviews", r -> r.page(r.mine("moneyReviews")));
		s.get("/api/v1/teacher/reviews/select", r -> {
			List<JsonObject> list = r.mine("moneyReviews");
			list.removeIf(o -> !o.has("selected") || !o.get("selected").getAsBoolean());
			return r.page(list);
		});
		s.get("/api/v1/teacher/invitation_review", this::invitation);
		s.get("/api/v1/teacher/account", this::account);
		s.get("/api/v1/teacher/account/transactions", r -> r.page(money(r).getAsJsonArray("transactions").asList()));
		s.get("/api/v1/teacher/account/withdraw_transactions", r -> r.page(money(r).getAsJsonArray("withdraws").asList()));
		s.post("/api/v1/teacher/account/withdraw", this::withdraw);
		s.get("/api/v1/teacher/account/withdrawway_list", r -> money(r).get("withdrawWays"));
		s.get("/api/v1/teacher/pub/account/supported_bank", r -> state.data.get("supportedBanks"));
		s.post("/api/v1/teacher/account/bankCard_add", this::addCard);
		s.post("/api/v1/teacher/account/delete_withdrawWay/{id}", this::deleteCard);
		s.post("/api/v1/teacher/account/set_default_withdrawWay/{id}", r -> {
			JsonObject m = money(r);
			m.add("defaultWithdrawWayId", card(m, r.path("id")).get("id"));
			return null;
		});
		s.post("/api/v1/teacher/account/set_withdrawcode", this::setCode);
		s.post("/api/v1/teacher/account/update_withdrawcode", this::updateCode);
	}

	private Object order(StubServer.Req r) throws StubServer.Fail {
		for (JsonObject o : r.mine("moneyOrders")) {
			if (o.get("serialNumber").getAsString().equals(r.path("serialNumber"))) {
				return o;
			}
		}
		throw new StubServer.Fail("订单不存在");
	}

	/** What a student is sent to review the teacher: the review page of this teacher. */
	private Object invitation(StubServer.Req r) throws StubServer.Fail {
		JsonObject profile = r.profile();
		JsonObject share = state.data.getAsJsonObject("reviewInvitation").deepCopy();
		share.addProperty("url", share.get("url").getAsString() + profile.get("hashid").getAsString());
		share.addProperty("title", profile.get("name").getAsString() + share.get("title").getAsString());
		return share;
	}

	/** The teacher's account, made empty on first use. */
	private static JsonObject money(StubServer.Req r) throws StubServer.Fail {
		return r.own("moneyAccounts", "{\"balance\":0,\"withdrawWays\":[],\"transactions\":[],\"withdraws\":[]}");
	}

	private static JsonObject card(JsonObject m, String id) throws StubServer.Fail {
		return State.find(m.getAsJsonArray("withdrawWays"), id, "银行卡不存在");
	}

	JsonObject account(StubServer.Req r) throws StubServer.Fail {
		JsonObject m = money(r), a = new JsonObject();
		a.add("balance", m.get("balance"));
		if (m.has("defaultWithdrawWayId")) {
			a.add("defaultWithdrawWay", card(m, m.get("defaultWithdrawWayId").getAsString()));
		}
		return a;
	}

	/** Takes the amount off the balance; the request is kept as a NEW withdraw and a WITHDRAW transaction. */
	private Object withdraw(StubServer.Req r) throws StubServer.Fail {
		JsonObject m = money(r);
		checkCode(m, r.str("withdrawCode"), "提现密码错误");
		BigDecimal amount, balance = m.get("balance").getAsBigDecimal();
		try {
			amount = new BigDecimal(r.str("amount"));
		} catch (RuntimeException e) {
			throw new StubServer.Fail("提现金额有误");
		}
		if (amount.signum() <= 0) {
			throw new StubServer.Fail("提现金额必须大于0");
		}
		if (amount.compareTo(balance) > 0) {
			throw new StubServer.Fail("提现金额超过了账户余额");
		}
		JsonObject withdraw = record(amount), transaction = record(amount);
		withdraw.addProperty("status", "NEW");
		withdraw.addProperty("serialNumber", "W" + withdraw.get("id").getAsString());
		withdraw.add("withdrawWay", card(m, r.str("withdrawWayId")));
		transaction.addProperty("type", "WITHDRAW");
		transaction.addProperty("typeDisplayName", "提现");
		prepend(m, "withdraws", withdraw);
		prepend(m, "transactions", transaction);
		balance = balance.subtract(amount);
		m.addProperty("balance", balance);
		return balance;
	}

	private JsonObject record(BigDecimal amount) {
		JsonObject o = new JsonObject();
		o.addProperty("id", nextId++);
		o.addProperty("createdDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.addProperty("amount", amount);
		return o;
	}

	private static void prepend(JsonObject m, String key, JsonObject item) {
		JsonArray list = new JsonArray();
		list.add(item);
		list.addAll(m.getAsJsonArray(key));
		m.add(key, list);
	}

	/** Binds a card of a supported bank; the first card becomes the default. Returns all cards. */
	private Object addCard(StubServer.Req r) throws StubServer.Fail {
		JsonObject m = money(r), card = new JsonObject();
		for (JsonElement b : state.data.getAsJsonArray("supportedBanks")) {
			if (b.getAsJsonObject().get("id").getAsString().equals(r.str("bankId"))) {
				card.add("bank", b);
			}
		}
		String number = r.str("cardNumber");
		if (!card.has("bank") || number == null || !number.matches("\\d{12,19}")) {
			throw new StubServer.Fail("银行卡信息有误");
		}
		JsonArray cards = m.getAsJsonArray("withdrawWays");
		for (JsonElement c : cards) {
			if (c.getAsJsonObject().get("cardNumber").getAsString().equals(number)) {
				throw new StubServer.Fail("该银行卡已添加");
			}
		}
		card.addProperty("id", nextId++);
		card.addProperty("cardNumber", number);
		for (String field : new String[] { "province", "city", "subbranch" }) {
			card.addProperty(field, r.str(field));
		}
		cards.add(card);
		if (!m.has("defaultWithdrawWayId")) {
			m.add("defaultWithdrawWayId", card.get("id"));
		}
		return cards;
	}

	private Object deleteCard(StubServer.Req r) throws StubServer.Fail {
		JsonObject m = money(r), card = card(m, r.path("id"));
		m.getAsJsonArray("withdrawWays").remove(card);
		if (card.get("id").equals(m.get("defaultWithdrawWayId"))) {
			m.remove("defaultWithdrawWayId");
		}
		return null;
	}

	private static void checkCode(JsonObject m, String code, String wrong) throws StubServer.Fail {
		if (!m.has("withdrawCode")) {
			throw new StubServer.Fail("请先设置提现密码");
		}
		if (!m.get("withdrawCode").getAsString().equals(code)) {
			throw new StubServer.Fail(wrong);
		}
	}

	private static String newCode(StubServer.Req r) throws StubServer.Fail {
		String code = r.str("newCode");
		if (code == null || code.length() < 6 || code.length() > 12) {
			throw new StubServer.Fail("密码必须为6-12位数字字母");
		}
		return code;
	}

	/** Sets (first time or forgotten) the code: a token from a verified SMS code to the teacher's phone and the ID card number. */
	private Object setCode(StubServer.Req r) throws StubServer.Fail {
		JsonObject profile = r.profile();
		String token = String.valueOf(r.str("passToken"));
		if (!profile.get("phone").getAsString().equals(state.tokens.get(token))) {
			throw new StubServer.Fail("验证已失效，请重新获取验证码");
		}
		if (!profile.has("ssid") || !profile.get("ssid").getAsString().equalsIgnoreCase(r.str("ssid"))) {
			throw new StubServer.Fail("身份证号与实名信息不符");
		}
		money(r).addProperty("withdrawCode", newCode(r));
		state.tokens.remove(token);
		profile.addProperty("hasWithdrawCode", true);
		return null;
	}

	private Object updateCode(StubServer.Req r) throws StubServer.Fail {
		JsonObject m = money(r);
		checkCode(m, r.str("originalCode"), "原提现密码错误");
		m.addProperty("withdrawCode", newCode(r));
		return null;
	}
}
