// Stand-in for the app server's teacher profile endpoints (/api/v1/teacher/profile...).
package stubserver;

import com.google.gson.JsonObject;

class ProfileApi {
	/** The profile comes with the teacher's account and the lesson counts of the course credits. */
	ProfileApi(StubServer s, ScheduleApi schedule, MoneyApi money) {
		s.get("/api/v1/teacher/profile", r -> {
			JsonObject data = new JsonObject(), profile = r.profile().deepCopy();
			profile.add("account", money.account(r));
			schedule.creditBalances(r, profile);
			data.add("profile", profile);
			return data;
		});
	}
}
