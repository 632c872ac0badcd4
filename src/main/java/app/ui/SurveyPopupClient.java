package app.ui;

import android.app.Activity;
import android.webkit.WebView;

public final class SurveyPopupClient extends PopupWebViewClient {
    private final ActivityMonitor callback;
    private final String surveyId2;
    private final LorveraBean info;

    /**
     * The bean configures the dialog. The info is handed to the callback.
     */
    public SurveyPopupClient(Activity activity, PopupWebViewClient.ContentType type, LorveraBean bean, ActivityMonitor callback, String surveyId, LorveraBean info) {
        super(activity, type, bean);
        this.callback = callback;
        this.surveyId2 = surveyId;
        this.info = info;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Reports on every page finish, before the base handling runs. A null callback is skipped.
        if (callback != null) {
            callback.onResult(surveyId2, info);
        }
        super.onPageFinished(view, url);
    }
}
