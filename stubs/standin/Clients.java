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
import com.gartavan.android.manager.DatabaseManager;

final class Clients {
	private final Store store;

	Clients(Store store) {
		this.store = store;
	}

	void register(Map<String, Handler> handlers) {
		handlers.put("/clients/checkValidToken", this::checkValidToken);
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
		handlers.put("/clients/getRootCategories", this::getRootCategories);
		handlers.put("/clients/getChildCategories", this::getChildCategories);
		handlers.put("/clients/getCountriesAndCitiesAndTypes", this::getCountriesAndCitiesAndTypes);
		handlers.put("/clients/search", this::search);
		handlers.put("/clients/getTravelType", this::getTravelType);
		handlers.put("/clients/getNearByPosts", this::getNearByPosts);
		handlers.put("maps.googleapis.com/maps/api/directions/xml", this::directions);
		// replaces the plain getPost above: the post as the asking user (uid) sees it
		handlers.put("/clients/getPost", this::getPostOfUser);
		handlers.put("/clients/addViewHistory", this::addViewHistory);
		handlers.put("/clients/checkIsPostLiked", this::checkIsPostLiked);
		handlers.put("/clients/likePost", this::likePost);
		handlers.put("/clients/unlikePost", this::unlikePost);
		handlers.put("/clients/bookmarkPost", this::bookmarkPost);
		handlers.put("/clients/bookmarkPostWithNewFolder", this::bookmarkPostWithNewFolder);
		handlers.put("/clients/unbookmarkPost", this::unbookmarkPost);
		handlers.put("/clients/getReviewsByPostId", this::getReviewsByPostId);
		handlers.put("/clients/addReview", this::addReview);
		handlers.put("/clients/getComments", this::getComments);
		handlers.put("/clients/addComment", this::addComment);
		handlers.put("/clients/feedback", this::feedback);
		handlers.put("/clients/addProfileImg", this::addProfileImg);
		// The offline store's own endpoints: the app builds their URLs at run time, and so does this.
		handlers.putIfAbsent(pathOf(DatabaseManager.decryptString(DatabaseManager.keyOffset | 0xb5, 2185, DatabaseManager.encodedData[323])), this::folderTitles);
		handlers.putIfAbsent(pathOf(DatabaseManager.decryptString(262, 1281, DatabaseManager.encodedData[323])), this::deleteFolder);
		handlers.putIfAbsent(pathOf(DatabaseManager.decryptString(0xB3 | DatabaseManager.keyOffset, 0x7B2 | DatabaseManager.keyOffset, DatabaseManager.encodedData[323])), this::deleteBookmarks);
		handlers.putIfAbsent(pathOf(DatabaseManager.decryptString(256, DatabaseManager.keyOffset | 0x92, DatabaseManager.encodedData[323])), this::bookmarkedPosts);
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

	/** The root categories (the countries), as a JSON array. */
	private Reply getRootCategories(Request request) throws Exception {
		synchronized (store) {
			return Reply.json(new JSONArray(store.countries));
		}
	}

	/** The categories whose parent is cid, as a JSON array. */
	private Reply getChildCategories(Request request) throws Exception {
		JSONArray result = new JSONArray();
		synchronized (store) {
			for (JSONObject city : store.cities) {
				if (String.valueOf(city.optInt("parent")).equals(request.params.get("cid"))) {
					result.put(city);
				}
			}
		}
		return Reply.json(result);
	}

	/** {"countries":[{..., "city":[...]}], "type":[...]}: each country with its cities, and the travel types. */
	private Reply getCountriesAndCitiesAndTypes(Request request) throws Exception {
		JSONArray countries = new JSONArray();
		synchronized (store) {
			for (JSONObject country : store.countries) {
				JSONArray cities = new JSONArray();
				for (JSONObject city : store.cities) {
					if (city.optInt("parent") == country.optInt("category_id")) {
						cities.put(city);
					}
				}
				countries.put(new JSONObject(country.toString()).put("city", cities));
			}
			return Reply.json(new JSONObject().put("countries", countries).put("type", new JSONArray(store.travelTypes)));
		}
	}

	/** The posts whose title or content holds the query, ignoring case, newest first. */
	private Reply search(Request request) throws Exception {
		String query = request.params.getOrDefault("query", "").trim().toLowerCase();
		List<JSONObject> posts = new ArrayList<>();
		synchronized (store) {
			for (JSONObject post : store.posts) {
				if ((post.optString("title") + " " + post.optString("content")).toLowerCase().contains(query)) {
					posts.add(post);
				}
			}
		}
		posts.sort(Comparator.comparing((JSONObject p) -> p.optString("post_time")).reversed());
		return Reply.json(new JSONArray(posts));
	}

	/** The travel types of the given locale, as a JSON array. */
	private Reply getTravelType(Request request) throws Exception {
		JSONArray result = new JSONArray();
		synchronized (store) {
			for (JSONObject type : store.travelTypes) {
				if (type.optString("locale").equals(request.params.get("locale"))) {
					result.put(type);
				}
			}
		}
		return Reply.json(result);
	}

	/**
	 * The posts of the locale and travel type ("types", -1 for all) nearest to lat/lon first, each with
	 * its distance in km, as a JSON array.
	 */
	private Reply getNearByPosts(Request request) throws Exception {
		double lat = Double.parseDouble(request.params.get("lat"));
		double lon = Double.parseDouble(request.params.get("lon"));
		String types = request.params.getOrDefault("types", "-1");
		List<JSONObject> posts = new ArrayList<>();
		synchronized (store) {
			for (JSONObject post : store.posts) {
				if (post.optString("locale").equals(request.params.get("locale"))
						&& ("-1".equals(types) || String.valueOf(post.optInt("post_type_id")).equals(types))) {
					posts.add(new JSONObject(post.toString()).put("distance", distanceKm(lat, lon, post.optDouble("latitude"), post.optDouble("longitude"))));
				}
			}
		}
		posts.sort(Comparator.comparingDouble((JSONObject p) -> p.optDouble("distance")));
		return Reply.json(new JSONArray(posts));
	}

	/** The great-circle distance between two points, in km. */
	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	// The post page: views, likes, bookmarks, reviews and their comments. Likes and bookmarks
	// (Store.bookmarks) are "uid:pid" pairs; reviews and comments start from data.json's "reviews"
	// and "comments".
	private final java.util.Set<String> likes = new java.util.HashSet<>();
	private final List<JSONObject> reviews = seed("reviews");
	private final List<JSONObject> comments = seed("comments");

	private static List<JSONObject> seed(String key) {
		List<JSONObject> rows = new ArrayList<>();
		try {
			JSONArray array = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(Store.DATA_FILE)),
					StandardCharsets.UTF_8)).optJSONArray(key);
			for (int i = 0; array != null && i < array.length(); i++) {
				rows.add(array.getJSONObject(i));
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + Store.DATA_FILE, e);
		}
		return rows;
	}

	/** pid, uid: as getPost, with Liked and Bookmarked ("Y"/"N") for that user. */
	private Reply getPostOfUser(Request request) throws Exception {
		JSONArray result = new JSONArray();
		synchronized (store) {
			JSONArray posts = new JSONArray(new String(getPost(request).body, StandardCharsets.UTF_8));
			String key = request.params.get("uid") + ":" + request.params.get("pid");
			for (int i = 0; i < posts.length(); i++) {
				result.put(new JSONObject(posts.getJSONObject(i).toString()).put("Liked", likes.contains(key) ? "Y" : "N")
						.put("Bookmarked", store.bookmarks.containsKey(key) ? "Y" : "N"));
			}
		}
		return Reply.json(result);
	}

	/** post_id: one more view; the body "countUpdated" tells the app to fetch the new counts. */
	private Reply addViewHistory(Request request) throws Exception {
		synchronized (store) {
			JSONObject post = store.post(Integer.parseInt(request.params.get("post_id")));
			if (post == null) {
				return text("");
			}
			post.put("viewCount", post.optInt("viewCount") + 1);
		}
		return text("countUpdated");
	}

	/** pid, uid: "Y" when that user likes the post, else "N". */
	private Reply checkIsPostLiked(Request request) {
		synchronized (store) {
			return text(likes.contains(request.params.get("uid") + ":" + request.params.get("pid")) ? "Y" : "N");
		}
	}

	/** user_id, post_id: the user likes the post; its like count grows once. */
	private Reply likePost(Request request) throws Exception {
		return like(request, true);
	}

	/** user_id, post_id: the like is taken back; the like count shrinks once. */
	private Reply unlikePost(Request request) throws Exception {
		return like(request, false);
	}

	private Reply like(Request request, boolean liked) throws Exception {
		synchronized (store) {
			JSONObject post = store.post(Integer.parseInt(request.params.get("post_id")));
			String key = request.params.get("user_id") + ":" + request.params.get("post_id");
			if (post == null) {
				return Reply.json(new JSONObject().put("err", 1));
			}
			if (liked ? likes.add(key) : likes.remove(key)) {
				post.put("likeCount", post.optInt("likeCount") + (liked ? 1 : -1));
			}
			return Reply.json(new JSONObject().put("err", 0));
		}
	}

	/** pid, uid, category_id: the post goes into that folder of the user; {success, folder}. */
	private Reply bookmarkPost(Request request) throws Exception {
		synchronized (store) {
			for (JSONObject folder : store.folders) {
				if (folder.optString("uid").equals(request.params.get("uid"))
						&& folder.optString("category_id").equals(request.params.get("category_id"))) {
					return bookmarked(request, folder);
				}
			}
			return Reply.json(new JSONObject().put("success", 0));
		}
	}

	/** pid, uid, label, thumbNailIdentifier: a new folder of the user, holding the post; {success, folder}. */
	private Reply bookmarkPostWithNewFolder(Request request) throws Exception {
		Map<String, String> p = request.params;
		synchronized (store) {
			if (p.getOrDefault("label", "").isEmpty()) {
				return Reply.json(new JSONObject().put("success", 0));
			}
			int id = 1000;
			for (JSONObject folder : store.folders) {
				id = Math.max(id, folder.getInt("category_id"));
			}
			JSONObject folder = new JSONObject().put("uid", Integer.parseInt(p.get("uid"))).put("category_id", id + 1)
					.put("label", p.get("label")).put("thumbnail", p.get("thumbNailIdentifier"));
			store.folders.add(folder);
			return bookmarked(request, folder);
		}
	}

	private Reply bookmarked(Request request, JSONObject folder) throws JSONException {
		store.bookmarks.put(request.params.get("uid") + ":" + request.params.get("pid"), folder.getInt("category_id"));
		JSONObject shown = new JSONObject().put("category_id", folder.getInt("category_id"))
				.put("label", folder.getString("label")).put("thumbnail", folder.getString("thumbnail"));
		return Reply.json(new JSONObject().put("success", 1).put("folder", shown));
	}

	/** pid, uid: the post is no longer in the user's bookmarks. */
	private Reply unbookmarkPost(Request request) throws Exception {
		synchronized (store) {
			boolean removed = store.bookmarks.remove(request.params.get("uid") + ":" + request.params.get("pid")) != null;
			return Reply.json(new JSONObject().put("err", removed ? 0 : 1));
		}
	}

	/** pid: the post's reviews, newest first, as {rid, uid, username, profileImage, postTime, message, imagePath}. */
	private Reply getReviewsByPostId(Request request) {
		JSONArray result = new JSONArray();
		synchronized (store) {
			for (int i = reviews.size() - 1; i >= 0; i--) {
				if (reviews.get(i).optString("pid").equals(request.params.get("pid"))) {
					result.put(reviews.get(i));
				}
			}
		}
		return Reply.json(result);
	}

	/** pid, uid, reviewImage[, message]: a new review of the post; answers with its reviews, the new one first. */
	private Reply addReview(Request request) throws Exception {
		Map<String, String> p = request.params;
		synchronized (store) {
			JSONObject user = find("uid", p.get("uid"));
			if (user == null || !p.containsKey("reviewImage")) {
				return Reply.json(new JSONArray());
			}
			int rid = 1;
			for (JSONObject review : reviews) {
				rid = Math.max(rid, review.getInt("rid") + 1);
			}
			reviews.add(new JSONObject().put("rid", rid).put("pid", Integer.parseInt(p.get("pid"))).put("uid", user.getInt("uid"))
					.put("username", user.optString("username")).put("profileImage", "profiles/" + user.getInt("uid") + ".jpg")
					.put("postTime", now()).put("message", p.getOrDefault("message", "")).put("imagePath", "reviews/" + rid + ".jpg"));
		}
		return getReviewsByPostId(request);
	}

	/** rid: the review's comments, oldest first, as {cid, uid, username, profileImage, commentTime, comment}. */
	private Reply getComments(Request request) {
		JSONArray result = new JSONArray();
		synchronized (store) {
			for (JSONObject comment : comments) {
				if (comment.optString("rid").equals(request.params.get("rid"))) {
					result.put(comment);
				}
			}
		}
		return Reply.json(result);
	}

	/** rid, uid, comment: a new comment on the review; answers with all its comments. */
	private Reply addComment(Request request) throws Exception {
		Map<String, String> p = request.params;
		synchronized (store) {
			JSONObject user = find("uid", p.get("uid"));
			if (user != null && !p.getOrDefault("comment", "").trim().isEmpty()) {
				int cid = 1;
				for (JSONObject comment : comments) {
					cid = Math.max(cid, comment.getInt("cid") + 1);
				}
				comments.add(new JSONObject().put("cid", cid).put("rid", Integer.parseInt(p.get("rid"))).put("uid", user.getInt("uid"))
						.put("username", user.optString("username")).put("profileImage", "profiles/" + user.getInt("uid") + ".jpg")
						.put("commentTime", now()).put("comment", p.get("comment")));
			}
		}
		return getComments(request);
	}

	private static Reply text(String body) {
		return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
	}

	// Settings and the Bookmark tab: feedback, the avatar, and the offline store's folder endpoints.
	private final List<JSONObject> feedback = new ArrayList<>();

	/** feedback, uid: kept. */
	private Reply feedback(Request request) throws Exception {
		synchronized (store) {
			feedback.add(new JSONObject().put("uid", request.params.get("uid")).put("feedback", request.params.get("feedback")));
		}
		return Reply.json(new JSONObject().put("err", 0));
	}

	/**
	 * uid and the picture profileImage (multipart): err 0 for a known user with a picture, which is
	 * then that user's profile picture, else 1.
	 */
	private Reply addProfileImg(Request request) throws Exception {
		synchronized (store) {
			boolean ok = find("uid", request.params.get("uid")) != null && request.files.containsKey("profileImage");
			if (ok) {
				store.uploads.put("profiles/" + request.params.get("uid") + ".jpg", request.files.get("profileImage"));
			}
			return Reply.json(new JSONObject().put("err", ok ? 0 : 1));
		}
	}

	/** The folders' titles in the language asked for: every folder, as a bare array. */
	private Reply folderTitles(Request request) throws Exception {
		synchronized (store) {
			return Reply.json(new JSONArray(store.folders));
		}
	}

	/** The folder whose id the request names is gone. */
	private Reply deleteFolder(Request request) throws Exception {
		String id = request.params.get(DatabaseManager.decryptString(296, DatabaseManager.keyOffset | 0x614, DatabaseManager.encodedData[405]));
		synchronized (store) {
			store.folders.removeIf(folder -> folder.optString("category_id").equals(id));
		}
		return Reply.json(new JSONObject().put("err", 0));
	}

	/** The user whose id the request names has no bookmarks left. */
	private Reply deleteBookmarks(Request request) throws Exception {
		String uid = request.params.get(DatabaseManager.decryptString(302, 2310, DatabaseManager.encodedData[11]));
		synchronized (store) {
			store.bookmarks.keySet().removeIf(pair -> pair.startsWith(uid + ":"));
		}
		return Reply.json(new JSONObject().put("err", 0));
	}

	/** The posts that the user whose id the request names has bookmarked, each with its folder's id, as a JSON array. */
	private Reply bookmarkedPosts(Request request) throws Exception {
		String uid = request.params.get(DatabaseManager.decryptString(302, 2310, DatabaseManager.encodedData[11]));
		JSONArray result = new JSONArray();
		synchronized (store) {
			for (Map.Entry<String, Integer> bookmark : store.bookmarks.entrySet()) {
				JSONObject post = store.post(Integer.parseInt(bookmark.getKey().substring(bookmark.getKey().indexOf(':') + 1)));
				if (bookmark.getKey().startsWith(uid + ":") && post != null) {
					result.put(new JSONObject(post.toString()).put("bookmarkFolderId", bookmark.getValue()));
				}
			}
		}
		return Reply.json(result);
	}

	private static String pathOf(String url) {
		return java.net.URI.create(url).getPath();
	}

	/**
	 * The maps directions service (another party's server, kept at its host): a route of one straight
	 * step from origin to destination ("lat,lng" each), with its encoded polyline.
	 */
	private Reply directions(Request request) throws Exception {
		// Only "lat,lng" works here: an address or place name, which the Directions API accepts,
		// throws while being parsed.
		String[] from = request.params.get("origin").split(",");
		String[] to = request.params.get("destination").split(",");
		StringBuilder points = new StringBuilder();
		long[] last = {0, 0};
		for (String[] point : new String[][] {from, to}) {
			for (int i = 0; i < 2; i++) {
				long value = Math.round(Double.parseDouble(point[i]) * 1e5);
				long delta = value - last[i];
				last[i] = value;
				for (long v = delta < 0 ? ~(delta << 1) : delta << 1; ; v >>= 5) {
					points.append((char) ((v >= 0x20 ? 0x20 | (v & 0x1f) : v) + 63));
					if (v < 0x20) {
						break;
					}
				}
			}
		}
		// When mode is absent this answers WALKING, whereas the Directions API defaults to
		// driving; the reply also lacks the distance, duration and overview polyline that the API
		// sends.
		String xml = "<DirectionsResponse><status>OK</status><route><leg><step><travel_mode>"
				+ request.params.getOrDefault("mode", "walking").toUpperCase() + "</travel_mode>"
				+ "<start_location><lat>" + from[0] + "</lat><lng>" + from[1] + "</lng></start_location>"
				+ "<polyline><points>" + points + "</points></polyline>"
				+ "<end_location><lat>" + to[0] + "</lat><lng>" + to[1] + "</lng></end_location>"
				+ "</step></leg></route></DirectionsResponse>";
		return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}
}
