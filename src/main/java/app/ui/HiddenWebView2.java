/*
 * WebView subclass built with the browser activity as its context, keeping a reference to the
 * browser view that created it; destroy takes it out of the layout before the WebView releases its
 * resources.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import com.lorvera.android.activity.LorveraBrowserActivity;

public final class HiddenWebView2 extends WebView {
	private LorveraBrowserActivity.BrowserView controller;

	public HiddenWebView2(LorveraBrowserActivity.BrowserView controller, LorveraBrowserActivity context) {
		super(context);
		this.controller = controller;
	}

	/**
	 * Hides the view first, then destroys it.
	 */
	public final void destroy() {
		setVisibility(View.GONE);
		super.destroy();
	}
}
