/*
 * Parses a JSON array of travel types into Tag objects from type_id, name, thumb_image and locale,
 * all required; parsing stops at the first malformed entry.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TravelTypeListResponse extends ApiResponse {
    public ArrayList<Tag> travelTypes;

    @Override
    protected final void parse() {
        // Created lazily and kept, so each load appends to the earlier results.
        if (travelTypes == null) {
            travelTypes = new ArrayList();
        }
        try {
            JSONArray jsonTypes = new JSONArray(body);
            for (int i = 0; i < jsonTypes.length(); i++) {
	            JSONObject jsonTravelType = jsonTypes.getJSONObject(i);
                Tag cat = new Tag(jsonTravelType.getInt("type_id"),
                        jsonTravelType.getString("name"),
                        jsonTravelType.getString("thumb_image"),
		                jsonTravelType.getString("locale"));
                travelTypes.add(cat);
            }
        } catch (JSONException e) {

        }
    }
}
