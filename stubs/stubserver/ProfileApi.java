// Stand-in for the app server's teacher profile endpoints (/api/v1/teacher/profile...).
package stubserver;

import com.google.gson.JsonObject;

class ProfileApi {
	ProfileApi(StubServer s) {
		s.get("/api/v1/teacher/profile", r -> {
			JsonObject data = new JsonObject();
			data.add("profile", r.profile());
			return data;
		});
	}
}
