// Stand-in for the app server's upload tokens, Qiniu's upload (with the app server's callback), album, certification and class evaluation endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

class AlbumCertApi {
	private static final String[] CERT_TYPES = { "身份认证", "教师认证", "学历认证", "专业认证" };
	private final State state;
	/** upload token -> {key, saveImmediately, account} */
	private final Map<String, JsonObject> tokens = new HashMap<>();
	/** stored file key -> bytes */
	private final Map<String, byte[]> files = new HashMap<>();
	private long nextId = 1000;

	AlbumCertApi(StubServer s) {
		state = s.state;
		s.post("/api/v1/file/uptoken", this::uptoken);
		s.post("/api/v1/file/uptoken_video", this::uptokenCover);
		s.post("/qiniu/upload", this::upload);
		s.get("/api/v1/teacher/album", r -> list(r, "album"));
		s.post("/api/v1/teacher/album/remove_batch", this::removePhotos);
		s.get("/api/v1/teacher/album/video", r -> list(r, "videoList"));
		s.post("/api/v1/teacher/cover/{id}/remove", this::removeVideo);
		s.get("/api/v1/teacher/profile/all_certification", r -> list(r, "certificationList"));
		s.post("/api/v1/teacher/profile/edit_certification/{status}", this::editCertification);
		s.post("/api/v1/teacher/class_table/{id}/evaluate", this::evaluate);
	}

	/** An array of the teacher's profile, made empty when absent. */
	private JsonArray list(StubServer.Req r, String name) throws StubServer.Fail {
		JsonObject profile = r.account().getAsJsonObject("profile");
		if (!profile.has(name)) {
			profile.add(name, new JsonArray());
		}
		return profile.getAsJsonArray(name);
	}

	private Object uptoken(StubServer.Req r) throws StubServer.Fail {
		JsonObject account = r.account();
		JsonArray list = new JsonArray();
		for (int i = 0; i < Integer.parseInt(r.str("size")); i++) {
			JsonObject t = new JsonObject();
			t.addProperty("key", "upload/" + UUID.randomUUID());
			t.addProperty("token", UUID.randomUUID().toString());
			JsonObject grant = t.deepCopy();
			grant.addProperty("saveImmediately", Boolean.parseBoolean(r.str("saveImmediately")));
			grant.add("account", account);
			tokens.put(t.get("token").getAsString(), grant);
			list.add(t);
		}
		return list;
	}

	/** One token for the cover photo (type 2) or cover video (type 3): the upload becomes that cover, waiting for audit. */
	private Object uptokenCover(StubServer.Req r) throws StubServer.Fail {
		String type = r.str("type");
		if (!"2".equals(type) && !"3".equals(type)) {
			throw new StubServer.Fail("上传类型有误");
		}
		JsonObject t = new JsonObject();
		t.addProperty("key", "upload/" + UUID.randomUUID());
		t.addProperty("token", UUID.randomUUID().toString());
		JsonObject grant = t.deepCopy();
		grant.addProperty("saveImmediately", false);
		grant.addProperty("cover", "2".equals(type) ? "coverImage" : "coverVideo");
		grant.add("account", r.account());
		tokens.put(t.get("token").getAsString(), grant);
		JsonArray list = new JsonArray();
		list.add(t);
		return list;
	}

	/** Stores the file; the reply is the app server's callback body, data = the media item as JSON text. */
	private Object upload(StubServer.Req r) throws StubServer.Fail {
		JsonObject grant = tokens.remove(r.query.get("token"));
		if (grant == null || !grant.get("key").getAsString().equals(r.query.get("key"))) {
			throw new StubServer.Fail("上传凭证无效");
		}
		String url = r.query.get("key") + (r.query.containsKey("x:fileExt") ? r.query.get("x:fileExt") : "");
		files.put(url, r.raw);
		JsonObject item = new JsonObject();
		item.addProperty("id", nextId++);
		item.addProperty("mediaUrl", url);
		if (grant.get("saveImmediately").getAsBoolean()) {
			JsonObject profile = grant.getAsJsonObject("account").getAsJsonObject("profile");
			if (!profile.has("album")) {
				profile.add("album", new JsonArray());
			}
			profile.getAsJsonArray("album").add(item);
		}
		if (grant.has("cover")) {
			item.addProperty("status", "WAIT");
			grant.getAsJsonObject("account").getAsJsonObject("profile").add(grant.get("cover").getAsString(), item);
		}
		return item.toString();
	}

