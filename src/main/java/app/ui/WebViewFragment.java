/*
 * Fragment that shows one URL in a WebView with a progress bar. newInstance stores the URL in the
 * arguments and onCreateView loads it; ProgressWebViewClient resets and shows the bar when a page
 * starts and hides it when it finishes, while ProgressWebChromeClient feeds loading progress into
 * it in between. reset configures the shared navigation bar for this screen.
 */
package app.ui;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gartavan.android.R;

public final class WebViewFragment extends Fragment implements Resettable {

	/**
	 * Set in onCreateView and updated by both inner clients, so they rely on the view having been
	 * created.
	 */
	ProgressBar progressBar;
	private String url;

	/**
	 * Initiates a new WebViewFragment object.
	 * @param url target url string
	 * @return WebViewFragment
	 */
	public static WebViewFragment newInstance(String url) {
		WebViewFragment fragment = new WebViewFragment();
		// kept in the arguments, which a fragment that the system re-creates gets back
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void reset() {
		// Shows the bar with its style flag off, leaves only the first of its ten buttons visible
		// and hides the other nine.
		NavigationBarFragment.setBarHidden(false);
		NavigationBarFragment.setBackgroundStyle(false);
		NavigationBarFragment.setButtonVisibility(
				View.VISIBLE,
				View.GONE,
				View.GONE,
				View.GONE,
				View.GONE,
				View.GONE,
				View.GONE,
				View.GONE,
				View.GONE,
				View.GONE);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
								   Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.fragment_webview, container, false);
		WebView webView = (WebView) layout.findViewById(R.id.webview);
		progressBar = (ProgressBar) layout
				.findViewById(R.id.webView_progressBar);

		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new ProgressWebViewClient());
		webView.setWebChromeClient(new ProgressWebChromeClient());
		// Read back from the arguments set in newInstance, so a fragment created without them has
		// no URL.
		url = getArguments().getString("url");
		webView.loadUrl(url);

		return layout;
	}

	final class ProgressWebViewClient extends WebViewClient {

		private WebViewFragment owner = WebViewFragment.this;

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// Resetting to 0 keeps the previous page's final progress from showing while the new
			// page starts.
			owner.progressBar.setProgress(0);
			owner.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Hidden on finish, not at 100, so a redirect that starts another page shows the bar
			// again.
			owner.progressBar.setVisibility(View.GONE);
		}
	}

	final class ProgressWebChromeClient extends WebChromeClient {

		private WebViewFragment owner = WebViewFragment.this;

		@Override
		public final void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100, matching the progress bar's default maximum.
			owner.progressBar.setProgress(newProgress);

			super.onProgressChanged(view, newProgress);
		}
	}
}
