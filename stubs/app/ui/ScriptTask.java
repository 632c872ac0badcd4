package app.ui;

import com.lorvera.android.activity.LorveraPopupActivity;

/**
 * Stand-in for the in-app ad SDK's script run: runs the script in the popup's web view.
 */
public final class ScriptTask implements Runnable {
    private final LorveraPopupActivity.PopupAdView popup;
    private final String script;

    public ScriptTask(LorveraPopupActivity.PopupAdView popup, String script) {
        this.popup = popup;
        this.script = script;
    }

    @Override
    public final void run() {
        LorveraPopupActivity.PopupAdView.getWebView(popup).loadUrl("javascript:" + script);
    }
}
