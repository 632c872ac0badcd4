// Stand-in for the app's backend server: its in-memory data, seeded from stubs/standin/data.json.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are kept in the JSON shapes the app's response classes parse, so they can be served as
 * they are.
 */
public final class Store {
	public static final String DATA_FILE = "stubs/standin/data.json";

	public final List<JSONObject> users = new ArrayList<>();
	public final List<JSONObject> folders = new ArrayList<>();
	public final List<JSONObject> countries = new ArrayList<>();
	public final List<JSONObject> cities = new ArrayList<>();
	public final List<JSONObject> travelTypes = new ArrayList<>();
	public final List<JSONObject> posts = new ArrayList<>();
	/** Bookmarks: "uid:pid" to the id of the folder that holds the post. */
	public final Map<String, Integer> bookmarks = new HashMap<>();
	/** Pictures that users uploaded, by their path under /images/ ("profiles/8.jpg"). */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

	static Store load() {
		try {
			String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
			JSONObject data = new JSONObject(text);
			Store store = new Store();
			fill(store.users, data.getJSONArray("users"));
			fill(store.folders, data.getJSONArray("folders"));
			fill(store.countries, data.getJSONArray("countries"));
			fill(store.cities, data.getJSONArray("cities"));
			fill(store.travelTypes, data.getJSONArray("travelTypes"));
			fill(store.posts, data.getJSONArray("posts"));
			return store;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read " + DATA_FILE, e);
		}
	}

	private static void fill(List<JSONObject> rows, JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
	}

	public synchronized JSONObject userByToken(String token) {
		for (JSONObject user : users) {
			if (token != null && token.length() > 0 && token.equals(user.optString("token"))) {
				return user;
			}
		}
		return null;
	}

	public synchronized JSONObject post(int postId) {
		for (JSONObject post : posts) {
			if (post.optInt("post_id") == postId) {
				return post;
			}
		}
		return null;
	}
}
