/*
 * WebView whose destroy first sets it GONE, so it stops being displayed before the base teardown
 * runs.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public final class HiddenWebView extends WebView {

    public HiddenWebView(Context context) {
        super(context);
    }

    @Override
    public final void destroy() {
        setVisibility(View.GONE);
        super.destroy();
    }

}
