// Stand-in for the app server's class tables (APPOINTED → CONFIRMED → ATTENDING → ATTENDED → EVALUATED), course credits, students and study history.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * state.data: "students", "courseCredits" {id, teacherId, studentId, lesson, totalBalance, ...} and
 * "classTables" (ClassTableInfo records plus courseCreditId, teacherId, studentId; the credit's and
 * student's fields are copied in by fill()). A credit's remainBalance = totalBalance - its classes not CANCELED.
 */
class ScheduleApi {
	private static final List<String> TODO = Arrays.asList("APPOINTED", "CONFIRMED", "ATTENDING");
	private final State state;

	ScheduleApi(StubServer s) {
		state = s.state;
		for (JsonElement t : state.array("classTables")) {
			fill(t.getAsJsonObject());
		}
		s.get("/api/v1/teacher/class_table/todo", r -> r.page(tables(r, t -> TODO.contains(status(t)), false)));
		s.get("/api/v1/teacher/class_table/history", r -> r.page(tables(r, t -> !TODO.contains(status(t)), true)));
		s.get("/api/v1/teacher/class_table/{id}", this::table);
		s.post("/api/v1/teacher/class_table/{id}/confirm", r -> move(r, "APPOINTED", "CONFIRMED"));
		s.post("/api/v1/teacher/class_table/{id}/attending", r -> move(r, "CONFIRMED", "ATTENDING"));
		s.post("/api/v1/teacher/class_table/{id}/attended", r -> move(r, "ATTENDING", "ATTENDED"));
		s.post("/api/v1/teacher/class_table/{id}/update_time", this::updateTime);
		s.post("/api/v1/teacher/class_table/appoint", this::appoint);
		s.get("/api/v1/teacher/course_credit/group", this::group);
		s.get("/api/v1/teacher/my_student", this::myStudents);
		s.get("/api/v1/teacher/course_credit/summary/{studentId}", this::summary);
		s.get("/api/v1/teacher/course_credit/detail/{id}", r -> courseInfo(r, r.mine("courseCredits", r.path("id"), "课程不存在")));
		s.get("/api/v1/teacher/my_student/{studentId}/evaluation/lessons", this::studyLessons);
		s.get("/api/v1/teacher/my_student/{studentId}/evaluation/lesson/{lessonId}", this::studyEvaluations);
	}

	private static String status(JsonObject t) {
		return t.get("status").getAsString();
	}

	private static String time(JsonObject t) {
		return t.get("dateSlot").getAsString() + " " + t.get("timeSlot").getAsString();
	}

	/** Copies the credit's and the student's fields into a class table; an attended class gets the evaluation template. */
	private void fill(JsonObject t) {
		JsonObject credit = State.byId(state.array("courseCredits"), t.get("courseCreditId").getAsString());
		JsonObject student = State.byId(state.array("students"), credit.get("studentId").getAsString());
		for (String k : new String[] { "teacherId", "studentId", "lesson", "rank", "address", "locationType", "trial", "video", "packet" }) {
			t.add(k, credit.get(k));
		}
		t.add("lessonName", credit.getAsJsonObject("lesson").get("name"));
		for (String k : new String[] { "name", "gender", "county", "contactPhone" }) {
			t.add(k, student.get(k));
		}
		t.add("studentImageUrl", student.get("imageUrl"));
		if (!t.has("evaluation") && (status(t).equals("ATTENDED") || status(t).equals("REVIEWED"))) {
			JsonObject evaluation = new JsonObject();
			evaluation.add("evaluationItems", new JsonArray());
			t.add("evaluation", evaluation);
		}
		if (t.has("evaluation")) {
			t.getAsJsonObject("evaluation").add("evaluationTemplate", state.data.get("evaluationTemplate"));
		}
	}

	/** The logged-in teacher's class tables that pass the filter, by time. */
	private List<JsonObject> tables(StubServer.Req r, Predicate<JsonObject> filter, boolean latestFirst) throws StubServer.Fail {
		List<JsonObject> list = r.mine("classTables");
		list.removeIf(filter.negate());
		Comparator<JsonObject> byTime = Comparator.comparing(ScheduleApi::time);
		list.sort(latestFirst ? byTime.reversed() : byTime);
		return list;
	}

	private JsonObject table(StubServer.Req r) throws StubServer.Fail {
		return r.mine("classTables", r.path("id"), "课程不存在");
	}

	private JsonObject move(StubServer.Req r, String from, String to) throws StubServer.Fail {
		JsonObject t = table(r);
		if (!status(t).equals(from)) {
			throw new StubServer.Fail("课程状态已改变，请刷新后重试");
		}
		t.addProperty("status", to);
		fill(t);
		return t;
	}

	/** A class time must lie ahead and not clash with another of the teacher's classes. */
	private void checkTime(StubServer.Req r, String time, JsonObject self) throws StubServer.Fail {
		try {
			if (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() < System.currentTimeMillis()) {
				throw new StubServer.Fail("上课时间不能早于当前时间");
			}
		} catch (ParseException e) {
			throw new StubServer.Fail("时间格式有误");
		}
		if (!tables(r, t -> t != self && !status(t).equals("CANCELED") && time(t).equals(time), false).isEmpty()) {
			throw new StubServer.Fail(time.substring(0, 16) + " 已有课程");
		}
	}

	private Object updateTime(StubServer.Req r) throws StubServer.Fail {
		JsonObject t = table(r);
		if (!status(t).equals("APPOINTED") && !status(t).equals("CONFIRMED")) {
			throw new StubServer.Fail("课程已开始，不能修改时间");
		}
		checkTime(r, r.str("date_slot") + " " + r.str("time_slot"), t);
		t.addProperty("dateSlot", r.str("date_slot"));
		t.addProperty("timeSlot", r.str("time_slot"));
		return true;
	}

	private List<JsonObject> classesOf(StubServer.Req r, JsonObject credit) throws StubServer.Fail {
		return tables(r, t -> t.get("courseCreditId").equals(credit.get("id")), false);
	}

	private int remain(StubServer.Req r, JsonObject credit) throws StubServer.Fail {
		return credit.get("totalBalance").getAsInt() - (int) classesOf(r, credit).stream().filter(t -> !status(t).equals("CANCELED")).count();
	}

	/** Puts on the profile the lessons of the teacher's credits still to schedule, and those scheduled and not yet taught. */
	void creditBalances(StubServer.Req r, JsonObject profile) throws StubServer.Fail {
		int unscheduled = 0, scheduled = 0;
		for (JsonObject credit : r.mine("courseCredits")) {
			unscheduled += remain(r, credit);
			scheduled += (int) classesOf(r, credit).stream().filter(t -> TODO.contains(status(t))).count();
		}
		profile.addProperty("courseCreditBalance", unscheduled);
		profile.addProperty("courseCreditForzenBalance", scheduled);
	}

	/** A course credit as CourseInfo, with its classes. */
	private JsonObject courseInfo(StubServer.Req r, JsonObject credit) throws StubServer.Fail {
		JsonObject c = credit.deepCopy();
		c.add("lessonName", credit.getAsJsonObject("lesson").get("name"));
		c.add("teacherName", r.profile().get("name"));
		c.add("contactPhone", State.byId(state.array("students"), credit.get("studentId").getAsString()).get("contactPhone"));
		c.addProperty("remainBalance", remain(r, credit));
		c.add("classTables", new Gson().toJsonTree(classesOf(r, credit)));
		return c;
	}

	/** Teacher-made bookings: one CONFIRMED class per slot, paid from the credit's remaining balance. */
	private Object appoint(StubServer.Req r) throws StubServer.Fail {
		JsonObject credit = r.mine("courseCredits", r.str("courseCreditId"), "课程不存在");
		JsonArray slots = r.body.getAsJsonObject().getAsJsonArray("timeSlots");
		if (slots == null || slots.size() == 0) {
			throw new StubServer.Fail("请选择上课时间");
		}
		if (slots.size() > remain(r, credit)) {
			throw new StubServer.Fail("剩余课时不足");
		}
		List<JsonObject> added = new ArrayList<>();
		for (JsonElement e : slots) {
			JsonObject t = new JsonObject();
			t.add("dateSlot", e.getAsJsonObject().get("dateSlot"));
			t.add("timeSlot", e.getAsJsonObject().get("timeSlot"));
			checkTime(r, time(t), null);
			for (JsonObject a : added) {
				if (time(a).equals(time(t))) {
					throw new StubServer.Fail(time(t).substring(0, 16) + " 已有课程");
				}
			}
			added.add(t);
		}
		long id = 0;
		for (JsonElement e : state.array("classTables")) {
			id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
		}
		for (JsonObject t : added) {
			t.addProperty("id", ++id);
			t.add("courseCreditId", credit.get("id"));
			t.addProperty("status", "CONFIRMED");
			fill(t);
			state.array("classTables").add(t);
		}
		return courseInfo(r, credit);
	}

	/** The students that hold a credit of the teacher, as they are stored. */
	private Object myStudents(StubServer.Req r) throws StubServer.Fail {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : state.array("students")) {
			for (JsonObject credit : r.mine("courseCredits")) {
				if (credit.get("studentId").equals(e.getAsJsonObject().get("id"))) {
					list.add(e.getAsJsonObject());
					break;
				}
			}
		}
		return r.page(list);
	}

	/** The teacher's students, each with the sums of its credits (ClassTimeInfo). */
	private Object group(StubServer.Req r) throws StubServer.Fail {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : state.array("students")) {
			JsonObject student = e.getAsJsonObject(), info = new JsonObject();
			int count = 0, balance = 0, total = 0;
			for (JsonObject credit : r.mine("courseCredits")) {
				if (credit.get("studentId").equals(student.get("id"))) {
					count++;
					balance += remain(r, credit);
					total += credit.get("totalBalance").getAsInt();
				}
			}
			if (count > 0) {
				for (String k : new String[] { "name", "gender", "age", "county", "contactPhone", "imageUrl" }) {
					info.add(k, student.get(k));
				}
				info.add("studentId", student.get("id"));
				info.addProperty("courseCount", count);
				info.addProperty("sumOfBalance", balance);
				info.addProperty("sumOfTotalBalance", total);
				list.add(info);
			}
		}
		return r.page(list);
	}

	/** One student's credits with this teacher (CourseInfo). */
	private Object summary(StubServer.Req r) throws StubServer.Fail {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject credit : r.mine("courseCredits")) {
			if (credit.get("studentId").getAsString().equals(r.path("studentId"))) {
				list.add(courseInfo(r, credit));
			}
		}
		return r.page(list);
	}

	/** The student's classes with the teacher's scored evaluation, latest first. */
	private List<JsonObject> evaluated(StubServer.Req r) throws StubServer.Fail {
		return tables(r, t -> t.get("studentId").getAsString().equals(r.path("studentId")) && t.has("evaluation")
				&& t.getAsJsonObject("evaluation").getAsJsonArray("evaluationItems").size() > 0, true);
	}

	/** The lessons in which the student has been evaluated (MyStudyListInfo). */
	private Object studyLessons(StubServer.Req r) throws StubServer.Fail {
		JsonArray list = new JsonArray();
		List<JsonElement> seen = new ArrayList<>();
		for (JsonObject t : evaluated(r)) {
			if (!seen.contains(t.get("lesson"))) {
				seen.add(t.get("lesson"));
				JsonObject info = new JsonObject();
				info.add("lesson", t.get("lesson"));
				list.add(info);
			}
		}
		return list;
	}

	/** The evaluations of one lesson, each with its class's time: {evaluations: page}. */
	private Object studyEvaluations(StubServer.Req r) throws StubServer.Fail {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject t : evaluated(r)) {
			if (t.getAsJsonObject("lesson").get("id").getAsString().equals(r.path("lessonId"))) {
				JsonObject evaluation = t.getAsJsonObject("evaluation").deepCopy();
				evaluation.addProperty("classTableDatetime", time(t));
				list.add(evaluation);
			}
		}
		JsonObject data = new JsonObject();
		data.add("evaluations", r.page(list));
		return data;
	}
}
