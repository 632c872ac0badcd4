/*
 * Shows a web page inside an activity, with a footer of close, back, forward and share controls
 * below the page and a thin progress strip along the bottom of the page area. onCreate reads the
 * launch intent and forces portrait or landscape. It builds a BrowserView and makes it the content
 * only when no orientation change had to be requested. BrowserView owns the WebView, its view
 * client and chrome client, and the footer widgets, and ActivityListener callbacks such as
 * onStateChanged and onShowCloseButton reach it through the view field. The closing and
 * orientationRedirected flags decide whether onStop finishes the activity, and the stop and resume
 * callbacks report to the shared ActivityMonitor.instance, creating it first if it is still null.
 */
package com.lorvera.android.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Random;

import app.ui.ActionClickListener;
import app.ui.ActivityListener;
import app.ui.ActivityMonitor;
import app.ui.BackClickListener3;
import app.ui.BaseWebViewClient;
import app.ui.DisplayInfo;
import app.ui.DrawableLoader;
import app.ui.FocusOnTouchListener;
import app.ui.ForwardClickListener;
import app.ui.FullscreenChromeClient;
import app.ui.HiddenWebView2;
import app.ui.LorveraConstants;
import app.ui.PlatformUtil;
import app.ui.ScreenUtil;
import app.ui.ShareClickListener2;

