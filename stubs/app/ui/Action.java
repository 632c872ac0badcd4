package app.ui;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the photo editor SDK's editing action: a name and its parameters.
 */
public class Action {
    private final String name;
    public final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

    public Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Iterable<Map.Entry<String, Object>> getParams() {
        return params.entrySet();
    }
}
