package app.ui;

import android.webkit.WebView;

import com.lorvera.android.activity.LorveraBrowserActivity;

public final class HiddenWebView2 extends WebView {
	private LorveraBrowserActivity.BrowserView controller;

	public HiddenWebView2(LorveraBrowserActivity.BrowserView controller, LorveraBrowserActivity context) {
		super(context);
		this.controller = controller;
	}

	/**
	 * Hides the view first (8 is View.GONE), then destroys it.
	 */
	public final void destroy() {
		setVisibility(8);
		super.destroy();
	}
}
