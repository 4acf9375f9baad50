// Stand-in for the app server's start and tab pages: app version, home page, news feed, the My tab's background and share objects.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * state.data: "appReleases" [{osType, clientType, version, forceUpgrade, message, appUrl}] (none:
 * no update), "cityBackgrounds" {cityCode: image}, the shared "banners"/"newsFeeds" (by cityCode), and for the
 * logged-in home page the other areas' "classTables" (ScheduleApi), "moneyOrders" (MoneyApi), "messages" (HomeApi).
 */
class StartApi {
	private static final String WEB = "http://www.teacherapp.example";
	private final State state;

	StartApi(StubServer s) {
		state = s.state;
		s.post("/api/v1/app/version", this::version);
		s.get("/api/v1/teacher/pub/home/city/{code}", r -> {
			JsonObject home = new JsonObject();
			home.add("banner", state.byCity("banners", r.path("code")));
			return home;
		});
		s.get("/api/v1/teacher/home/city/{code}", this::home);
		s.get("/api/v1/teacher/pub/news_feed/city/{code}/first_page", r -> {
			JsonObject first = new JsonObject();
			first.add("news_feed", r.page(state.byCity("newsFeeds", r.path("code")).asList()));
			first.add("news_banner", state.byCity("banners", r.path("code")));
			return first;
		});
		s.get("/api/v1/teacher/pub/news_feed/city/{code}", r -> r.page(state.byCity("newsFeeds", r.path("code")).asList()));
		s.get("/api/v1/teacher/pub/home/city/{code}/background_image", r -> {
			JsonElement bg = state.data.getAsJsonObject("cityBackgrounds").get(r.path("code"));
			if (bg == null) {
				throw new StubServer.Fail("该城市暂未开通");
			}
			return bg;
		});
		s.get("/api/v1/teacher/invitation_code/share_object", r -> {
			JsonObject t = r.profile();
			return share(WEB + "/app/invite_teacher.html?code=" + t.get("hashid").getAsString(), "我的邀请码", t);
		});
		// the teacher's public page exists once the profile has passed the audit
		s.get("/api/v1/teacher/share_info", r -> {
			JsonObject t = r.profile();
			return "PASSED".equals(t.getAsJsonObject("operationInfo").get("overallStatus").getAsString())
					? share(WEB + "/teacher/" + t.get("hashid").getAsString() + ".html", t.get("name").getAsString(), t) : null;
		});
	}

	/** UpDataVersion: the newest release for this client above its version, forced if any release above it is. */
	private Object version(StubServer.Req r) {
		String client = r.str("version");
		JsonObject newest = null;
		boolean force = false;
		for (JsonElement e : state.data.getAsJsonArray("appReleases")) {
			JsonObject rel = e.getAsJsonObject();
			if (rel.get("osType").getAsString().equals(r.str("osType")) && rel.get("clientType").getAsString().equals(r.str("clientType"))
					&& compare(rel.get("version").getAsString(), client) > 0) {
				force |= rel.get("forceUpgrade").getAsBoolean();
				if (newest == null || compare(rel.get("version").getAsString(), newest.get("version").getAsString()) > 0) {
					newest = rel;
				}
			}
		}
		JsonObject v = new JsonObject();
		v.addProperty("currentVersion", newest == null ? client : newest.get("version").getAsString());
		v.addProperty("newVersionAvailable", newest != null);
		v.addProperty("forceUpgrade", force);
		if (newest != null) {
			v.add("message", newest.get("message"));
			v.add("appUrl", newest.get("appUrl"));
		}
		return v;
	}

	/** Dotted versions compared number by number. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** HomePageFacade: the teacher's booked times waiting for confirmation, one group per course credit; order and unread counts; banners. */
	private Object home(StubServer.Req r) throws StubServer.Fail {
		Map<String, JsonObject> groups = new LinkedHashMap<>();
		for (JsonObject t : r.mine("classTables")) {
			if ("APPOINTED".equals(t.get("status").getAsString())) {
				JsonObject g = groups.get(t.get("courseCreditId").getAsString());
				if (g == null) {
					g = new JsonObject();
					for (String k : new String[] { "courseCreditId", "name", "lessonName", "locationType", "address", "note", "trial", "video", "dateSlot", "timeSlot" }) {
						g.add(k, t.get(k));
					}
					g.add("imageUrl", t.get("studentImageUrl"));
					g.addProperty("classTableCount", 0);
					groups.put(t.get("courseCreditId").getAsString(), g);
				}
				g.addProperty("classTableCount", g.get("classTableCount").getAsInt() + 1);
			}
		}
		JsonObject home = new JsonObject();
		home.add("todo", new com.google.gson.Gson().toJsonTree(groups.values()));
		home.addProperty("order_count", r.mine("moneyOrders").size());
		home.addProperty("unread_message_count", r.mine("messages").stream().filter(m -> !m.has("viewed") || !m.get("viewed").getAsBoolean()).count());
		home.add("banner", state.byCity("banners", r.path("code")));
		return home;
	}

	private static JsonObject share(String url, String title, JsonObject teacher) {
		JsonObject s = new JsonObject();
		s.addProperty("url", url);
		s.addProperty("title", title);
		s.add("subtitle", teacher.get("shortDescription"));
		s.add("imageUrl", teacher.get("imageUrl"));
		return s;
	}
}
