// Stand-in for the app server's news feed, banner detail and feedback endpoints.
package stubserver;

import com.google.gson.JsonObject;

class InfoApi {
	private final State state;

	InfoApi(StubServer s) {
		state = s.state;
		s.get("/api/v1/teacher/pub/news_feed/{id}", r -> State.find(state.array("newsFeeds"), r.path("id"), "资讯不存在"));
		s.get("/api/v1/teacher/pub/banner/{id}", r -> State.find(state.array("banners"), r.path("id"), "内容不存在"));
		s.post("/api/v1/teacher/feedback", this::feedback);
	}

	/** Stores the teacher's feedback in the state's "feedbacks" list. */
	private Object feedback(StubServer.Req r) throws StubServer.Fail {
		JsonObject profile = r.profile();
		String content = r.str("content");
		if (content == null || content.trim().isEmpty()) {
			throw new StubServer.Fail("请输入反馈内容");
		}
		JsonObject feedback = new JsonObject();
		feedback.add("teacherId", profile.get("id"));
		feedback.addProperty("content", content);
		state.array("feedbacks").add(feedback);
		return null;
	}
}
