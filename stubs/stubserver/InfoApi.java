// Stand-in for the app server's news feed, banner detail and feedback endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class InfoApi {
	private final State state;

	InfoApi(StubServer s) {
		state = s.state;
		s.get("/api/v1/teacher/pub/news_feed/{id}", r -> byId("newsFeeds", r.path("id"), "资讯不存在"));
		s.get("/api/v1/teacher/pub/banner/{id}", r -> byId("banners", r.path("id"), "内容不存在"));
		s.post("/api/v1/teacher/feedback", this::feedback);
	}

	private JsonObject byId(String list, String id, String missing) throws StubServer.Fail {
		for (JsonElement e : state.data.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new StubServer.Fail(missing);
	}

	/** Stores the teacher's feedback in the state's "feedbacks" list. */
	private Object feedback(StubServer.Req r) throws StubServer.Fail {
		JsonObject account = r.account();
		String content = r.str("content");
		if (content == null || content.trim().isEmpty()) {
			throw new StubServer.Fail("请输入反馈内容");
		}
		if (!state.data.has("feedbacks")) {
			state.data.add("feedbacks", new JsonArray());
		}
		JsonObject feedback = new JsonObject();
		feedback.add("teacherId", account.getAsJsonObject("profile").get("id"));
		feedback.addProperty("content", content);
		state.data.getAsJsonArray("feedbacks").add(feedback);
		return null;
	}
}
