package app.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Adobe sign-in library that the photo editor SDK carries, which can't be had here: a JSON reply; a key it lacks reads as null.
 */
public final class JsonWrapper {

    public final JSONObject json;

    public JsonWrapper(String text) throws JSONException {
        json = new JSONObject(text);
    }

    public String getString(String key) throws JSONException {
        return json.has(key) ? json.getString(key) : null;
    }
}
