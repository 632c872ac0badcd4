package app.ui;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Stand-in for the photo editor SDK's metadata of an action list: named values.
 */
public class ActionMetadata {
    final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    JSONObject toJsonObject() {
        return new JSONObject(values);
    }
}
