/*
 * Passes the "event" entry of a callback map, as a string, to EventDispatcher.dispatchEvent for
 * the host; a missing or null entry is ignored.
 */
package app.ui;

import java.util.Map;

import events.EventCallback;

final class EventForwarder implements EventCallback {

    private EventDispatcher host;

    EventForwarder(final EventDispatcher host){
        this.host = host;
    }

    @Override
    public final void onEvent(final Map<Object, Object> map){
        final Object event = map.get("event");
        if (event != null)
            EventDispatcher.dispatchEvent(host, event.toString());
    }

}
