// Stand-in for the in-app ad library's ad server (ad.hot-mob.com): adx.do, survey_req.do and survey_res.do, from the ad inventory in stubs/standin/data.json.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each ad of an ad code is shown to a device at most "perDevice" times; when none is due, the reply
 * is an empty ad, and the library asks for a survey, which each device answers once.
 */
final class AdServer {
	static final String HOST = "ad.hot-mob.com";

	private final List<JSONObject> ads = new ArrayList<>();
	private final List<JSONObject> surveys = new ArrayList<>();
	/** "device ad" to the number of times the device was shown the ad. */
	private final Map<String, Integer> shown = new HashMap<>();
	/** "device survey" for each survey a device has answered. */
	private final Set<String> answered = new HashSet<>();

	AdServer() {
		try {
			JSONObject inventory = new JSONObject(new String(Files.readAllBytes(Paths.get(Store.DATA_FILE)),
					StandardCharsets.UTF_8)).getJSONObject("adInventory");
			fill(ads, inventory.getJSONArray("ads"));
			fill(surveys, inventory.getJSONArray("surveys"));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read the ad inventory of " + Store.DATA_FILE, e);
		}
	}

	void register(Map<String, Handler> handlers) {
		handlers.put(HOST + "/hmapi/api/adx.do", this::ad);
		handlers.put(HOST + "/hmapi/api/survey_req.do", this::surveyRequest);
		handlers.put(HOST + "/hmapi/api/survey_res.do", this::surveyResult);
	}

	/** The first ad of the ad code k that is still due for the device s. */
	private synchronized Reply ad(Request request) throws JSONException {
		for (JSONObject ad : ads) {
			String key = request.params.get("s") + " " + ad.getString("id");
			int count = shown.getOrDefault(key, 0);
			if (ad.getString("adCode").equals(request.params.get("k")) && count < ad.getInt("perDevice")) {
				shown.put(key, count + 1);
				return xml(ad, "id", "width", "img", "url", "clickUrl", "html");
			}
		}
		return xml(new JSONObject());
	}

	/** The first survey of the ad code k that the device s has not answered. */
	private synchronized Reply surveyRequest(Request request) throws JSONException {
		for (JSONObject survey : surveys) {
			if (survey.getString("adCode").equals(request.params.get("k"))
					&& !answered.contains(request.params.get("s") + " " + survey.getString("id"))) {
				return xml(survey, "id", "html");
			}
		}
		return xml(new JSONObject());
	}

	/** The survey form's answer: survey_id, k, s and v, then the answers. */
	private synchronized Reply surveyResult(Request request) {
		answered.add(request.params.get("s") + " " + request.params.get("survey_id"));
		return new Reply(200, "text/html; charset=utf-8",
				"<html><body><p>Thank you for your answer.</p></body></html>".getBytes(StandardCharsets.UTF_8));
	}

	private static Reply xml(JSONObject item, String... tags) throws JSONException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ad>");
		for (String tag : tags) {
			if (item.has(tag)) {
				String text = item.getString(tag).replace("&", "&amp;").replace("<", "&lt;");
				xml.append('<').append(tag).append('>').append(text).append("</").append(tag).append('>');
			}
		}
		xml.append("</ad>\n");
		return new Reply(200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void fill(List<JSONObject> rows, JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
	}
}
