// Stand-in for the app server's customer-service lookup, system messages and the confirmation of times students booked.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * state.data: "customerServices" [{cityCode, group, userType, imServiceNumber, queueName}], "messages"
 * [Message records plus teacherId; viewed = read], and the booked times: "classTables" with status
 * APPOINTED, by courseCreditId (with "courseCredits", see ScheduleApi).
 */
class HomeApi {
	private final State state;

	HomeApi(StubServer s) {
		state = s.state;
		s.post("/api/v1/city/customer_service", this::customerService);
		s.get("/api/v1/teacher/message/list", r -> r.page(mine(r)));
		s.post("/api/v1/teacher/message/mark_all_read", r -> {
			for (JsonObject m : mine(r)) {
				m.addProperty("viewed", true);
			}
			return null;
		});
		s.get("/api/v1/teacher/course_credit/{id}/appointed", r -> {
			JsonObject data = new JsonObject();
			JsonArray tables = new JsonArray();
			appointed(r).forEach(tables::add);
			data.add("classTables", tables);
			return data;
		});
		s.post("/api/v1/teacher/course_credit/{id}/confirm", r -> answer(r, "CONFIRMED"));
		s.post("/api/v1/teacher/course_credit/{id}/cancel", r -> answer(r, "CANCELED"));
	}

	private Object customerService(StubServer.Req r) throws StubServer.Fail {
		for (JsonElement e : state.array("customerServices")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("cityCode").getAsString().equals(r.str("cityCode")) && c.get("group").getAsString().equals(r.str("group"))
					&& c.get("userType").getAsString().equals(r.str("userType"))) {
				JsonObject info = new JsonObject();
				info.add("imServiceNumber", c.get("imServiceNumber"));
				info.add("queueName", c.get("queueName"));
				return info;
			}
		}
		throw new StubServer.Fail("该城市暂无在线客服");
	}

	/** The logged-in teacher's messages, newest first. */
	private List<JsonObject> mine(StubServer.Req r) throws StubServer.Fail {
		List<JsonObject> list = r.mine("messages");
		list.sort(Comparator.comparing((JsonObject m) -> m.get("id").getAsLong()).reversed());
		return list;
	}

	/** The times booked against the teacher's course credit {id} that wait for an answer, by time. */
	private List<JsonObject> appointed(StubServer.Req r) throws StubServer.Fail {
		JsonObject credit = r.mine("courseCredits", r.path("id"), "课程不存在");
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : state.array("classTables")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("courseCreditId").equals(credit.get("id")) && "APPOINTED".equals(t.get("status").getAsString())) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparing((JsonObject t) -> t.get("dateSlot").getAsString() + t.get("timeSlot").getAsString()));
		return list;
	}

	/** Confirms or cancels the chosen booked times ({classTables: [ids]}); all of them must still wait for an answer. */
	private Object answer(StubServer.Req r, String status) throws StubServer.Fail {
		JsonArray ids = r.body.getAsJsonObject().getAsJsonArray("classTables");
		List<JsonObject> appointed = appointed(r), chosen = new ArrayList<>();
		for (JsonElement id : ids == null ? new JsonArray() : ids) {
			JsonObject t = appointed.stream().filter(a -> a.get("id").getAsLong() == id.getAsLong()).findFirst().orElse(null);
			if (t == null) {
				throw new StubServer.Fail("课程状态已改变，请刷新后重试");
			}
			chosen.add(t);
		}
		if (chosen.isEmpty()) {
			throw new StubServer.Fail("请选择相关的课程时间");
		}
		for (JsonObject t : chosen) {
			t.addProperty("status", status);
		}
		return null;
	}
}
