package app.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the event dispatcher of an events library that is not in the tree: it keeps the
 * names of the events dispatched to it.
 */
final class EventDispatcher {
    final List<String> events = new ArrayList<String>();

    static void dispatchEvent(final EventDispatcher dispatcher, final String event) {
        dispatcher.events.add(event);
    }

    static final class Callbacks {
        interface Listener {
        }
    }
}
