// Stand-in for the app server's lesson catalogue and the teacher's courses, child courses, trial lessons, lesson packages and weekly teaching time.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

class CoursesApi {
	private final State state;
	private long nextId = 5000;

	CoursesApi(StubServer s) {
		state = s.state;
		s.get("/api/v1/lesson/category/city/{city}", r -> state.byCity("lessonCategories", r.path("city")));
		s.get("/api/v1/lesson/city/{city}/all/teacher", r -> state.byCity("lessonCatalog", r.path("city")));
		s.get("/api/v1/teacher/course/all", this::metas);
		s.get("/api/v1/teacher/course/list_course_for_lesson/{lessonId}/{status}", this::listCourses);
		s.post("/api/v1/teacher/course/add_meta_lesson", this::addMeta);
		s.post("/api/v1/teacher/course/update_meta_lesson", this::updateMeta);
		s.post("/api/v1/teacher/course/enable_meta_lesson/{id}/{status}", r -> enable(r, true));
		s.post("/api/v1/teacher/course/disable_meta_lesson/{id}/{status}", r -> enable(r, false));
		s.post("/api/v1/teacher/course/delete_meta_lesson/{id}/{status}", r -> {
			metas(r).remove(meta(r, r.path("id")));
			return null;
		});
		s.post("/api/v1/teacher/course/add_course/{id}/{status}", this::addCourse);
		s.post("/api/v1/teacher/course/update_course/{id}/{status}", r -> editCourse(r, false));
		s.post("/api/v1/teacher/course/delete_course/{id}/{status}", r -> editCourse(r, true));
		s.get("/api/v1/teacher/trials", r -> mine(r).get("trials"));
		s.post("/api/v1/teacher/trials", this::saveTrials);
		s.get("/api/v1/teacher/packet", r -> mine(r).get("packets"));
		s.post("/api/v1/teacher/packet", this::addPacket);
		s.post("/api/v1/teacher/packet/update", this::updatePacket);
		s.post("/api/v1/teacher/packet/remove_batch", this::removePackets);
		s.post("/api/v1/teacher/profile/edit_support_customized_course_credit", r -> {
			r.profile().add("supportCustomizedCourseCredit", r.body.getAsJsonObject().get("enabled"));
			return null;
		});
		s.get("/api/v1/teacher/time", r -> mine(r).get("time"));
		s.post("/api/v1/teacher/time/publish", this::publishTime);
	}

	/** The logged-in teacher's course data (seed key courseTeachers, by teacher id), made empty when absent. */
	private static JsonObject mine(StubServer.Req r) throws StubServer.Fail {
		return r.own("courseTeachers", "{\"metaLessons\":[],\"packets\":[],\"trials\":{\"enabled\":false},"
				+ "\"time\":{\"publishedTime\":0,\"publishedTimeNote\":\"\"}}");
	}

	private JsonArray metas(StubServer.Req r) throws StubServer.Fail {
		return mine(r).getAsJsonArray("metaLessons");
	}

	private JsonObject meta(StubServer.Req r, String id) throws StubServer.Fail {
		return State.find(metas(r), id, "课程不存在");
	}

	private static boolean passed(JsonObject o) {
		return "PASSED".equals(o.get("auditStatus").getAsString());
	}

	/** Child courses of the teacher's course for a subject: the audited one for PASSED, else the one under audit. */
	private Object listCourses(StubServer.Req r) throws StubServer.Fail {
		for (JsonElement e : metas(r)) {
			JsonObject meta = e.getAsJsonObject();
			if (meta.get("lessonId").getAsString().equals(r.path("lessonId")) && passed(meta) == "PASSED".equals(r.path("status"))) {
				return meta.get("teCourses");
			}
		}
		return new JsonArray();
	}

	private Object addMeta(StubServer.Req r) throws StubServer.Fail {
		JsonObject meta = new JsonObject();
		meta.addProperty("id", nextId++);
		meta.addProperty("enabled", true);
		meta.add("teCourses", new JsonArray());
		String lessonId = r.body.getAsJsonObject().get("lessonId").getAsString();
		for (JsonElement e : metas(r)) {
			if (e.getAsJsonObject().get("lessonId").getAsString().equals(lessonId)) {
				throw new StubServer.Fail("该科目已发布过课程");
			}
		}
		submit(meta, r.body.getAsJsonObject());
		metas(r).add(meta);
		return null;
	}

	private Object updateMeta(StubServer.Req r) throws StubServer.Fail {
		submit(meta(r, r.str("id")), r.body.getAsJsonObject());
		return null;
	}

	/** Takes subject, rank and child courses (kept by id, new ones added) from the body; the course goes to audit. */
	private void submit(JsonObject meta, JsonObject in) throws StubServer.Fail {
		JsonObject lesson = State.byId(state.array("lessonCatalog"), in.get("lessonId").getAsString());
		JsonArray given = in.getAsJsonArray("teCourses");
		if (lesson == null) {
			throw new StubServer.Fail("请先选择科目");
		}
		if (given == null || given.size() == 0) {
			throw new StubServer.Fail("没有课程，请先添加课程");
		}
		meta.add("lessonId", lesson.get("id"));
		meta.add("lessonName", lesson.get("name"));
		meta.add("rank", in.get("rank"));
		meta.addProperty("auditStatus", "WAIT");
		JsonArray courses = new JsonArray();
		for (JsonElement c : given) {
			JsonObject course = State.byId(meta.getAsJsonArray("teCourses"), c.getAsJsonObject().get("id").getAsString());
			courses.add(course(meta, course == null ? new JsonObject() : course, c.getAsJsonObject()));
		}
		meta.add("teCourses", courses);
	}

