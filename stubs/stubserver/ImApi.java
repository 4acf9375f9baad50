// Stand-in for the IM service's login check (/im/login), used by the Easemob SDK stand-in.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ImApi {
	ImApi(StubServer s) {
		s.post("/im/login", r -> {
			for (JsonElement e : s.state.data.getAsJsonArray("imUsers")) {
				JsonObject u = e.getAsJsonObject();
				if (u.get("username").getAsString().equals(r.str("username"))
						&& u.get("password").getAsString().equals(r.str("password"))) {
					return null;
				}
			}
			throw new StubServer.Fail("用户名或密码错误");
		});
	}
}
