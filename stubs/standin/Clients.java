// Stand-in for the app's backend server: the /clients/... endpoints.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Clients {
	private final Store store;

	Clients(Store store) {
		this.store = store;
	}

	void register(Map<String, Handler> handlers) {
		handlers.put("/clients/checkValidToken", this::checkValidToken);
		handlers.put("/clients/getPost", this::getPost);
		handlers.put("/clients/getPosts", this::getPosts);
		handlers.put("/clients/getCityPosts", this::getCityPosts);
		handlers.put("/clients/getPostsInTheme", this::getPostsInTheme);
		handlers.put("/clients/updateFavouritePlaces", this::updateFavouritePlaces);
	}

	/** {"err":0,"userInfo":{...}} for a known token, else {"err":1}. */
	private Reply checkValidToken(Request request) throws Exception {
		JSONObject user = store.userByToken(request.params.get("token"));
		if (user == null) {
			return Reply.json(new JSONObject().put("err", 1));
		}
		return Reply.json(new JSONObject().put("err", 0).put("userInfo", user));
	}

	/** A JSON array holding the post with id pid, or an empty array. */
	private Reply getPost(Request request) throws Exception {
		JSONArray result = new JSONArray();
		try {
			JSONObject post = store.post(Integer.parseInt(request.params.get("pid")));
			if (post != null) {
				result.put(post);
			}
		} catch (NumberFormatException e) {
			// no such post
		}
		return Reply.json(result);
	}

	/** Posts per page of the paged lists. */
	private static final int PAGE_SIZE = 6;

	/**
	 * The feed: {"posts":[...]} one page in the order "seq" names (post_time, popular or location
	 * from lon/lat), with the themes (travel types) and hot cities when getThemesAndHotCities=1.
	 */
	private Reply getPosts(Request request) throws Exception {
		List<JSONObject> posts = new ArrayList<>(store.posts);
		String seq = request.params.getOrDefault("seq", "post_time DESC");
		if (seq.startsWith("popular")) {
			posts.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("viewCount")).reversed());
		} else if (seq.startsWith("location")) {
			double lon = Double.parseDouble(request.params.get("lon"));
			double lat = Double.parseDouble(request.params.get("lat"));
			posts.sort(Comparator.comparingDouble((JSONObject p) -> Math.hypot(p.optDouble("longitude") - lon, p.optDouble("latitude") - lat)));
		} else {
			posts.sort(Comparator.comparing((JSONObject p) -> p.optString("post_time")).reversed());
		}
		JSONObject result = new JSONObject().put("posts", page(posts, request));
		if ("1".equals(request.params.get("getThemesAndHotCities"))) {
			JSONArray themes = new JSONArray();
			for (JSONObject type : store.travelTypes) {
				themes.put(new JSONObject().put("tid", type.getInt("type_id")).put("image", "/" + type.getString("thumb_image")));
			}
			JSONArray hotCities = new JSONArray();
			for (JSONObject city : store.cities) {
				hotCities.put(new JSONObject().put("cid", city.getInt("category_id")).put("imgPath", "/" + city.getString("app_image")));
			}
			result.put("themes", themes).put("hotCities", hotCities);
		}
		return Reply.json(result);
	}

	/** One page of the posts of city cityId, newest first unless seq says popular. */
	private Reply getCityPosts(Request request) throws Exception {
		List<JSONObject> posts = new ArrayList<>();
		for (JSONObject post : store.posts) {
			if (String.valueOf(post.optInt("category_id")).equals(request.params.get("cityId"))) {
				posts.add(post);
			}
		}
		if (request.params.getOrDefault("seq", "").startsWith("popular")) {
			posts.sort(Comparator.comparingInt((JSONObject p) -> p.optInt("viewCount")).reversed());
		} else {
			posts.sort(Comparator.comparing((JSONObject p) -> p.optString("post_time")).reversed());
		}
		return Reply.json(page(posts, request));
	}

	/** All posts of the theme tid, that is of the travel type with that id. */
	private Reply getPostsInTheme(Request request) throws Exception {
		JSONArray result = new JSONArray();
		for (JSONObject post : store.posts) {
			if (String.valueOf(post.optInt("post_type_id")).equals(request.params.get("tid"))) {
				result.put(post);
			}
		}
		return Reply.json(result);
	}

	/** Stores the user's favourite places and types, and answers with the user as login does. */
	private Reply updateFavouritePlaces(Request request) throws Exception {
		for (JSONObject user : store.users) {
			if (String.valueOf(user.optInt("uid")).equals(request.params.get("uid"))) {
				user.put("favouriteCities", request.params.get("places")).put("favouriteTypes", request.params.get("types"));
				return Reply.json(new JSONObject().put("err", 0).put("userInfo", user));
			}
		}
		return Reply.json(new JSONObject().put("err", 1));
	}

	private static JSONArray page(List<JSONObject> posts, Request request) {
		int page = Math.max(1, Integer.parseInt(request.params.getOrDefault("page", "1")));
		JSONArray result = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(posts.size(), page * PAGE_SIZE); i++) {
			result.put(posts.get(i));
		}
		return result;
	}
}
