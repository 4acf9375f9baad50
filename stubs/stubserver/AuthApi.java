// Stand-in for the app server's sign-in endpoints (/api/v1/login, /logout, /auth/..., the city list, the IM account).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

class AuthApi {
	private final State state;
	private final SecureRandom random = new SecureRandom();

	AuthApi(StubServer s) {
		state = s.state;
		s.post("/api/v1/login", this::login);
		s.post("/api/v1/logout", r -> {
			r.logout();
			return null;
		});
		s.post("/api/v1/auth/user/exists", r -> state.teacher(r.str("phone")) != null);
		s.post("/api/v1/auth/code/generate", this::generateCode);
		s.post("/api/v1/auth/code/verify", this::verifyCode);
		s.post("/api/v1/auth/register", this::register);
		s.post("/api/v1/auth/password/reset", this::resetPassword);
		s.post("/api/v1/auth/password/change", this::changePassword);
		s.get("/api/v1/city/all/teacher", r -> {
			JsonObject cities = new JsonObject();
			cities.add("cityList", state.data.get("cityList"));
			cities.add("fakeCityList", state.data.get("fakeCityList"));
			return cities;
		});
		s.get("/api/v1/teacher/pub/im_user", this::imUser);
	}

	// the logged-in teacher's IM account ("t" + phone), else a new visitor's; made on first use
	private Object imUser(StubServer.Req r) {
		String name;
		try {
			name = "t" + r.profile().get("phone").getAsString();
		} catch (StubServer.Fail notLoggedIn) {
			name = "v" + UUID.randomUUID().toString().replace("-", "");
		}
		for (JsonElement u : state.data.getAsJsonArray("imUsers")) {
			if (u.getAsJsonObject().get("username").getAsString().equals(name)) {
				return u;
			}
		}
		JsonObject user = new JsonObject();
		user.addProperty("username", name);
		user.addProperty("password", UUID.randomUUID().toString());
		state.data.getAsJsonArray("imUsers").add(user);
		return user;
	}

	private Object login(StubServer.Req r) throws StubServer.Fail {
		JsonObject account = state.teacher(r.str("username"));
		if (account == null || !account.get("password").getAsString().equals(r.str("password"))) {
			throw new StubServer.Fail("用户名或密码错误");
		}
		clientId(r, account);
		r.login(account);
		return null;
	}

	// the push client id sent with login or register goes on the account, as the bind request puts it
	private static void clientId(StubServer.Req r, JsonObject account) {
		if (r.str("clientId") != null) {
			account.addProperty("clientId", r.str("clientId"));
		}
	}

	// the SMS the real server sends is printed here
	private Object generateCode(StubServer.Req r) {
		String code = String.format("%04d", random.nextInt(10000));
		state.codes.put(r.str("phone"), code);
		System.out.println("SMS to +" + r.str("zone") + " " + r.str("phone") + ": 验证码 " + code);
		return null;
	}

	private Object verifyCode(StubServer.Req r) throws StubServer.Fail {
		String phone = r.str("phone");
		String code = state.codes.get(phone);
		if (code == null || !code.equals(r.str("code"))) {
			throw new StubServer.Fail("验证码错误");
		}
		state.codes.remove(phone);
		String token = UUID.randomUUID().toString();
		state.tokens.put(token, phone);
		return token;
	}

	// the phone whose code the token proves
	private String tokenPhone(StubServer.Req r) throws StubServer.Fail {
		String phone = state.tokens.remove(String.valueOf(r.str("token")));
		if (phone == null) {
			throw new StubServer.Fail("验证已失效，请重新获取验证码");
		}
		return phone;
	}

	private Object register(StubServer.Req r) throws StubServer.Fail {
		String phone = tokenPhone(r);
		if (!phone.equals(r.str("phone"))) {
			throw new StubServer.Fail("手机号与验证码不符");
		}
		if (state.teacher(phone) != null) {
			throw new StubServer.Fail("该手机号码已存在");
		}
		JsonObject city = null;
		for (JsonElement c : state.data.getAsJsonArray("cityList")) {
			if (c.getAsJsonObject().get("code").getAsString().equals(r.str("cityCode"))) {
				city = c.getAsJsonObject();
			}
		}
		if (city == null) {
			throw new StubServer.Fail("暂未开通，敬请期待");
		}
		long id = 0;
		for (JsonElement a : state.data.getAsJsonArray("teachers")) {
			id = Math.max(id, a.getAsJsonObject().getAsJsonObject("profile").get("id").getAsLong());
		}
		JsonObject profile = state.data.getAsJsonObject("newTeacher").deepCopy();
		profile.addProperty("id", id + 1);
		profile.addProperty("hashid", "t" + (id + 1));
		profile.addProperty("phone", phone);
		profile.add("city", city.deepCopy());
		JsonObject account = new JsonObject();
		account.addProperty("password", r.str("password"));
		account.addProperty("invitationCode", r.str("invitationCode"));
		account.add("profile", profile);
		clientId(r, account);
		state.data.getAsJsonArray("teachers").add(account);
		return profile;
	}

	private Object resetPassword(StubServer.Req r) throws StubServer.Fail {
		JsonObject account = state.teacher(tokenPhone(r));
		if (account == null) {
			throw new StubServer.Fail("该手机号码未注册");
		}
		account.addProperty("password", r.str("password"));
		return null;
	}

	private Object changePassword(StubServer.Req r) throws StubServer.Fail {
		JsonObject account = r.account();
		if (!account.get("password").getAsString().equals(r.str("oldPassword"))) {
			throw new StubServer.Fail("原密码错误");
		}
		account.addProperty("password", r.str("newPassword"));
		return null;
	}
}
