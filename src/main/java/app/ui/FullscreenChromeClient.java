/*
 * Shows WebView fullscreen content, such as video, by adding the custom view the WebView supplies
 * on top of itself and removing it when asked. It tells the hosting activity to hide or show its
 * close button and forwards load progress. Only one custom view is kept in customView at a time,
 * and onHideCustomView must run before another can be shown.
 */
package app.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lorvera.android.activity.LorveraSuperActivity;

/**
 * 在WebView上显示全屏自定义视图（如视频）
 */
public final class FullscreenChromeClient extends WebChromeClient {
    public LorveraSuperActivity activity;
    public View customView;
    private WebView webView;
    private ProgressBar progressBar;
    private FrameLayout.LayoutParams layoutParams;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public FullscreenChromeClient(WebView view) {
        webView = view;
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // A second request while one is shown is refused at once through its callback.
        if (customView != null) {
            callback.onCustomViewHidden();
        } else {
            customView = view;
            customViewCallback = callback;
            // A view that is not a FrameLayout is still stored, so later requests are refused
            // until onHideCustomView clears it.
            if (customView instanceof FrameLayout) {
                customView.setBackgroundColor(Color.BLACK);
                customView.setOnTouchListener(new TouchBlocker(this));
                // Created once and reused, with the height taken from the WebView at the first
                // show.
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, webView.getHeight() + 2, Gravity.CENTER);
                }

                if (activity != null) {
                    activity.onHideCloseButton();
                }
                webView.addView(customView, layoutParams);
            }
        }
    }

    @Override
    public final void onHideCustomView() {
        if (customView == null) {
            return;
        }

        if (activity != null) {
            activity.onShowCloseButton();
        }
        customView.setVisibility(View.GONE);
        webView.removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // Returns null while no activity is attached.
        if (progressBar == null && activity != null) {
            progressBar = new ProgressBar(activity);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
        }
        return progressBar;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        if (activity != null) {
            activity.onStateChanged(progress);
        }
    }
}
