package app.ui;

import java.net.ServerSocket;
import java.util.Map;

/**
 * Stand-in for the small web server that the in-app ad SDK carries for its share tracking. Its
 * share page would hand the event to the SDK's analytics; here the page only names the event in
 * its title and calls out to nothing.
 */
public final class ServerContext {
    public ServerSocket serverSocket;
    public Thread thread;
    public final HttpCore.ServerStats stats = new HttpCore.ServerStats();

    public HttpCore.HttpResponse2 serve(HttpCore.HttpSession session) {
        if (!"/share.html".equals(session.uri)) {
            return new HttpCore.HttpResponse2(HttpCore.HttpResponse2.HttpStatus.NOT_FOUND, "text/plain", "Not found");
        }
        String event = escape(session.params.get("category")) + " / " + escape(session.params.get("action")) + " / "
                + escape(session.params.get("label"));
        return new HttpCore.HttpResponse2(HttpCore.HttpResponse2.HttpStatus.OK, "text/html",
                "<html><head><title>" + event + "</title></head><body style=\"background:transparent\"></body></html>");
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Hands cookies back with the reply; the share page sets none. */
    public final class EventCallback {

        public EventCallback(Map<String, String> values) {
        }

        public void onResponse(HttpCore.HttpResponse2 response) {
        }
    }
}