	private Object removePhotos(StubServer.Req r) throws StubServer.Fail {
		JsonArray ids = r.body.getAsJsonObject().getAsJsonArray("ids");
		for (Iterator<JsonElement> it = list(r, "album").iterator(); it.hasNext();) {
			if (ids.contains(it.next().getAsJsonObject().get("id"))) {
				it.remove();
			}
		}
		return null;
	}

	private Object removeVideo(StubServer.Req r) throws StubServer.Fail {
		JsonObject profile = r.account().getAsJsonObject("profile");
		long id = Long.parseLong(r.path("id"));
		boolean found = profile.has("coverVideo") && profile.getAsJsonObject("coverVideo").get("id").getAsLong() == id;
		if (found) {
			profile.remove("coverVideo");
		}
		for (Iterator<JsonElement> it = list(r, "videoList").iterator(); it.hasNext();) {
			if (it.next().getAsJsonObject().get("id").getAsLong() == id) {
				it.remove();
				found = true;
			}
		}
		if (!found) {
			throw new StubServer.Fail("视频不存在");
		}
		return null;
	}

	/** Saves one certification by its type title; it goes back to WAIT for audit. */
	private Object editCertification(StubServer.Req r) throws StubServer.Fail {
		String type = r.str("type");
		if (!Arrays.asList(CERT_TYPES).contains(type)) {
			throw new StubServer.Fail("认证类型有误");
		}
		JsonArray urls = r.body.getAsJsonObject().getAsJsonArray("materialUrls");
		if (urls == null || urls.size() == 0) {
			throw new StubServer.Fail("请上传证件照片");
		}
		JsonArray certs = list(r, "certificationList");
		JsonObject cert = null;
		for (JsonElement c : certs) {
			if (c.getAsJsonObject().getAsJsonObject("type").get("title").getAsString().equals(type)) {
				cert = c.getAsJsonObject();
			}
		}
		if (cert == null) {
			cert = new JsonObject();
			cert.addProperty("id", nextId++);
			JsonObject t = new JsonObject();
			t.addProperty("title", type);
			cert.add("type", t);
			certs.add(cert);
		} else if ("PASSED".equals(cert.get("auditStatus").getAsString())) {
			throw new StubServer.Fail("审核已通过，不能修改");
		}
		cert.addProperty("content", r.str("content"));
		JsonArray materials = new JsonArray();
		for (JsonElement u : urls) {
			JsonObject m = new JsonObject();
			m.add("materialUrl", u);
			materials.add(m);
		}
		cert.add("materialUrls", materials);
		cert.addProperty("auditStatus", "WAIT");
		cert.addProperty("statusReason", "");
		return null;
	}

	/** The teacher's evaluation of an attended class: one score 1..5 per item of the class's template. */
	private Object evaluate(StubServer.Req r) throws StubServer.Fail {
		r.account();
		JsonObject table = null;
		for (JsonElement t : state.data.has("classTables") ? state.data.getAsJsonArray("classTables") : new JsonArray()) {
			if (t.getAsJsonObject().get("id").getAsString().equals(r.path("id"))) {
				table = t.getAsJsonObject();
			}
		}
		if (table == null) {
			throw new StubServer.Fail("课程不存在");
		}
		String status = table.get("status").getAsString();
		if (!status.equals("ATTENDED") && !status.equals("REVIEWED")) {
			throw new StubServer.Fail("当前课程不能评价");
		}
		JsonObject template = state.data.getAsJsonObject("evaluationTemplate");
		JsonArray items = r.body.getAsJsonObject().getAsJsonArray("evaluationItems");
		for (JsonElement t : template.getAsJsonArray("evaluationItemTemplates")) {
			boolean scored = false;
			for (JsonElement i : items) {
				JsonObject item = i.getAsJsonObject();
				int value = item.get("value").getAsInt();
				scored |= item.get("evaluationItemTemplate").equals(t.getAsJsonObject().get("id")) && value >= 1 && value <= 5;
			}
			if (!scored) {
				throw new StubServer.Fail("请为每一项评分");
			}
		}
		JsonObject evaluation = r.body.getAsJsonObject().deepCopy();
		evaluation.add("evaluationTemplate", template);
		table.add("evaluation", evaluation);
		table.addProperty("status", "EVALUATED");
		return table;
	}
}
