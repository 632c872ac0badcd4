package events;

import java.util.Map;

/**
 * Stand-in for the event-callback interface of an events library that is not in the tree:
 * receives one event as a map.
 */
public interface EventCallback {
    void onEvent(Map<Object, Object> map);
}
