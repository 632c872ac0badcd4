/*
 * Keeps navigation from the privacy page inside the dialog's WebView by loading each requested URL
 * into the same view.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PrivacyWebViewClient extends WebViewClient {

        private PrivacyClickListener owner;

        PrivacyWebViewClient(PrivacyClickListener privacyClickListener) {
            owner = privacyClickListener;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true marks the load as handled here, since loadUrl has already been
            // called.
            return true;
        }
    }
