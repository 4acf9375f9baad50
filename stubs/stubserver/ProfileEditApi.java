// Stand-in for the app server's profile editing: basic info, addresses, schools and work experience.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Kept in each teacher's profile: addressList, defaultAddress, schoolList, experienceList (each
 * entry WAIT for audit after a change, PASSED ones read-only). seed_profile.json's "profileExtras"
 * (teacher id -> fields) is added to the seeded profiles.
 */
class ProfileEditApi {
	private static final String[] BASIC = { "name", "realName", "gender", "birthday", "contactPhone", "shortDescription",
			"introduction", "email", "imageUrl", "bigImageUrl" };
	private static final String[] ADDRESS = { "province", "city", "county", "street" };
	private static final String[] SCHOOL = { "school", "major", "degree", "startTime", "endTime" };
	private static final String[] EXPERIENCE = { "title", "introduction", "startTime", "endTime" };
	private long nextId = 7000;

	ProfileEditApi(StubServer s) {
		JsonObject extras = s.state.data.getAsJsonObject("profileExtras");
		List<JsonObject> profiles = new ArrayList<>();
		profiles.add(s.state.data.getAsJsonObject("newTeacher"));
		for (JsonElement a : s.state.data.getAsJsonArray("teachers")) {
			profiles.add(a.getAsJsonObject().getAsJsonObject("profile"));
		}
		for (JsonObject p : profiles) {
			if (p.has("id") && extras.has(p.get("id").getAsString())) {
				for (Map.Entry<String, JsonElement> e : extras.getAsJsonObject(p.get("id").getAsString()).entrySet()) {
					p.add(e.getKey(), e.getValue());
				}
			}
			for (String list : new String[] { "addressList", "schoolList", "experienceList" }) {
				if (!p.has(list)) {
					p.add(list, new JsonArray());
				}
			}
		}
		s.post("/api/v1/teacher/profile/edit_basic", this::editBasic);
		s.post("/api/v1/teacher/address/save", this::saveAddress);
		s.post("/api/v1/teacher/address/default/{id}", r -> {
			JsonObject p = r.profile();
			p.add("defaultAddress", State.find(p.getAsJsonArray("addressList"), r.path("id"), "地址不存在"));
			return null;
		});
		s.post("/api/v1/teacher/address/delete/{id}", r -> {
			JsonObject p = r.profile();
			p.getAsJsonArray("addressList").remove(State.find(p.getAsJsonArray("addressList"), r.path("id"), "地址不存在"));
			if (p.has("defaultAddress") && p.getAsJsonObject("defaultAddress").get("id").getAsString().equals(r.path("id"))) {
				p.remove("defaultAddress");
			}
			return null;
		});
		s.get("/api/v1/teacher/profile/all_school", r -> r.profile().get("schoolList"));
		s.post("/api/v1/teacher/profile/add_school", r -> add(r, "schoolList", "schoolStatus", SCHOOL));
		s.post("/api/v1/teacher/profile/edit_school/{status}", r -> edit(r, "schoolList", "schoolStatus", SCHOOL));
		s.post("/api/v1/teacher/profile/delete_school/{id}/{status}", r -> delete(r, "schoolList"));
		s.get("/api/v1/teacher/profile/all_experience", r -> r.profile().get("experienceList"));
		s.post("/api/v1/teacher/profile/add_experience", r -> add(r, "experienceList", "experienceStatus", EXPERIENCE));
		s.post("/api/v1/teacher/profile/edit_experience/{status}", r -> edit(r, "experienceList", "experienceStatus", EXPERIENCE));
		s.post("/api/v1/teacher/profile/delete_experience/{id}/{status}", r -> delete(r, "experienceList"));
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** Saves the basic info of the logged-in teacher, which goes back to WAIT for audit. */
	private Object editBasic(StubServer.Req r) throws StubServer.Fail {
		JsonObject p = r.profile();
		if (!p.get("id").getAsString().equals(r.str("teacherId"))) {
			throw new StubServer.Fail("无权修改该教师资料");
		}
		for (String f : new String[] { "name", "realName", "gender", "birthday", "contactPhone", "teachAge", "shortDescription", "introduction" }) {
			if (empty(r.str(f))) {
				throw new StubServer.Fail("请完善资料后再保存");
			}
		}
		for (String f : BASIC) {
			if (r.str(f) != null) {
				p.addProperty(f, r.str(f));
			}
		}
		p.addProperty("teachAge", Integer.parseInt(r.str("teachAge")));
		p.getAsJsonObject("operationInfo").addProperty("basicInfoStatus", "WAIT");
		JsonObject data = new JsonObject();
		data.add("profile", p);
		return data;
	}

	/** Adds (no id) or changes an address; defaultFlag, or a change of the default one, makes it the default. */
	private Object saveAddress(StubServer.Req r) throws StubServer.Fail {
		JsonObject p = r.profile();
		for (String f : ADDRESS) {
			if (empty(r.str(f))) {
				throw new StubServer.Fail("请输入地址");
			}
		}
		JsonArray list = p.getAsJsonArray("addressList");
		JsonObject a;
		if (r.str("id") != null) {
			a = State.find(list, r.str("id"), "地址不存在");
		} else {
			a = new JsonObject();
			a.addProperty("id", nextId++);
			list.add(a);
		}
		for (String f : ADDRESS) {
			a.addProperty(f, r.str(f));
		}
		a.addProperty("lat", Double.parseDouble(r.str("lat")));
		a.addProperty("lon", Double.parseDouble(r.str("lon")));
		if (Boolean.parseBoolean(r.str("defaultFlag"))
				|| p.has("defaultAddress") && p.getAsJsonObject("defaultAddress").get("id").equals(a.get("id"))) {
			p.add("defaultAddress", a);
		}
		return a;
	}

	/** Writes the fields of a school or experience entry: all required, start not after end; it then waits for audit. */
	private static JsonObject fill(StubServer.Req r, JsonObject item, String[] fields) throws StubServer.Fail {
		for (String f : fields) {
			if (empty(r.str(f))) {
				throw new StubServer.Fail("请填写完整的信息");
			}
		}
		if (r.str("startTime").compareTo(r.str("endTime")) > 0) {
			throw new StubServer.Fail("结束时间必须大于开始时间");
		}
		for (String f : fields) {
			item.addProperty(f, r.str(f));
		}
		item.addProperty("auditStatus", "WAIT");
		return item;
	}

	private Object add(StubServer.Req r, String list, String status, String[] fields) throws StubServer.Fail {
		JsonObject p = r.profile();
		JsonObject item = new JsonObject();
		item.addProperty("id", nextId++);
		p.getAsJsonArray(list).add(fill(r, item, fields));
		p.getAsJsonObject("operationInfo").addProperty(status, "WAIT");
		return null;
	}

	/** The entry named by id, if the client saw its current audit status (path {status}) and it has not passed audit. */
	private static JsonObject current(StubServer.Req r, JsonArray list, String id) throws StubServer.Fail {
		JsonObject item = State.find(list, id, "记录不存在");
		String status = item.get("auditStatus").getAsString();
		if (!status.equals(r.path("status"))) {
			throw new StubServer.Fail("资料状态已变化，请刷新后重试");
		}
		if (status.equals("PASSED")) {
			throw new StubServer.Fail("审核已通过，不能修改");
		}
		return item;
	}

	private Object edit(StubServer.Req r, String list, String status, String[] fields) throws StubServer.Fail {
		JsonObject p = r.profile();
		fill(r, current(r, p.getAsJsonArray(list), r.str("id")), fields);
		p.getAsJsonObject("operationInfo").addProperty(status, "WAIT");
		return null;
	}

	private Object delete(StubServer.Req r, String list) throws StubServer.Fail {
		JsonArray items = r.profile().getAsJsonArray(list);
		items.remove(current(r, items, r.path("id")));
		return null;
	}
}