/**
 *	A browser activity showing a web page with a footer toolbar.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class LorveraBrowserActivity extends LorveraSuperActivity implements ActivityListener
{
    /**
     * Source of the screen metrics whose widthPixels and heightPixels size the BrowserView; only
     * set when no orientation change was requested.
     */
    private DisplayInfo displayInfo;
    /**
     * When true, the footer starts hidden, Back never finishes the activity, and the flag is
     * copied into the web view client as surveyEnabled.
     */
    private boolean survey = false;
    /**
     * Holds the intent's ad code, which becomes null when the extra is absent; it reaches the web
     * view client as surveyKey through BrowserView.setAdCode.
     */
    private String adCode = "";
    // the in-screen browser view.
    private BrowserView view;
    // primary url for showing contents.
    private String url = "";
    private String[] defaultHosts = LorveraConstants.URL_PREFIXES;
    private String[] defaultPaths = LorveraConstants.VIDEO_EXTENSIONS;
    private String[] defaultSchemes = LorveraConstants.INTENT_SCHEMES;
    // set when the browser closes itself; onStop then does not finish the activity again.
    private boolean closing = false;
    // set when another orientation has been requested; onStop then does not finish the activity.
    private boolean orientationRedirected = false;
    // landscape
    private boolean popupLandscape = false;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The title feature request comes before any setContentView call, which Android requires
        // for window features.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The hardware acceleration flag is set only when PlatformUtil allows it and the API level
        // is Honeycomb or later.
        if (PlatformUtil.useHardwareAcceleration() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        Intent intent = this.getIntent();
        // determine whether the current activity should be shown on landscape mode.
        this.popupLandscape = intent.getBooleanExtra("lorvera_popup_landscape", false);
        this.adCode = intent.getStringExtra("lorvera_adcode_key");
        if (this.popupLandscape)
        {
            // Example: a portrait device launched with the landscape extra set to true requests
            // landscape and sets orientationRedirected, so this instance builds no view and onStop
            // leaves it alone.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
            {
                this.orientationRedirected = true;
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        else if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
        {
            this.orientationRedirected = true;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The browser is built only when the activity already has the wanted orientation;
        // otherwise view stays null and every later callback skips its view work.
        if (!this.orientationRedirected)
        {
            this.url = intent.getStringExtra("lorvera_url_intent_key");
            this.adCode = intent.getStringExtra("lorvera_adcode_key");
            // For in-app banners the shared monitor is created here if no instance exists yet.
            if (intent.getBooleanExtra("lorvera_in_app_banner_key", false))
            {
                if (ActivityMonitor.instance == null)
                {
                    ActivityMonitor.instance = new ActivityMonitor(this);
                }
            }
            this.survey = intent.getBooleanExtra("lorvera_popup_is_survey", false);
            this.displayInfo = new DisplayInfo(this);
            // Initialize the components.
            this.view = new BrowserView(this, this, this.url, this.displayInfo.metrics.widthPixels, this.displayInfo.metrics.heightPixels);
            // This call has to come after construction: the constructor copies the still-null
            // adCode field into the web view client, and setAdCode overwrites both copies.
            this.view.setAdCode(this.adCode);
            // Survey pages push their id into the web view client the same way and start with the
            // footer hidden until onShowCloseButton makes it visible.
            if (this.survey)
            {
                this.view.setSurveyId(intent.getStringExtra("lorvera_popup_dynamic_survey_id"));
                if (this.view != null)
                {
                    this.view.setElementsVisibility(View.GONE);
                }
            }
            // Set the view in screen.
            this.setContentView(this.view);
        }
    }

    /**
     * Shows the footer, buttons and touch areas again; does nothing when no view was built, as
     * after an orientation redirect.
     */
    @Override
    public final void onShowCloseButton()
    {
        if (this.view != null)
        {
            this.view.setElementsVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the footer elements; View.GONE also removes the footer container's space from the
     * layout.
     */
    @Override
    public final void onHideCloseButton()
    {
        if (this.view != null)
        {
            this.view.setElementsVisibility(View.GONE);
        }
    }

    /**
     * closing is set before finish so the onStop that follows does not call finish again; the
     * caller receives result code 65874.
     */
    @Override
    public final void closeBrowser()
    {
        this.closing = true;
        this.setResult(65874);
        this.finish();
    }

    /**
     * The state is passed on as a percentage: 1 to 99 shows the progress strip, 100 or more hides
     * it, and 0 or less leaves its visibility unchanged.
     */
    @Override
    public final void onStateChanged(int state)
    {
        if (this.view != null)
        {
            this.view.setCustomProgress(state);
        }
    }
    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
        // finish unless the browser is already closing or the orientation is being changed.
        if (!this.closing && !this.orientationRedirected)
        {
            if (ActivityMonitor.instance == null)
            {
                ActivityMonitor.instance = new ActivityMonitor(this);
            }
            // Any stop not caused by closeBrowser, Back or an orientation request finishes the
            // activity, so it is not left waiting in the background.
            this.finish();
        }
        // Created on demand so onActivityStopped has an instance whether or not the branch above
        // ran.
        if (ActivityMonitor.instance == null)
        {
            ActivityMonitor.instance = new ActivityMonitor(this);
        }
        // The monitor is told of the stop after the finish decision and before the superclass
        // call.
        ActivityMonitor.instance.onActivityStopped(this);
        super.onStop();
    }
    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Same lazy creation as in onStop, so onActivityResumed is called on an existing monitor.
        if (ActivityMonitor.instance == null)
        {
            ActivityMonitor.instance = new ActivityMonitor(this);
        }
        new StringBuilder("[LorveraActivityMonitor] activityOnResumed(): activity = [").append(this).append("]");
        ActivityMonitor.instance.onActivityResumed(this);
    }
    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is handled in order: close a custom view, then go back in page history, then close
        // the activity unless it shows a survey.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (this.view != null && this.view.webView != null)
            {
                // While the chrome client shows a custom view, Back only hides that view and
                // consumes the event.
                if (this.view.chromeClient != null)
                {
                    // If a custom view is being shown.
                    if (this.view.chromeClient.customView != null)
                    {
                        this.view.chromeClient.onHideCustomView();
                        return true;
                    }
                }
                // Page history comes before closing, so Back walks back through visited pages
                // first.
                if (this.view.webView.canGoBack())
                {
                    this.view.webView.goBack();
                    return true;
                }
                // With no history left, a non-survey page closes with the same result code as
                // closeBrowser, and closing keeps onStop from finishing again; a survey stays
                // open, and false is returned in both cases.
                if (!this.survey)
                {
                    // Default behavior
                    this.closing = true;
                    this.setResult(65874);
                    this.finish();
                }
                return false;
            }
            else if (!this.survey)
            {
                // Default behavior
                this.closing = true;
                // With no web view, as after an orientation redirect, Back still closes a
                // non-survey activity.
                this.setResult(65874);
                this.finish();
            }
            return false;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        // The view is detached from its parent before its WebView is destroyed, and webView is set
        // to null so the null check in onKeyDown sees it gone.
        if (this.view != null)
        {
            ((ViewGroup) this.view.getParent()).removeView(this.view);
            if (this.view.webView != null)
            {
                this.view.webView.destroy();
                this.view.webView = null;
            }
        }
        super.onDestroy();
    }
	/**
	 * A RelativeLayout which contains an in-screen browser's UI and components.
	 *
	 */
    public final class BrowserView extends RelativeLayout
    {
        // width & height initialized to 0
        private int width = 0;
        /**
         * width and height come from the constructor; width drives both the web area width and
         * computeSpacing.
         */
        private int height = 0;
        // primary url
        private String url = "";
        // outer activity
        private LorveraBrowserActivity hostActivity;
        // context
        private LorveraBrowserActivity context;
        /**
         * The act argument; when it is non-null it becomes the web view client's browserActivity,
         * while hostActivity is always the enclosing activity.
         */
        private LorveraBrowserActivity activity;
        // widgets
        HiddenWebView2 webView;
        /**
         * Package-visible so onKeyDown can check customView and call onHideCustomView directly.
         */
        FullscreenChromeClient chromeClient;
        private BaseWebViewClient webViewClient;
        private LinearLayout contentLayout;
        private RelativeLayout webContainer;
        private RelativeLayout iconContainer;
        private ProgressBarView progressBarView;
        private ImageView closeButton, backButton, nextButton, shareButton;
        private RelativeLayout closeTouchArea, shareTouchArea, nextTouchArea, backTouchArea;
        /**
         * Bitmaps loaded by resource name; a null bitmap means its widget is not created.
         */
        private Bitmap footerBackground, footerIcon, closeButtonImage, backButtonImage, nextButtonImage, shareButtonImage;
        // size related
        private int footerHeight;
        /**
         * Height of the close image, used as the height of all four touch areas; stays 0 when that
         * image is missing.
         */
        private int closeButtonHeight;
        /**
         * adCode and surveyId are mirrored into webViewClient by their setters.
         */
        private String adCode;
        private String surveyId;

        /**
         * Constructor.
         */
        public BrowserView(LorveraBrowserActivity ctx, LorveraBrowserActivity act, String pUrl, int width, int height)
        {
            super(ctx);
            this.hostActivity = LorveraBrowserActivity.this;
            this.url = pUrl;
            this.activity = act;
            this.width = width;
            this.height = height;
            // Negative sizes, such as the layout match and wrap constants, leave the layout params
            // unset.
            if (this.width >= 0 && this.height >= 0)
            {
                this.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            }
            this.context = ctx;
            this.setFocusableInTouchMode(true);
            this.setFocusable(true);
            // Content Layout - Two sections
            this.contentLayout = new LinearLayout(ctx);
            // Vertical stack: page area on top, footer container under it.
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
            this.addView(this.contentLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            this.footerBackground = DrawableLoader.loadBitmap(this.context, "lorvera_image_footer_background");
            this.footerIcon = DrawableLoader.loadBitmap(this.context, "lorvera_image_footer_icon");
            this.closeButtonImage = DrawableLoader.loadBitmap(this.context, "lorvera_image_footer_close_button");
            this.backButtonImage = DrawableLoader.loadBitmap(this.context, "lorvera_image_footer_back_button");
            this.nextButtonImage = DrawableLoader.loadBitmap(this.context, "lorvera_image_footer_next_button");
            this.shareButtonImage = DrawableLoader.loadBitmap(this.context, "lorvera_image_footer_share_button");
            // footerHeight stays 0 without a background image, which collapses the footer
            // container and zeroes the touch area widths.
            if (this.footerBackground != null)
            {
                this.footerHeight = this.footerBackground.getHeight();
            }
            if (this.closeButtonImage != null)
            {
                this.closeButtonHeight = this.closeButtonImage.getHeight();
            }
            // web container
            this.webContainer = new RelativeLayout(this.context);
            // Zero height with weight 1 lets the page area take all height left after the footer.
            LinearLayout.LayoutParams webLayout = new LinearLayout.LayoutParams(width, 0, 1.0f);
            int footerHeight = this.footerBackground != null ? this.footerBackground.getHeight() : 0;
            // footer container
            this.iconContainer = new RelativeLayout(this.context);
            LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(width, footerHeight);
            // Added first so the page area sits above the footer in the vertical stack.
            this.contentLayout.addView(this.webContainer, webLayout);
            this.contentLayout.addView(this.iconContainer, iconLayout);
            // footer background
            if (this.footerBackground != null)
            {
                // The background is stretched with FIT_XY to fill the whole footer container.
                ImageView backgroundView = new ImageView(this.context);
                backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundView.setImageBitmap(this.footerBackground);
                RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.iconContainer.addView(backgroundView, backgroundParams);
            }
            // footer icon
            if (this.footerIcon != null)
            {
                // The icon sits at the left edge of the footer, vertically centred.
                ImageView iconView = new ImageView(this.context);
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setImageBitmap(this.footerIcon);
                LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                iconContainer.addView(iconView, params);
            }
            // Navigation buttons.
            // close
            if (this.closeButtonImage != null)
            {
                // Buttons are children of BrowserView itself, aligned to its bottom, so they
                // overlay the footer; their left margin comes from computeSpacing slot 3 for
                // close, and every button gets a right margin of footerHeight - 2.
                this.closeButton = new ImageView(this.context);
                this.closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                this.closeButton.setImageBitmap(this.closeButtonImage);
                LayoutParams params = new RelativeLayout.LayoutParams(this.closeButtonImage.getWidth(), this.closeButtonImage.getHeight());
                params.addRule(RelativeLayout.ALIGN_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(this.computeSpacing(3), 0, this.footerHeight - 2, 0);
                this.addView(this.closeButton, params);
            }
            // back
            if (this.backButtonImage != null)
            {
                // Back uses slot 0, the leftmost position.
                this.backButton = new ImageView(this.context);
                this.backButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                this.backButton.setImageBitmap(this.backButtonImage);
                LayoutParams params = new RelativeLayout.LayoutParams(this.backButtonImage.getWidth(), this.backButtonImage.getHeight());
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(this.computeSpacing(0), 0, this.footerHeight - 2, 0);
                this.addView(this.backButton, params);
            }
            // next
            if (this.nextButtonImage != null)
            {
                // Next uses slot 1.
                this.nextButton = new ImageView(this.context);
                this.nextButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                this.nextButton.setImageBitmap(this.nextButtonImage);
                LayoutParams params = new RelativeLayout.LayoutParams(this.nextButtonImage.getWidth(), this.nextButtonImage.getHeight());
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(this.computeSpacing(1), 0, this.footerHeight - 2, 0);
                this.addView(this.nextButton, params);
            }
            // share
            if (this.shareButtonImage != null)
            {
                // Share uses slot 2.
                this.shareButton = new ImageView(this.context);
                this.shareButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                this.shareButton.setImageBitmap(this.shareButtonImage);
                LayoutParams params = new RelativeLayout.LayoutParams(this.shareButtonImage.getWidth(), this.shareButtonImage.getHeight());
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(this.computeSpacing(2), 0, this.footerHeight - 2, 0);
                this.addView(this.shareButton, params);
            }
            // Relative Touch Area - due to bigger touch area.
            // close touch area
            this.closeTouchArea = new RelativeLayout(this.context);
            // Each touch area is twice the footer height wide and starts half a footer height left
            // of its button's slot; example: slot at 300 with footerHeight 60 spans 270 to 390.
            // Added after the buttons, it lies above them and receives the taps.
            LayoutParams closeTouchParams = new RelativeLayout.LayoutParams(this.footerHeight * 2, this.closeButtonHeight);
            closeTouchParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeTouchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            closeTouchParams.setMargins(this.computeSpacing(3) - this.footerHeight / 2, 0, this.footerHeight - 2, 0);
            // Taps on the close area go to ActionClickListener, built with this view.
            this.closeTouchArea.setOnClickListener(new ActionClickListener(this));
            this.addView(this.closeTouchArea, closeTouchParams);
            // share touch area
            this.shareTouchArea = new RelativeLayout(this.context);
            LayoutParams shareTouchParams = new RelativeLayout.LayoutParams(this.footerHeight * 2, this.closeButtonHeight);
            shareTouchParams.addRule(RelativeLayout.CENTER_VERTICAL);
            shareTouchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            shareTouchParams.setMargins(this.computeSpacing(2) - this.footerHeight / 2, 0, this.footerHeight - 2, 0);
            // Taps on the share area go to ShareClickListener2.
            this.shareTouchArea.setOnClickListener(new ShareClickListener2(this));
            this.addView(this.shareTouchArea, shareTouchParams);
            // next touch area
            this.nextTouchArea = new RelativeLayout(this.context);
            LayoutParams nextTouchParams = new RelativeLayout.LayoutParams(this.footerHeight * 2, this.closeButtonHeight);
            nextTouchParams.addRule(RelativeLayout.CENTER_VERTICAL);
            nextTouchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            nextTouchParams.setMargins(this.computeSpacing(1) - this.footerHeight / 2, 0, this.footerHeight - 2, 0);
            // Taps on the next area go to ForwardClickListener.
            this.nextTouchArea.setOnClickListener(new ForwardClickListener(this));
            this.addView(this.nextTouchArea, nextTouchParams);
            // back touch area
            this.backTouchArea = new RelativeLayout(this.context);
            LayoutParams backTouchParams = new RelativeLayout.LayoutParams(this.footerHeight * 2, this.closeButtonHeight);
            backTouchParams.addRule(RelativeLayout.CENTER_VERTICAL);
            backTouchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            backTouchParams.setMargins(this.computeSpacing(0) - this.footerHeight / 2, 0, this.footerHeight - 2, 0);
            // Taps on the back area go to BackClickListener3.
            this.backTouchArea.setOnClickListener(new BackClickListener3(this));
            this.addView(this.backTouchArea, backTouchParams);
            // Web view.
            this.webView = new HiddenWebView2(this, this.context);
            // The Random has a fixed seed, so every BrowserView gets the same id value.
            this.webView.setId(new Random(19890616L).nextInt());
            // Enable Plugins
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                // Plugin state is set only from Gingerbread up to, but not including, Jelly Bean
                // MR2.
                this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            }
            // enable JavaScript
            this.webView.getSettings().setJavaScriptEnabled(true);
            // enable wide view
            this.webView.getSettings().setUseWideViewPort(true);
            // enable builtin zoom controls
            this.webView.getSettings().setSupportZoom(true);
            // Both zoom calls are set together; built-in zoom controls only act when zoom support
            // is on.
            this.webView.getSettings().setBuiltInZoomControls(true);
            // enable scrollbar
            this.webView.setVerticalScrollbarOverlay(true);
            this.webView.setHorizontalScrollbarOverlay(true);
            // enable WebViewClient
            this.webViewClient = new BaseWebViewClient(this.context);
            // The client is attached before its fields are filled; the survey flag comes from
            // hostActivity.survey, which onCreate sets before building this view.
            this.webView.setWebViewClient(this.webViewClient);
            this.webViewClient.surveyEnabled = this.hostActivity.survey;
            // adCode and surveyId are still null at this point; setAdCode and setSurveyId replace
            // them after construction.
            this.webViewClient.surveyKey = this.adCode;
            this.webViewClient.surveyId = this.surveyId;
            if (this.activity != null)
            {
                // browserActivity is assigned only for a non-null activity.
                this.webViewClient.browserActivity = this.activity;
            }
            this.webView.setFocusable(true);
            this.webView.setFocusableInTouchMode(true);
            // enable DOM local storage
            this.webView.getSettings().setDomStorageEnabled(true);
            // setting the WebChromeClient
            this.chromeClient = new FullscreenChromeClient(this.webView);
            // The chrome client is given the activity before it is attached to the WebView.
            this.chromeClient.activity = this.context;
            this.webView.setWebChromeClient(this.chromeClient);
            // setting touch focus listener.
            this.webView.setOnTouchListener(new FocusOnTouchListener(this));
            // add the WebView to the WebContainer view.
            LinearLayout.LayoutParams wvParams = new LinearLayout.LayoutParams(width, LayoutParams.FILL_PARENT);
            // The WebView fills the page area's height at the given width.
            this.webContainer.addView(this.webView, wvParams);
            // Focus goes to the page so key and touch input reach it first.
            this.webView.requestFocus();
            // The url comes from the intent and may be null, in which case nothing is loaded.
            if (this.url != null)
            {
                this.webView.loadUrl(this.url);
            }
            // custom progress bar view
            this.progressBarView = hostActivity.new ProgressBarView(this.context);
            // The strip is added after the WebView in the same container, so it draws over the
            // bottom edge of the page; its height comes from ScreenUtil.
            LayoutParams progressParams = new LayoutParams(width, ScreenUtil.getProgressHeight(this.context));
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            webContainer.addView(this.progressBarView, progressParams);
        }

        /**
         * Static accessors give code holding a BrowserView, such as the click listeners given this
         * view, access to its private fields.
         */
        public static LorveraBrowserActivity getHostActivity(BrowserView that)
        {
            return that.hostActivity;
        }

        public static LorveraBrowserActivity getActivity(BrowserView that)
        {
            return that.activity;
        }

        public static HiddenWebView2 getWebView(BrowserView that)
        {
            return that.webView;
        }

        public static String getAdCode(BrowserView that)
        {
            return that.adCode;
        }

        /**
         * A sluggish way to set the visibility of the Footer UI.
         * @param visibility the visibility of the UI.
         */
        public final void setElementsVisibility(int visibility)
        {
            // Touch areas are always created, but buttons may be null when their image failed to
            // load, so each widget is checked.
            if (this.iconContainer != null)
            {
                this.iconContainer.setVisibility(visibility);
            }
            if (this.closeTouchArea != null)
            {
                this.closeTouchArea.setVisibility(visibility);
            }
            if (this.closeButton != null)
            {
                this.closeButton.setVisibility(visibility);
            }
            if (this.nextTouchArea != null)
            {
                this.nextTouchArea.setVisibility(visibility);
            }
            if (this.shareTouchArea != null)
            {
                this.shareTouchArea.setVisibility(visibility);
            }
            if (this.backTouchArea != null)
            {
                this.backTouchArea.setVisibility(visibility);
            }
            if (this.backButton != null)
            {
                this.backButton.setVisibility(visibility);
            }
            if (this.nextButton != null)
            {
                this.nextButton.setVisibility(visibility);
            }
            if (this.shareButton != null)
            {
                this.shareButton.setVisibility(visibility);
            }
        }
        /**
         * Set custom view's progress.
         * @param progress the progress which is updated.
         */
        public final void setCustomProgress(int progress)
        {
            // Does nothing before the progress strip exists, since it is created last in the
            // constructor.
            if (this.progressBarView != null)
            {
                this.progressBarView.setProgress(progress);
            }
        }

        /**
         * Both copies are updated because webViewClient took its own value when the constructor
         * ran.
         */
        public final void setAdCode(String adCode)
        {
            this.adCode = adCode;
            this.webViewClient.surveyKey = adCode;
        }

        /**
         * Same pattern as setAdCode: the field and the client's surveyId are kept in step.
         */
        public final void setSurveyId(String surveyId)
        {
            this.surveyId = surveyId;
            this.webViewClient.surveyId = surveyId;
        }

        /**
         * Calculate the position of the target button dynamically.
         * @param which which button?
         * @return the left margin.
         */
        private int computeSpacing(int which)
        {
            // Example: width 720 and a close image 40 wide give 640 here; 5/12 of 720 is 300,
            // leaving 340.
            int remainWidth = this.width - this.closeButtonImage.getWidth() * 2;
            // the first item is located at 5/12 of the width, the rest of the space is divided into three sections.
            int remain = remainWidth - this.width * 5 / 12;
            // Integer division makes 340 / 3 = 113, so slots 0 to 3 start at 300, 413, 526 and 639
            // pixels.
            return remain / 3 * which + this.width * 5 / 12;
        }
    }

    /**
     * A progress bar which is used for drawing a simple web progress bar on screen.
     *
     */
    final class ProgressBarView extends LinearLayout
    {
        /**
         * Four two-stop vertical gradients: upper and lower halves of the track, and upper and
         * lower halves of the fill.
         */
        private GradientDrawable trackTopDrawable, trackBottomDrawable, progressTopDrawable, progressBottomDrawable;
        /**
         * Last progress value received, read by onDraw.
         */
        private int progress = 0;
        private int progressWidth;
        private LorveraBrowserActivity activity;

        public ProgressBarView(LorveraBrowserActivity ctx)
        {
            // setWillNotDraw(false) is needed because a LinearLayout skips onDraw by default.
            super(ctx);
            // define activity, not used here
            this.activity = LorveraBrowserActivity.this;
            // Call the onDraw methods
            this.setWillNotDraw(false);
            // Each gradient runs top to bottom between its two listed colours.
            this.trackTopDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffeaeaea, 0xfff2f2f2});
            this.trackBottomDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffe7e7e7, 0xffebebeb});
            this.progressTopDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffffe13b, 0xffffcc00});
            this.progressBottomDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffffa800, 0xffffb400});
        }
        public final void setProgress(int progress)
        {
            this.progress = progress;
            // Values from 1 to 99 show the strip, 100 or more hides it, and 0 or below leave
            // visibility as it was; invalidate always requests a redraw.
            if (this.progress > 0 && this.progress < 100)
            {
                this.setVisibility(View.VISIBLE);
            }
            else if (this.progress >= 100)
            {
                this.setVisibility(View.GONE);
            }
            this.invalidate();
        }
        @Override
        protected final void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            // draw top for the track
            this.trackTopDrawable.setBounds(0, 0, this.getWidth(), this.getHeight() / 2);
            this.trackTopDrawable.draw(canvas);
            // draw bottom for the track
            this.trackBottomDrawable.setBounds(0, this.getHeight() / 2, this.getWidth(), this.getHeight());
            this.trackBottomDrawable.draw(canvas);
            // The fill is drawn only for positive progress, so 0 shows the bare track.
            if (this.progress > 0)
            {
                // Example: width 480 and progress 25 give 480 × 0.25 = 120 pixels of fill.
                this.progressWidth = (int) ((float) this.getWidth() * (this.progress / 100.0f));
                // draw top for the progress
                this.progressTopDrawable.setBounds(0, 0, this.progressWidth, this.getHeight() / 2);
                this.progressTopDrawable.draw(canvas);
                // draw bottom for the progress
                this.progressBottomDrawable.setBounds(0, this.getHeight() / 2, this.progressWidth, this.getHeight());
                this.progressBottomDrawable.draw(canvas);
            }
        }
    }
}
