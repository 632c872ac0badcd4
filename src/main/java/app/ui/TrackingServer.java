/*
 * Lazily created singleton whose constructor binds a listener on loopback port 12088 and runs
 * ConnectionAcceptor on a daemon thread. It shows queued events by loading a page from that
 * listener in a transparent full-screen WebView added over browserActivity. browserActivity must
 * be set before showTrackingPage is called with events queued.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lorvera.android.activity.LorveraBrowserActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Vector;

public final class TrackingServer {
	private static TrackingServer instance = null;

	public LorveraBrowserActivity browserActivity = null;

	public boolean isShowing = false;

	public Vector<TrackingEvent> events = new Vector<TrackingEvent>();

	private TrackingServer() {
		// The socket and thread are kept in a ServerContext that is shared with the acceptor.
		ServerContext context = new ServerContext();
		try {
			context.serverSocket = new ServerSocket();
			context.serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 12088));
			context.thread = new Thread(new ConnectionAcceptor(context));
			// As a daemon, the listener thread does not keep the process's JVM alive.
			context.thread.setDaemon(true);
			context.thread.setName("NanoHttpd Main Listener");
			context.thread.start();
		} catch (IOException e) {
			AppLog.error("[LorveraInAppBanner] LorveraGATracker()", e);
		}
	}

	public static TrackingServer getInstance() {
		if (instance == null) {
			instance = new TrackingServer();
		}
		return instance;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void showTrackingPage() {
		// Does nothing when the queue is empty; otherwise only the first event is shown per call.
		if (events.size() > 0) {
			this.isShowing = true;
			WebView webView = new WebView(this.browserActivity);
			TrackingEvent event = events.get(0);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.getSettings().setJavaScriptEnabled(true);

			this.browserActivity.addContentView(webView, params);

			webView.setWebViewClient(new ShareWebViewClient(this));

			// Each value is percent-encoded; for example, the label "a b&c" becomes "a%20b%26c".
			String url = "http://127.0.0.1:12088/share.html?category="
					+ Uri.encode(event.category) + "&action=" + Uri.encode(event.action) + "&label="
					+ Uri.encode(event.label);

			webView.loadUrl(url);
		}
	}

}
