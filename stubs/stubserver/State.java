// Stand-in for the app server's database: its in-memory state, seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/** The seed file's content (changed in place by the endpoints) and the sign-in state. */
public class State {
	public final JsonObject data;
	/** phone -> SMS code last sent */
	public final Map<String, String> codes = new HashMap<>();
	/** token given for a verified code -> phone */
	public final Map<String, String> tokens = new HashMap<>();
	/** session cookie -> teacher account */
	public final Map<String, JsonObject> sessions = new HashMap<>();

	State() {
		// seed.json, plus each area's seed_<area>.json whose top-level keys are added to it
		try (DirectoryStream<Path> seeds = Files.newDirectoryStream(Paths.get("stubs/stubserver"), "seed_*.json")) {
			data = read(Paths.get("stubs/stubserver/seed.json"));
			for (Path seed : seeds) {
				for (Map.Entry<String, JsonElement> e : read(seed).entrySet()) {
					data.add(e.getKey(), e.getValue());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static JsonObject read(Path file) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** A top-level list, made empty when absent. */
	public JsonArray array(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The records of a top-level list for one city (cityCode). */
	public JsonArray byCity(String name, String cityCode) {
		JsonArray found = new JsonArray();
		for (JsonElement e : array(name)) {
			if (e.getAsJsonObject().get("cityCode").getAsString().equals(cityCode)) {
				found.add(e);
			}
		}
		return found;
	}

	/** The record of a list with this id, or null. */
	public static JsonObject byId(Iterable<? extends JsonElement> list, String id) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The record of a list with this id; refused with the message when there is none. */
	public static JsonObject find(Iterable<? extends JsonElement> list, String id, String missing) throws StubServer.Fail {
		JsonObject found = byId(list, id);
		if (found == null) {
			throw new StubServer.Fail(missing);
		}
		return found;
	}

	/** A teacher account {password, profile} by phone, or null. */
	public JsonObject teacher(String phone) {
		for (JsonElement a : data.getAsJsonArray("teachers")) {
			if (a.getAsJsonObject().getAsJsonObject("profile").get("phone").getAsString().equals(phone)) {
				return a.getAsJsonObject();
			}
		}
		return null;
	}
}