	/** Fills a child course from the body; its name is shown as "subject-name" and it goes to audit. */
	private JsonObject course(JsonObject meta, JsonObject course, JsonObject in) {
		if (!course.has("id")) {
			course.addProperty("id", nextId++);
		}
		course.add("lessonId", meta.get("lessonId"));
		course.addProperty("name", meta.get("lessonName").getAsString() + "-" + in.get("name").getAsString());
		course.add("description", in.get("description"));
		course.add("rank", meta.get("rank"));
		course.addProperty("auditStatus", "WAIT");
		JsonArray prices = new JsonArray();
		for (JsonElement p : in.has("prices") ? in.getAsJsonArray("prices") : new JsonArray()) {
			JsonObject price = p.getAsJsonObject().deepCopy();
			price.addProperty("id", nextId++);
			prices.add(price);
		}
		course.add("coursePriceList", prices);
		return course;
	}

	private Object enable(StubServer.Req r, boolean on) throws StubServer.Fail {
		JsonObject meta = meta(r, r.path("id"));
		if (!passed(meta)) {
			throw new StubServer.Fail("课程审核通过后才能上下架");
		}
		meta.addProperty("enabled", on);
		return null;
	}

	/** A child course added to a course under audit (or failed) sends that course back to audit. */
	private Object addCourse(StubServer.Req r) throws StubServer.Fail {
		JsonObject meta = meta(r, r.path("id"));
		meta.getAsJsonArray("teCourses").add(course(meta, new JsonObject(), r.body.getAsJsonObject()));
		if (!passed(meta)) {
			meta.addProperty("auditStatus", "WAIT");
		}
		return null;
	}

	private Object editCourse(StubServer.Req r, boolean delete) throws StubServer.Fail {
		for (JsonElement e : metas(r)) {
			JsonObject meta = e.getAsJsonObject();
			JsonObject course = State.byId(meta.getAsJsonArray("teCourses"), r.path("id"));
			if (course != null) {
				if (delete) {
					meta.getAsJsonArray("teCourses").remove(course);
				} else {
					course(meta, course, r.body.getAsJsonObject());
				}
				if (!passed(meta)) {
					meta.addProperty("auditStatus", "WAIT");
				}
				return null;
			}
		}
		throw new StubServer.Fail("课程不存在");
	}

	/** Saves the trial switch and both trial kinds (price comes as text); replies the saved settings. */
	private Object saveTrials(StubServer.Req r) throws StubServer.Fail {
		JsonObject in = r.body.getAsJsonObject();
		JsonObject trials = mine(r).getAsJsonObject("trials");
		trials.add("enabled", in.get("enabled"));
		for (String kind : new String[] { "trial", "trialVideo" }) {
			JsonObject t = in.getAsJsonObject(kind);
			String price = t.get("price").getAsString().trim();
			if (!t.has("id")) {
				t.addProperty("id", nextId++);
			}
			t.addProperty("price", price.isEmpty() ? 0 : Double.parseDouble(price));
			trials.add(kind, t);
		}
		return trials;
	}

	private Object addPacket(StubServer.Req r) throws StubServer.Fail {
		JsonObject packet = r.body.getAsJsonObject().deepCopy();
		packet.addProperty("id", nextId++);
		packet.addProperty("enabled", true);
		mine(r).getAsJsonArray("packets").add(packet);
		return null;
	}

	private Object updatePacket(StubServer.Req r) throws StubServer.Fail {
		JsonObject packet = State.find(mine(r).getAsJsonArray("packets"), r.str("id"), "套餐不存在");
		for (String k : new String[] { "quantity", "discount", "description", "enabled" }) {
			packet.add(k, r.body.getAsJsonObject().get(k));
		}
		return null;
	}

	private Object removePackets(StubServer.Req r) throws StubServer.Fail {
		JsonArray ids = r.body.getAsJsonObject().getAsJsonArray("ids");
		for (Iterator<JsonElement> it = mine(r).getAsJsonArray("packets").iterator(); it.hasNext();) {
			if (ids.contains(it.next().getAsJsonObject().get("id"))) {
				it.remove();
			}
		}
		return null;
	}

	/** publishedTime: bit day*3+period (period 0 morning, 1 afternoon, 2 evening) for 7 days. */
	private Object publishTime(StubServer.Req r) throws StubServer.Fail {
		long time = r.body.getAsJsonObject().get("publishedTime").getAsLong();
		if (time <= 0 || time >= 1L << 21) {
			throw new StubServer.Fail("请选择您的授课时间");
		}
		mine(r).add("time", r.body.getAsJsonObject().deepCopy());
		return null;
	}
}
