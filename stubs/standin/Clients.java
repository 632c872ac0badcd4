// Stand-in for the app's backend server: the /clients/... endpoints.
package standin;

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
}
