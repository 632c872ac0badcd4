// Stand-in for the app's backend server: the /clients/... endpoints.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.AppConfig;

final class Clients {
	private final Store store;

	Clients(Store store) {
		this.store = store;
	}

	void register(Map<String, Handler> handlers) {
		handlers.put("/clients/checkValidToken", this::checkValidToken);
		handlers.put("/clients/getPost", this::getPost);
		handlers.put("/clients/login", this::login);
		handlers.put("/clients/register", this::registerUser);
		handlers.put("/clients/registerFB", this::registerFB);
		handlers.put("/clients/logout", this::logout);
		handlers.put("/clients/editAccount", this::editAccount);
		handlers.put("/clients/getBookmarkFolders", this::getBookmarkFolders);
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
		return Reply.json(new JSONObject().put("err", 0).put("userInfo", userInfo(user)));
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

	/** loginInfo {id, pw, ts, SHA}: the user with that name and password, with a token; else err 1. */
	private Reply login(Request request) throws Exception {
		JSONObject info = payload(request.params.get("loginInfo"));
		synchronized (store) {
			JSONObject user = find("username", info.getString("id"));
			if (user == null || !info.getString("pw").equals(user.optString("password"))) {
				return Reply.json(new JSONObject().put("err", 1));
			}
			return signedIn(user);
		}
	}

	/** registerInfo {id, pw, [email], ts, SHA}: a new user, signed in; err 3 when the name is taken. */
	private Reply registerUser(Request request) throws Exception {
		JSONObject info = payload(request.params.get("registerInfo"));
		synchronized (store) {
			if (find("username", info.getString("id")) != null) {
				return Reply.json(new JSONObject().put("err", 3));
			}
			JSONObject user = newUser(info.getString("id"), info.optString("email"), JSONObject.NULL);
			return signedIn(user.put("password", info.getString("pw")));
		}
	}

	/** registerInfo {fb_id, email, ts, SHA}: the user with that Facebook id, made on first use, signed in. */
	private Reply registerFB(Request request) throws Exception {
		JSONObject info = payload(request.params.get("registerInfo"));
		synchronized (store) {
			JSONObject user = find("fb_id", info.getString("fb_id"));
			if (user == null) {
				user = newUser(JSONObject.NULL, info.getString("email"), info.getString("fb_id"));
			}
			return signedIn(user);
		}
	}

	/** user_id: that user's token no longer signs in. */
	private Reply logout(Request request) throws Exception {
		synchronized (store) {
			JSONObject user = find("uid", request.params.get("user_id"));
			if (user != null) {
				user.put("token", "");
			}
		}
		return Reply.json(new JSONObject().put("err", 0));
	}

	/**
	 * username, email, uid[, existPw, pw]: err 1 for a wrong current password, 2 for a name and 3 for
	 * an e-mail address that another user has, else the user is changed and err is 0.
	 */
	private Reply editAccount(Request request) throws Exception {
		Map<String, String> p = request.params;
		synchronized (store) {
			JSONObject user = find("uid", p.get("uid"));
			JSONObject sameName = find("username", p.get("username"));
			JSONObject sameEmail = find("email", p.get("email"));
			int err = 0;
			if (user == null || p.containsKey("pw") && !user.optString("password").equals(p.get("existPw"))) {
				err = 1;
			} else if (sameName != null && sameName != user) {
				err = 2;
			} else if (sameEmail != null && sameEmail != user && !p.get("email").isEmpty()) {
				err = 3;
			} else {
				user.put("username", p.get("username")).put("email", p.get("email"));
				if (p.containsKey("pw")) {
					user.put("password", p.get("pw"));
				}
			}
			return Reply.json(new JSONObject().put("err", err));
		}
	}

	/**
	 * uid: the user's folders, each {category_id, label, thumbnail}; in the shape FolderListResponse
	 * parses for the URL: {"recent":[],"others":[...]} on the host that it names, else a bare array.
	 */
	private Reply getBookmarkFolders(Request request) throws Exception {
		JSONArray others = new JSONArray();
		synchronized (store) {
			for (JSONObject folder : store.folders) {
				if (folder.optString("uid").equals(request.params.get("uid"))) {
					others.put(folder);
				}
			}
		}
		if (!request.host.equals("prod.service.example")) {
			return Reply.json(others);
		}
		return Reply.json(new JSONObject().put("recent", new JSONArray()).put("others", others));
	}

	/** The user whose field, as text, equals value; or null. */
	private JSONObject find(String field, String value) {
		for (JSONObject user : store.users) {
			if (value != null && user.has(field) && value.equals(user.optString(field))) {
				return user;
			}
		}
		return null;
	}

	private JSONObject newUser(Object username, String email, Object fbId) throws JSONException {
		int uid = 1;
		for (JSONObject user : store.users) {
			uid = Math.max(uid, user.getInt("uid") + 1);
		}
		JSONObject user = new JSONObject().put("uid", uid).put("username", username).put("email", email)
				.put("token", "").put("fb_id", fbId).put("favouriteCities", "").put("favouriteTypes", "");
		store.users.add(user);
		return user;
	}

	/** {"err":0,"userInfo":{...}}, with a new token if the user has none. */
	private static Reply signedIn(JSONObject user) throws JSONException {
		if (user.optString("token").isEmpty()) {
			user.put("token", UUID.randomUUID().toString());
		}
		return Reply.json(new JSONObject().put("err", 0).put("userInfo", userInfo(user)));
	}

	/** The user as the app sees it: without the password. */
	private static JSONObject userInfo(JSONObject user) throws JSONException {
		JSONObject info = new JSONObject(user.toString());
		info.remove("password");
		return info;
	}

	/**
	 * Reads what AppConfig.hashPayload sealed (CryptoUtil.hash(key, json): AES-CBC under the first
	 * 16 bytes of the key's SHA-256, IV first, Base64). The key is the app's own expression, taken
	 * at run time.
	 */
	private static JSONObject payload(String sealed) throws Exception {
		String key = AppConfig.decodeString(AppConfig.decodeSeed & 0x3dc, -AppConfig.encodedBytes[2], AppConfig.encodedBytes[14]);
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		byte[] data = Base64.getDecoder().decode(sealed);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, 0, 16, "AES"), new IvParameterSpec(data, 0, 16));
		return new JSONObject(new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8));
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
