/*
 * Navigation client for popup content. It copies its dialog texts and an allowed URL prefix from
 * the bean passed in. For each link it decides whether the WebView loads it, openExternal handles
 * it, or the popup's adView receives it.
 */
package app.ui;

import android.app.Activity;
import android.webkit.WebView;

import com.lorvera.android.activity.LorveraPopupActivity;

public class PopupWebViewClient extends BaseWebViewClient {
    public LorveraPopupActivity.PopupAdView adView;

    public enum ContentType {
        /**
         * html 模式
         */
        TYPE_HTML,


        /**
         * image 模式
         */
        TYPE_IMAGE

    }

    private boolean handled = false;
    private String allowedPrefix;
    public ContentType type = ContentType.TYPE_IMAGE;

    public PopupWebViewClient(Activity activity, ContentType type, LorveraBean bean) {
        // No listener is passed, so callback-prefix URLs opened from a popup do nothing.
        super(activity, null);
        this.type = type;
        alertMessage = bean.content;
        negativeText = bean.cancelText;
        positiveText = bean.confirmText;
        // Links starting with htmlContent always load inside the WebView.
        allowedPrefix = bean.htmlContent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (allowedPrefix != null && url.startsWith(allowedPrefix)) {
            return false;
        } else {
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult != null) {
                // A non-null extra in the hit test result means the navigation came from a tapped
                // element; only then do unhandled URLs go to adView.
                if (hitTestResult.getExtra() != null) {
                    // URLs containing the API path after the first character stay in the WebView.
                    if (url.indexOf("/hmapi/api/") > 0) {
                        return false;
                    }
                    if (isHandledUrl(url)) {
                        openExternal(url);
                        return true;
                    } else {
                        // Unhandled URLs here are always consumed, even when adView is null.
                        LorveraPopupActivity.sLaunched = false;
                        if (adView != null) {
                            adView.onUrl(url);
                            return true;
                        }
                        return true;
                    }
                } else if (isHandledUrl(url)) {
                    openExternal(url);
                    return true;
                }
            } else if (isHandledUrl(url)) {
                openExternal(url);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
