/*
 * Runs an ad overlay inside AdActivity, driven by that activity's lifecycle callbacks. onCreate
 * reads an AdOverlayInfo from the launching intent and acts on its overlay type. Type 1 shows the
 * existing AdWebView. Type 2 first detaches that web view from its host through WebViewPlaceholder
 * so it can be put back later. Type 3 builds a new web view that loads a URL or HTML. Type 4 hands
 * the launch info to BackStackRecord.Op.launchIntent. setUpOverlay installs a TouchInterceptLayout
 * as the content view, fills it with the web view and adds a close button. Pause, stop and destroy
 * all lead into hideOverlay, which, once the activity is finishing, sends "onhide" and returns a
 * detached web view to its original parent. showCustomView and hideCustomView swap the content
 * view for a full-screen custom view and back.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdActivity;

import java.util.HashMap;

import org.json.JSONException;

@ErrorLogged
public final class AdOverlay extends OverlayInterface.Stub {
    /**
     * Fully transparent colour (alpha 0), used for the layout and web view backgrounds when the ad
     * is configured fullscreen, so no opaque fill is drawn behind the ad.
     */
    private static final int transparentColor = Color.argb(0, 0, 0, 0);

    final AdActivity activity;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout customViewContainer;
    /**
     * True from showCustomView until hideCustomView; hideCustomView uses it to decide whether to
     * restore the overlay's orientation.
     */
    private boolean customViewShowing = false;
    private boolean fullscreen = false;
    /**
     * Set on the first onResume of a type-4 overlay and saved across recreation; a later resume,
     * or a recreation with it set, finishes the activity.
     */
    private boolean hasResumed = false;
    /**
     * Guards hideOverlay so that its event, detach and re-attach steps run at most once.
     */
    private boolean overlayHidden = false;
    private AdOverlayInfo overlayInfo;
    /**
     * Non-null only for type-2 overlays; it records where the web view came from so hideOverlay
     * can put it back.
     */
    private WebViewPlaceholder placeholder;
    AdWebView adWebView;
    CloseButton closeButton;
    /**
     * Tracks whether content has been set, because window features such as FEATURE_NO_TITLE must
     * be requested before any content is added; onContentChanged also sets it.
     */
    private boolean contentViewSet;
    TouchInterceptLayout overlayLayout;
    VideoPlayer videoView;

    @ErrorLogged
    static final class TouchInterceptLayout extends RelativeLayout {
        private final TouchEventHandler touchHandler;

        public TouchInterceptLayout(AdActivity activity, String backgroundName) {
            super(activity);
            touchHandler = new TouchEventHandler(activity, backgroundName);
        }

        @Override
        public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
            TouchEventHandler touchEventHandler = touchHandler;
            int historySize = motionEvent.getHistorySize();
            for (int i = 0; i < historySize; i++) {
                touchEventHandler.onTouch(motionEvent.getActionMasked(), motionEvent.getHistoricalX(0, i), motionEvent.getHistoricalY(0, i));
            }
            touchEventHandler.onTouch(motionEvent.getActionMasked(), motionEvent.getX(), motionEvent.getY());
            return false;
        }
    }

    @ErrorLogged
    static final class WebViewPlaceholder {
        public final int index;
        public final ViewGroup.LayoutParams layoutParams;
        public final ViewGroup parent;

        public WebViewPlaceholder(AdWebView adWebView) throws OverlayException {
            this.layoutParams = adWebView.getLayoutParams();
            ViewParent parent2 = adWebView.getParent();
            if (parent2 instanceof ViewGroup) {
                this.parent = (ViewGroup) parent2;
                // The index must be read before removeView, because afterwards the web view is no
                // longer a child and indexOfChild would return -1.
                this.index = this.parent.indexOfChild(adWebView);
                this.parent.removeView(adWebView);
                synchronized (adWebView.lock) {
                    adWebView.overlayAttached = true;
                    adWebView.notifyOverlayChanged();
                }
                return;
            }
            throw new OverlayException("Could not get the parent of the WebView for an overlay.");
        }
    }

    @ErrorLogged
    static final class OverlayException extends Exception {
        public OverlayException(String message) {
            super(message);
        }
    }

    public AdOverlay(AdActivity adActivity) {
        this.activity = adActivity;
    }

    /**
     * Builds a box of size width x height anchored to the parent's top-left corner, offset by left
     * margin left and top margin top. For example, (10, 20, 100, 50) gives a 100x50 box 10 px from the left
     * and 20 px from the top.
     */
    static RelativeLayout.LayoutParams createLayoutParams(int left, int top, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(left, top, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        return layoutParams;
    }

    /**
     * Does nothing until the activity is finishing, so a pause or stop that only backgrounds the
     * overlay leaves the web view in place. On the first call after that point, it sends "onhide"
     * with the web view's config version and removes the web view from the overlay layout. For
     * type 2 it also clears overlayAttached under the lock before returning the web view to its
     * original parent.
     */
    private void hideOverlay() {
        if (this.activity.isFinishing() && !this.overlayHidden) {
            this.overlayHidden = true;
            if (this.activity.isFinishing()) {
                if (this.adWebView != null) {
                    AdWebView adWebView2 = this.adWebView;
                    HashMap hashMap = new HashMap(1);
                    hashMap.put("version", adWebView2.config.version);
                    try {
                        adWebView2.dispatchEvent("onhide", com.google.android.gms.internal.AdUtils.toJson(hashMap));
                    } catch (JSONException e) {
                        // the event is skipped when its data cannot be serialized
                    }
                    this.overlayLayout.removeView(this.adWebView);
                    if (this.placeholder != null) {
                        AdWebView adWebView3 = this.adWebView;
                        synchronized (adWebView3.lock) {
                            adWebView3.overlayAttached = false;
                            adWebView3.notifyOverlayChanged();
                        }
                        // Re-adding at the saved index with the saved params keeps the host's
                        // sibling order and layout as they were before the overlay took the view.
                        this.placeholder.parent.addView(this.adWebView, this.placeholder.index, this.placeholder.layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Starts AdActivity with the overlay info written into the intent; the activity's AdOverlay
     * reads it back in onCreate through AdOverlayInfo.readFromIntent.
     */
    public static void launch(Context context, AdOverlayInfo adOverlayInfo) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfo.versionInfo.useClientJar);
        AdOverlayInfo.writeToIntent(intent, adOverlayInfo);
        // Before Lollipop, FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET makes the ad activity be cleared
        // from the task when the task is reset.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the overlay's view tree. With createWebView true it makes a fresh web view from the
     * info (type 3); with false it reuses overlayInfo.adWebView (types 1 and 2). It throws
     * OverlayException when a fresh web view has neither a URL nor HTML.
     */
    private void setUpOverlay(boolean createWebView) throws OverlayException {
        if (!this.contentViewSet) {
            this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Window window = this.activity.getWindow();
        // FLAG_FULLSCREEN is skipped only when the ad is fullscreen and not hardware accelerated;
        // every other combination hides the status bar.
        if (!this.fullscreen || this.overlayInfo.adConfig.hardwareAccelerated) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.activity.setRequestedOrientation(this.overlayInfo.orientation);
        // FLAG_HARDWARE_ACCELERATED exists only from Honeycomb (API 11), so older versions skip
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        this.overlayLayout = new TouchInterceptLayout(this.activity, this.overlayInfo.backgroundName);
        if (!this.fullscreen) {
            this.overlayLayout.setBackgroundColor(Color.BLACK);
        } else {
            this.overlayLayout.setBackgroundColor(transparentColor);
        }
        this.activity.setContentView(this.overlayLayout);
        this.contentViewSet = true;
        // Read from the original web view, since in the type-3 branch the new one does not exist
        // yet. It selects the new web view's mode and also the close button's size and corner.
        boolean isInterstitial = this.overlayInfo.adWebView.webClient.isInterstitial();
        if (createWebView) {
            this.adWebView = AdWebView.create(this.activity, this.overlayInfo.adWebView.getContentUrl(), isInterstitial, this.overlayInfo.versionInfo);
            // The new web view copies the original's content URL and client settings but takes the
            // overlay's own width, height and transparency.
            this.adWebView.webClient.init(this.overlayInfo.width, this.overlayInfo.height, this.overlayInfo.transparent, this.overlayInfo.adWebView.webClient.settings);
            AdWebView adWebView2 = this.adWebView;
            adWebView2.webClient.listener = new AdWebClient.Listener(this);
            // A URL takes precedence over HTML when both are present.
            if (this.overlayInfo.url != null) {
                adWebView2.loadUrl(this.overlayInfo.url);
            } else if (this.overlayInfo.html != null) {
                adWebView2.loadDataWithBaseURL(this.overlayInfo.baseUrl, this.overlayInfo.html, "text/html", "UTF-8", null);
            } else {
                throw new OverlayException("No URL or HTML to display in ad overlay.");
            }
        } else {
            this.adWebView = this.overlayInfo.adWebView;
            this.adWebView.setContext(this.activity);
        }
        AdWebView adWebView3 = this.adWebView;
        // The back-reference is written under the web view's lock, the same lock that guards
        // overlayAttached.
        synchronized (adWebView3.lock) {
            adWebView3.overlay = this;
        }
        boolean hideCloseButton = true;
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // a type-1 web view still inside its host is removed first; type 2 was already detached by
        // WebViewPlaceholder.
        ViewParent parent = this.adWebView.getParent();
        if (parent != null && (parent instanceof ViewGroup)) {
            ((ViewGroup) parent).removeView(this.adWebView);
        }
        if (this.fullscreen) {
            this.adWebView.setBackgroundColor(transparentColor);
        }
        this.overlayLayout.addView(this.adWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only a reused web view gets "onshow", carrying its config version; a freshly created one
        // does not.
        if (!createWebView) {
            AdWebView adWebView4 = this.adWebView;
            HashMap hashMap = new HashMap(1);
            hashMap.put("version", adWebView4.config.version);
            try {
                adWebView4.dispatchEvent("onshow", com.google.android.gms.internal.AdUtils.toJson(hashMap));
            } catch (JSONException e) {
                // the event is skipped when its data cannot be serialized
            }
        }
        addCloseButton(isInterstitial);
        // After addCloseButton has applied overlayInfo.hideCloseButton, the button is also forced
        // invisible whenever the web view reports inOverlay.
        if (!this.adWebView.inOverlay || this.closeButton == null) {
            hideCloseButton = false;
        }
        if (hideCloseButton) {
            this.closeButton.view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds a new close button to the overlay layout. Interstitials get size 50 in the top-right
     * corner; other ads get size 32 in the top-left. Initial visibility follows
     * overlayInfo.hideCloseButton, so overlayInfo and overlayLayout must already be set.
     */
    public final void addCloseButton(boolean isInterstitial) {
        int size = isInterstitial ? 50 : 32;
        this.closeButton = new CloseButton(this.activity, size);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(isInterstitial ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        this.closeButton.view.setVisibility(this.overlayInfo.hideCloseButton ? View.INVISIBLE : View.VISIBLE);
        this.overlayLayout.addView(this.closeButton, layoutParams);
    }

    /**
     * Reverses showCustomView: it restores the overlay's requested orientation, puts overlayLayout
     * back as the content view, empties and drops the container, and tells the WebChromeClient
     * callback that the custom view is gone. Each step checks its own field, so with nothing
     * showing only customViewShowing is reset.
     */
    public final void hideCustomView() {
        if (this.overlayInfo != null && this.customViewShowing) {
            this.activity.setRequestedOrientation(this.overlayInfo.orientation);
        }
        if (this.customViewContainer != null) {
            this.activity.setContentView(this.overlayLayout);
            this.contentViewSet = true;
            this.customViewContainer.removeAllViews();
            this.customViewContainer = null;
        }
        if (this.customViewCallback != null) {
            // The callback is nulled after use, so onCustomViewHidden fires once per shown view.
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }
        this.customViewShowing = false;
    }

    /**
     * Replaces the content view with a black, full-size FrameLayout holding the given view.
     * overlayLayout stays referenced in its field, so hideCustomView can put it back unchanged.
     */
    public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        this.customViewContainer = new FrameLayout(this.activity);
        this.customViewContainer.setBackgroundColor(Color.BLACK);
        this.customViewContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity.setContentView(this.customViewContainer);
        this.contentViewSet = true;
        this.customViewCallback = callback;
        this.customViewShowing = true;
    }

    @Override
    public final void onStop() {
        hideOverlay();
    }

    @Override
    public final void onDestroy() {
        if (this.videoView != null) {
            VideoPlayer videoPlayer = this.videoView;
            VideoPlayer.ProgressChecker progressChecker = videoPlayer.checker;
            progressChecker.stopped = true;
            UiThreadHelper.handler.removeCallbacks(progressChecker.runnable);
            videoPlayer.mediaView.stopPlayback();
        }
        if (this.adWebView != null) {
            this.overlayLayout.removeView(this.adWebView);
        }
        hideOverlay();
    }

    @Override
    public final void onContentChanged() {
        this.contentViewSet = true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        boolean resumed = false;
        if (bundle != null) {
            resumed = bundle.getBoolean("com.google.android.gms.ads.internal.overlay.hasResumed", false);
        }
        this.hasResumed = resumed;
        try {
            this.overlayInfo = AdOverlayInfo.readFromIntent(this.activity.getIntent());
            if (this.overlayInfo != null) {
                if (this.overlayInfo.adConfig != null) {
                    // A missing adConfig counts as non-fullscreen, which gives the opaque black
                    // layout.
                    this.fullscreen = this.overlayInfo.adConfig.fullscreen;
                } else {
                    this.fullscreen = false;
                }
                switch (this.overlayInfo.overlayType) {
                    case 1:
                        setUpOverlay(false);
                        return;
                    case 2:
                        // Type 2 must detach the web view before setUpOverlay runs, so that
                        // hideOverlay can later return it.
                        this.placeholder = new WebViewPlaceholder(this.overlayInfo.adWebView);
                        setUpOverlay(false);
                        return;
                    case 3:
                        setUpOverlay(true);
                        return;
                    case 4:
                        // Type 4 shows nothing itself. After a recreation that had already
                        // resumed, it finishes. Otherwise it finishes only when launchIntent
                        // returns false; if not, it stays open until the resume check in onResume.
                        if (this.hasResumed) {
                            this.activity.finish();
                            return;
                        } else if (!BackStackRecord.Op.launchIntent(this.activity, this.overlayInfo.launchInfo)) {
                            this.activity.finish();
                            return;
                        } else {
                            return;
                        }
                    default:
                        throw new OverlayException("Could not determine ad overlay type.");
                }
            } else {
                throw new OverlayException("Could not get info for ad overlay.");
            }
        } catch (OverlayException e) {
            e.getMessage();
            this.activity.finish();
        }
    }

    @Override
    public final void onRestart() {
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Persisting hasResumed lets a recreated type-4 activity finish in onCreate instead of
        // launching again.
        bundle.putBoolean("com.google.android.gms.ads.internal.overlay.hasResumed", this.hasResumed);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResume() {
        if (this.overlayInfo != null && this.overlayInfo.overlayType == 4) {
            if (this.hasResumed) {
                this.activity.finish();
            } else {
                this.hasResumed = true;
            }
        }
        if (this.adWebView != null) {
            com.google.android.gms.internal.AdUtils.resumeWebView(this.adWebView);
        }
    }

    @Override
    public final void onPause() {
        if (this.videoView != null) {
            this.videoView.mediaView.pause();
        }
        hideCustomView();
        if (this.adWebView != null && (!this.activity.isFinishing() || this.placeholder == null)) {
            com.google.android.gms.internal.AdUtils.pauseWebView(this.adWebView);
        }
        hideOverlay();
    }
}
