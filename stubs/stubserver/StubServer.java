// Stand-in for the platform's app server: an in-memory HTTP server answering the app's requests.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each area's endpoints are one class (AuthApi, ProfileApi, ...) whose constructor registers its
 * paths with get()/post(); to add an area, write its class and add one line to the route table in
 * the constructor. A "{x}" path segment matches any value (Req.path("x")); state lives in State.
 */
public class StubServer {
	public final State state = new State();
	private final HttpServer http;
	private final List<Route> routes = new ArrayList<>();

	public StubServer(int port) throws IOException {
		// route table
		new AuthApi(this);
		new ImApi(this);
		new AlbumCertApi(this);
		new ProfileEditApi(this);
		new InfoApi(this);
		new StartApi(this);
		ScheduleApi schedule = new ScheduleApi(this);
		new CoursesApi(this);
		MoneyApi money = new MoneyApi(this);
		new ProfileApi(this, schedule, money);
		new PushApi(this);
		new HomeApi(this);

		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("server stand-in on http://127.0.0.1:" + s.port());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public interface Endpoint {
		/** Returns the reply's data (status 0); refusals throw Fail. */
		Object handle(Req r) throws Fail;
	}

	public void get(String path, Endpoint e) {
		routes.add(new Route("GET", path, e));
	}

	public void post(String path, Endpoint e) {
		routes.add(new Route("POST", path, e));
	}

	/** A refusal: the envelope carries its status and message. */
	public static class Fail extends Exception {
		final int status;

		public Fail(String message) {
			this(1, message);
		}

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** One request: its body (JSON or form fields), query, path values and session. */
	public class Req {
		public final JsonElement body;
		public final byte[] raw;
		public final Map<String, String> query = new HashMap<>();
		/** Where this server serves stored files, as the app's HttpUtil.imgHost points there. */
		public final String imgHost;
		final Map<String, String> pathValues = new HashMap<>();
		final String session;
		String newSession;

		Req(HttpExchange ex) throws IOException {
			raw = ex.getRequestBody().readAllBytes();
			imgHost = "http://" + ex.getRequestHeaders().getFirst("Host") + "/img/";
			String text = new String(raw, StandardCharsets.UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				JsonObject form = new JsonObject();
				fields(text, (k, v) -> form.addProperty(k, v));
				body = form;
			} else if (type != null && type.startsWith("application/octet-stream")) {
				body = new JsonObject(); // a file: only raw
			} else {
				body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
			}
			fields(ex.getRequestURI().getRawQuery(), query::put);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			session = cookie != null && cookie.startsWith("SESSION=") ? cookie.substring(8) : null;
		}

		/** A body field as text, null when absent. */
		public String str(String name) {
			JsonElement v = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
			return v == null || v.isJsonNull() ? null : v.getAsString();
		}

		public String path(String name) {
			return pathValues.get(name);
		}

		/** The logged-in teacher's account; without a session the request gets the not-logged-in answer. */
		public JsonObject account() throws Fail {
			JsonObject a = session == null ? null : state.sessions.get(session);
			if (a == null) {
				throw new Fail(401, "请先登录");
			}
			return a;
		}

		/** The logged-in teacher's profile. */
		public JsonObject profile() throws Fail {
			return account().getAsJsonObject("profile");
		}

		/** The records of a state list that belong to the logged-in teacher (by teacherId). */
		public List<JsonObject> mine(String list) throws Fail {
			JsonElement id = profile().get("id");
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement e : state.array(list)) {
				if (id.equals(e.getAsJsonObject().get("teacherId"))) {
					found.add(e.getAsJsonObject());
				}
			}
			return found;
		}

		/** The logged-in teacher's record of a state list by id; refused with the message when there is none. */
		public JsonObject mine(String list, String id, String missing) throws Fail {
			return State.find(mine(list), id, missing);
		}

		/** The logged-in teacher's entry of a state object keyed by teacher id, made from the empty JSON on first use. */
		public JsonObject own(String key, String empty) throws Fail {
			String id = profile().get("id").getAsString();
			JsonObject all = state.data.getAsJsonObject(key);
			if (!all.has(id)) {
				all.add(id, JsonParser.parseString(empty));
			}
			return all.getAsJsonObject(id);
		}

		/** One page (?page from 1, 10 a page) of a list: {content, last, totalElements}. */
		public JsonObject page(List<?> list) {
			int page = Integer.parseInt(query.getOrDefault("page", "1"));
			int from = Math.min((page - 1) * 10, list.size()), to = Math.min(from + 10, list.size());
			JsonObject data = new JsonObject();
			data.add("content", new Gson().toJsonTree(list.subList(from, to)));
			data.addProperty("last", to >= list.size());
			data.addProperty("totalElements", list.size());
			return data;
		}

		public void login(JsonObject account) {
			newSession = UUID.randomUUID().toString();
			state.sessions.put(newSession, account);
		}

		public void logout() {
			if (session != null) {
				state.sessions.remove(session);
			}
		}
	}

	private static class Route {
		final String method;
		final String[] parts;
		final Endpoint endpoint;

		Route(String method, String path, Endpoint endpoint) {
			this.method = method;
			this.parts = path.split("/");
			this.endpoint = endpoint;
		}

		boolean matches(String method, String[] p, Map<String, String> values) {
			if (!this.method.equals(method) || p.length != parts.length) {
				return false;
			}
			for (int i = 0; i < p.length; i++) {
				if (parts[i].startsWith("{")) {
					values.put(parts[i].substring(1, parts[i].length() - 1), p[i]);
				} else if (!parts[i].equals(p[i])) {
					return false;
				}
			}
			return true;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		JsonObject reply = new JsonObject();
		try {
			Req r = new Req(ex);
			String[] p = ex.getRequestURI().getPath().split("/");
			Route route = null;
			for (Route candidate : routes) {
				r.pathValues.clear();
				if (candidate.matches(ex.getRequestMethod(), p, r.pathValues)) {
					route = candidate;
					break;
				}
			}
			if (route == null) {
				throw new Fail(404, "not found: " + ex.getRequestURI().getPath());
			}
			Object data = route.endpoint.handle(r);
			if (data instanceof byte[]) { // a stored file, as it was uploaded
				send(ex, 200, "application/octet-stream", (byte[]) data);
				return;
			}
			if (r.newSession != null) {
				ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + r.newSession + "; Path=/");
			}
			reply.addProperty("status", 0);
			reply.addProperty("message", "成功");
			reply.add("data", new Gson().toJsonTree(data));
		} catch (Fail f) {
			if (f.status == 401 || f.status == 404) {
				code = f.status;
			}
			reply.addProperty("status", f.status);
			reply.addProperty("message", f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 500;
			reply.addProperty("status", 500);
			reply.addProperty("message", String.valueOf(e));
		}
		send(ex, code, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void fields(String text, java.util.function.BiConsumer<String, String> put) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			put.accept(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
