package app.ui;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the in-app ad SDK's client of the share-tracking page: once the page has been shown
 * the event is done, the page is taken away, and the next queued event is shown.
 */
public final class ShareWebViewClient extends WebViewClient {
    private final TrackingServer server;

    public ShareWebViewClient(TrackingServer server) {
        this.server = server;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (server.events.size() > 0) {
            server.events.remove(0);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
        server.isShowing = false;
        server.showTrackingPage();
    }
}
