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
		s.get("/img/upload/{file}", this::file);
		s.get("/api/v1/teacher/album", r -> list(r, "album"));
		s.post("/api/v1/teacher/album/remove_batch", this::removePhotos);
		s.get("/api/v1/teacher/album/video", r -> list(r, "videoList"));
		s.post("/api/v1/teacher/cover/{id}/remove", this::removeVideo);
		s.get("/api/v1/teacher/album/{id}", r -> State.find(list(r, "videoList"), r.path("id"), "视频不存在"));
		s.post("/api/v1/teacher/album/video/{id}", this::updateVideo);
		s.get("/api/v1/teacher/profile/all_certification", r -> list(r, "certificationList"));
		s.post("/api/v1/teacher/profile/edit_certification/{status}", this::editCertification);
		s.post("/api/v1/teacher/class_table/{id}/evaluate", this::evaluate);
	}

	/** An array of the teacher's profile, made empty when absent. */
	private JsonArray list(StubServer.Req r, String name) throws StubServer.Fail {
		JsonObject profile = r.profile();
		if (!profile.has(name)) {
			profile.add(name, new JsonArray());
		}
		return profile.getAsJsonArray(name);
	}

	/** A new upload {key, token}; the token's grant (key, saveImmediately, cover, account) is kept for the upload. */
	private JsonObject token(JsonObject account, boolean saveImmediately, String cover) {
		JsonObject t = new JsonObject();
		t.addProperty("key", "upload/" + UUID.randomUUID());
		t.addProperty("token", UUID.randomUUID().toString());
		JsonObject grant = t.deepCopy();
		grant.addProperty("saveImmediately", saveImmediately);
		if (cover != null) {
			grant.addProperty("cover", cover);
		}
		grant.add("account", account);
		tokens.put(t.get("token").getAsString(), grant);
		return t;
	}

	private Object uptoken(StubServer.Req r) throws StubServer.Fail {
		JsonObject account = r.account();
		JsonArray list = new JsonArray();
		for (int i = 0; i < Integer.parseInt(r.str("size")); i++) {
			list.add(token(account, Boolean.parseBoolean(r.str("saveImmediately")), null));
		}
		return list;
	}

	/** One token for an album video (type 1), the cover photo (type 2) or cover video (type 3): the upload joins the album's videos or becomes that cover, waiting for audit. */
	private Object uptokenCover(StubServer.Req r) throws StubServer.Fail {
		int type = Arrays.asList("1", "2", "3").indexOf(r.str("type"));
		if (type < 0) {
			throw new StubServer.Fail("上传类型有误");
		}
		JsonArray list = new JsonArray();
		list.add(token(r.account(), false, new String[] { "videoList", "coverImage", "coverVideo" }[type]));
		return list;
	}

	/** Stores the file; the reply is the app server's callback body, data = the media item as JSON text. */
	private Object upload(StubServer.Req r) throws StubServer.Fail {
		// The token is removed on use, so it serves one upload only, while a Qiniu token serves
		// any number of uploads until its deadline.
		JsonObject grant = tokens.remove(r.query.get("token"));
		if (grant == null || !grant.get("key").getAsString().equals(r.query.get("key"))) {
			throw new StubServer.Fail("上传凭证无效");
		}
		String url = r.query.get("key") + (r.query.containsKey("x:fileExt") ? r.query.get("x:fileExt") : "");
		files.put(url, r.raw);
		JsonObject item = new JsonObject();
		item.addProperty("id", nextId++);
		item.addProperty("mediaUrl", r.imgHost + url);
		if (grant.get("saveImmediately").getAsBoolean()) {
			JsonObject profile = grant.getAsJsonObject("account").getAsJsonObject("profile");
			if (!profile.has("album")) {
				profile.add("album", new JsonArray());
			}
			profile.getAsJsonArray("album").add(item);
		}
		if (grant.has("cover")) {
			item.addProperty("status", "WAIT");
			JsonObject profile = grant.getAsJsonObject("account").getAsJsonObject("profile");
			if (grant.get("cover").getAsString().equals("videoList")) {
				// an album video: its frames at 1..3 s (as Qiniu's vframe operation serves them) are the screenshots to pick a cover from
				JsonArray shots = new JsonArray();
				for (int s = 1; s <= 3; s++) {
					shots.add(r.imgHost + url + "?vframe/jpg/offset/" + s);
				}
				item.add("screenshots", shots);
				item.add("screenshotUrl", shots.get(0));
				if (!profile.has("videoList")) {
					profile.add("videoList", new JsonArray());
				}
				profile.getAsJsonArray("videoList").add(item);
			} else {
				profile.add(grant.get("cover").getAsString(), item);
			}
		}
		return item.toString();
	}

	/** A stored upload under the image host; an image style after the extension ("-s_avatar_160") is ignored. No frames are cut from videos here. */
	private Object file(StubServer.Req r) throws StubServer.Fail {
		String key = "upload/" + r.path("file");
		int dot = key.lastIndexOf('.'), style = dot < 0 ? -1 : key.indexOf('-', dot);
		// Any query, such as an imageView2 request, gives 404 here, while Qiniu serves the
		// processed result.
		byte[] bytes = r.query.isEmpty() ? files.get(style < 0 ? key : key.substring(0, style)) : null;
		if (bytes == null) {
			throw new StubServer.Fail(404, "not found: " + key);
		}
		return bytes;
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
		JsonObject profile = r.profile();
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

	/** Saves an album video's introduction and, when given, its cover: one of its screenshots. */
	private Object updateVideo(StubServer.Req r) throws StubServer.Fail {
		JsonObject video = State.find(list(r, "videoList"), r.path("id"), "视频不存在");
		JsonElement shot = r.body.getAsJsonObject().get("screenshotUrl");
		if (shot != null) {
			if (!video.has("screenshots") || !video.getAsJsonArray("screenshots").contains(shot)) {
				throw new StubServer.Fail("封面不是该视频的截图");
			}
			video.add("screenshotUrl", shot);
		}
		video.addProperty("introduction", r.str("introduction"));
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
		r.profile().getAsJsonObject("operationInfo").addProperty("certificationStatus", "WAIT");
		return null;
	}

	/** The teacher's evaluation of an attended class: one score 1..5 per item of the class's template. */
	private Object evaluate(StubServer.Req r) throws StubServer.Fail {
		JsonObject table = r.mine("classTables", r.path("id"), "课程不存在");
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
