package com.lorvera.android.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.AdClient;
import app.ui.AdLoadTask;
import app.ui.AppLog;
import app.ui.BeanLoadTask;
import app.ui.ClearViewTask;
import app.ui.ContentFormatter;
import app.ui.DrawableLoader;
import app.ui.FullscreenChromeClient;
import app.ui.GoBackTask;
import app.ui.HiddenWebView;
import app.ui.HideCustomViewTask;
import app.ui.ImageTypeTask;
import app.ui.LoadBlankPageTask;
import app.ui.LoadHtmlTask;
import app.ui.LorveraBean;
import app.ui.PopupAnimationListener;
import app.ui.PopupCloseListener;
import app.ui.PopupLayoutHelper;
import app.ui.PopupTeardownTask;
import app.ui.PopupTouchListener;
import app.ui.PopupViewCache;
import app.ui.ScriptTask;
import app.ui.ShowUrlTask;
import app.ui.StringCallback;
import app.ui.SurveyPopupClient;

/**
 * Activity that shows the interstitial popup ad
 */
public class LorveraPopupActivity extends LorveraSuperActivity {

    /**
     * static launch flag
     */
    public static boolean sLaunched = false;

    /**
     * the ad code
     */
    private String adCode = null;

    /**
     * the PopupAdView for this class to download and display the ad
     */
    private PopupAdView adView;

    /**
     * the root (parent) view of this view which would be the content view
     */
    private FrameLayout rootLayout;

    /**
     * the container view for the close button
     */
    private FrameLayout adContainer;

    /**
     * the class name read from the "direction_class_name" meta-data
     */
    private String directionClassName = null;

    /**
     * flag set once the popup has been dismissed
     */
    private boolean popupDismissed = false;

    /**
     * the starting mode passed in from this intent's extra
     */
    private int startingMode = 0;

    /**
     * flag to indicate if this activity is resumed from an onStop() event
     */
    private boolean resumedFromStop = false;

    /**
     * cached popup frame width
     */
    private int screenWidth = 0;

    /**
     * cached popup frame height
     */
    private int screenHeight = 0;

    /**
     * cached ad width
     */
    private int adWidth = 0;

    /**
     * cached ad height
     */
    private int adHeight = 0;

    /**
     * the close button
     */
    private ImageView closeButton;

    /**
     * the cached bitmap of the close button
     */
    private Bitmap closeBitmap;

    /**
     * the ad client created by the ad view
     */
    private AdClient adClient;

    /**
     * flag to indicate if the close animation is playing
     */
    private boolean closeAnimating = false;

    /**
     * the ad bean passed in the intent, or set later
     */
    private LorveraBean adBean;

    /**
     * flag to indicate if the orientation is landscape
     */
    private boolean landscape = false;

    /**
     * flag to indicate whether the orientation was forced
     */
    private boolean forcedOrientation = false;

    /**
     * class that represent the layout structure of the PopupAdView
     *
     */
    private PopupLayoutHelper layoutHelper;


    /**
     * @return  the class name read from the meta-data
     */
    public static String getDirectionClassName(LorveraPopupActivity activity) {
        return activity.directionClassName;
    }

    /**
     * @return  true if this popup is closed
     */
    public static boolean isPopupDismissed(LorveraPopupActivity activity) {
        return activity.popupDismissed;
    }

    /**
     * set the flag to indicate this popup is now dismissed
     */
    public static void markDismissed(LorveraPopupActivity activity) {
        activity.popupDismissed = true;
    }

    /**
     * @return  the starting mode passed in from the intent
     */
    public static int getStartingMode(LorveraPopupActivity activity) {
        return activity.startingMode;
    }

    /**
     * @return  the ad client instance of this object
     */
    public static AdClient getAdClient(LorveraPopupActivity activity) {
        return activity.adClient;
    }

    /**
     * set the ad bean instance of this object
     */
    public static void setAdBean(LorveraPopupActivity activity, LorveraBean lorveraBean) {
        activity.adBean = lorveraBean;
    }

    /**
     * @return  the ad bean instance of this object
     */
    public static LorveraBean getAdBean(LorveraPopupActivity activity) {
        return activity.adBean;
    }

    /**
     * set the flag to indicate that the close animation for this class has finished
     */
    public static void clearCloseAnimating(LorveraPopupActivity activity){
        activity.closeAnimating = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// remove title bar

        Bundle extras = getIntent().getExtras();
        // A missing flag means portrait.
        this.landscape = extras.getBoolean("lorvera_popup_landscape", false);

        // If the current orientation differs from the requested one, the orientation is requested
        // and forcedOrientation is set. All setup below is then skipped for this pass, and onStop
        // will not finish the activity while the flag is set.
        if (landscape == true && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            forcedOrientation = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(landscape == false && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
            forcedOrientation = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if(forcedOrientation == false){
            try{
                // A failed read is only logged. The fields keep their defaults, and adCode stays
                // null, so the ad view will not start a load.
                this.startingMode = extras.getInt("lorvera_popup_starting_mode_key");
                this.adBean = (LorveraBean) extras.get("lorvera_popup_lorvera_bean_key");
                this.adCode = extras.getString("lorvera_popup_ad_code_key");
                this.landscape = extras.getBoolean("lorvera_popup_landscape");
            }catch (Exception ex){
                AppLog.error("[LorveraPopupActivity] onCreate()", ex);
            }

            if(landscape){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // The intent must carry a bean by this point, because it is dereferenced here without
            // a check.
            boolean hasHTML = this.adBean.htmlContent != null;

            layoutHelper = new PopupLayoutHelper(this,landscape,hasHTML);

            // width and height size the ad frame and container. adWidth and adHeight are kept for
            // processBean.
            this.screenWidth = layoutHelper.width;
            this.screenHeight = layoutHelper.height;
            this.adWidth = layoutHelper.adWidth;
            this.adHeight = layoutHelper.adHeight;

            try {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                // If the meta-data bundle or key is absent, the failure is logged and
                // directionClassName stays null.
                this.directionClassName = bundle.getString("direction_class_name");
            } catch (Exception ex) {
                AppLog.error("[LorveraPopupActivity] getInformationFromMetaData()", ex);
            }

            this.rootLayout = new FrameLayout(this);
            // ARGB white with alpha 0xe6 (230 of 255), about 90% opaque.
            this.rootLayout.setBackgroundColor(0xe6ffffff);
            this.rootLayout.setVisibility(View.INVISIBLE);
            setContentView(this.rootLayout);

            //play transition
            AnimationSet animation = new AnimationSet(true);

            // Fades in from 40% to full opacity over 200 ms, together with the scale below.
            // Fill-after holds the end state.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f,1.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setFillAfter(true);
            animation.addAnimation(alphaAnimation);

            // Grows from half size to full size, pivoting on the view's centre.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(true);
            animation.addAnimation(scaleAnimation);

            this.rootLayout.startAnimation(animation);
            // Set visible after starting, so the animation and not a plain frame is the first
            // thing drawn.
            this.rootLayout.setVisibility(View.VISIBLE);

            setupAdViews();

            setupCloseButton();
        }
    }

    /**
     * setup PopupAdView and the container for its close button
     */
    private void setupAdViews(){

        //inject adView as the background layer
        if(this.adView == null) {
            // Created only once and reused by resetAd. The constructor starts loading at once when
            // adCode is non-null.
            this.adView = new PopupAdView(this, new Handler(), this.adCode);
        }
        this.adView.setBackgroundColor(Color.WHITE);
        // The ad view and the container share one size and are centred. The container is added
        // second so it stacks above the ad.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(this.screenWidth, this.screenHeight);
        adParams.gravity = Gravity.CENTER;
        // Existing views are added again here, so callers must first detach them from the root, as
        // resetAd does. A view can have only one parent.
        this.rootLayout.addView(adView, adParams);

        // add adContainer after adView has been added as child view
        if(this.adContainer == null){
            this.adContainer = new FrameLayout(this);
        }
        FrameLayout.LayoutParams adContainerParams = new FrameLayout.LayoutParams(this.screenWidth, this.screenHeight);
        adContainerParams.gravity = Gravity.CENTER;

        //inject add container as the middle layer above ad view
        this.rootLayout.addView(this.adContainer, adContainerParams);
    }

    /**
     * inject the close button into the layout
     */
    private void setupCloseButton(){

        if(this.closeBitmap == null){
            this.closeBitmap = DrawableLoader.load(this,"lorvera_image_close_button");
        }

        // Each call makes a new button, and closeButton refers to the latest one. It is attached
        // only when adContainer already exists.
        this.closeButton = new ImageView(this);
        this.closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        if (this.closeBitmap != null) {
            this.closeButton.setImageBitmap(this.closeBitmap);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // Insets the button by half the bitmap width from the top and from the right; e.g. a 60 px
        // wide bitmap gives a 30 px margin on both sides.
        params.setMargins(0, this.closeBitmap.getWidth() / 2, this.closeBitmap.getWidth() / 2, 0);

        this.closeButton.setOnClickListener(new PopupCloseListener(this));

        //inject close button into the top layer
        if(this.adContainer != null) {
            this.adContainer.addView(this.closeButton, params);
            this.adContainer.getWidth();
            this.adContainer.getHeight();
        }
    }

    /**
     *  Called when the current window's focus change
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the one used when onUrl starts the browser. Only this exact
        // result code closes the popup.
        if (requestCode == 62511 && resultCode == 65874) {
            closePopup();
        }
    }

    @Override
    protected void onStop() {
        // Makes the next onResume reload the ad. The activity finishes on stop unless it is
        // waiting on a forced orientation change.
        this.resumedFromStop = true;
        super.onStop();
        if(forcedOrientation == false)
            finish();
    }

    @Override
    protected void onResume(){
        // The reload runs before super.onResume, so the monitor is told about the resume after the
        // reset.
        if(this.resumedFromStop){
            this.resumedFromStop = false;
            if(this.adView != null)
                this.adView.resetAd();
        }

        super.onResume();
    }

    /**
     * hide the close button
     */
    @Override
    public final void onHideCloseButton() {
        if(this.closeButton != null)
            this.closeButton.setVisibility(View.INVISIBLE);
    }

    /**
     * show the close button
     */
    @Override
    public final void onShowCloseButton() {
        if(this.closeButton != null)
            this.closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first hides a fullscreen custom view, then steps back
        // in web history, and closes the popup only when neither applies. Every path returns false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // back button pressed
            if (adView != null) {
                PopupAdView view = adView;
                boolean shouldClose = true;

                // let the web view handle the back key first (custom view, then history)
                if (view.webView != null) {
                    if (view.navigator != null && view.navigator.customView != null) {
                        view.ownerActivity().runOnUiThread(new HideCustomViewTask(view));
                        shouldClose = false;
                    } else if (view.webView.canGoBack()) {
                        view.ownerActivity().runOnUiThread(new GoBackTask(view));
                        shouldClose = false;
                    }
                }

                if (!shouldClose)
                    return false;
            }

            closePopup();

            return false;
        }

        return false;
    }

    /**
     * close this activity from its ad view
     * @param activity - the activity instance that holds the ad view
     */
    public static void closePopupFromAdView(LorveraPopupActivity activity){
        activity.closePopup();
    }

    /**
     * The flag makes repeated close requests a no-op while the exit animation runs. It is cleared
     * only through clearCloseAnimating.
     */
    private synchronized void closePopup() {

        if (this.closeAnimating) {
            return ;
        }

        this.closeAnimating = true;

        AnimationSet animation = new AnimationSet(true);

        //play transition
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        // Mirror of the entry transition: fades to transparent and shrinks to half size around the
        // centre over 200 ms.
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        animation.addAnimation(alphaAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        animation.addAnimation(scaleAnimation);

        this.rootLayout.startAnimation(animation);

        animation.setAnimationListener(new PopupAnimationListener(this));
        // The view keeps drawing while its animation runs and stays hidden once it ends.
        this.rootLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            //remove view from the layout first before teardown it
            this.rootLayout.removeView(adView);
            PopupAdView view = adView;
            // Teardown is skipped when no web view was ever attached, or when the reference has
            // been cleared.
            if (view.webView != null)
                view.ownerActivity().runOnUiThread(new PopupTeardownTask(view));
        }

        super.onDestroy();
    }

    /**
     *  View that loads the popup ad and shows it in a web view
     */
    public final class PopupAdView extends FrameLayout implements StringCallback{

        /**
         * the activity instance that holds this class
         */
        private LorveraPopupActivity owner;

        /**
         * the web view showing the ad
         */
        HiddenWebView webView;

        /**
         * the chrome client of the web view
         */
        FullscreenChromeClient navigator;

        /**
         * the Handler
         */
        private Handler uiHandler;

        /**
         * the client object bound to this popup and its activity
         */
        private SurveyPopupClient bridge;

        /**
         * the adcode
         */
        private String adCode = null;

        /**
         * the flag to indicate if the load request has been finished
         */
        private boolean loadFinished = false;

        /**
         * the flag to indicate if the current ad has been shown already
         */
        private boolean adShown = false;

        /**
         * the flag to indicate if the ad content has been loaded
         */
        private boolean adLoaded = false;

        /**
         * get the activity instance that holds this class
         */
        public static LorveraPopupActivity getHostActivity(PopupAdView adView){
            return adView.ownerActivity();
        }

        /**
         * clear the web view reference
         * @param adView
         */
        public static void clearWebView(PopupAdView adView){
            adView.webView = null;
        }

        /**
         * @return the web view showing the ad
         */
        public static HiddenWebView getWebView(PopupAdView adView){
            return adView.webView;
        }

        /**
         * @return the chrome client of the web view
         */
        public static FullscreenChromeClient getNavigator(PopupAdView adView){
            return adView.navigator;
        }

        /**
         * @return the client object bound to this popup
         */
        public static SurveyPopupClient getBridge(PopupAdView adView){
            return adView.bridge;
        }

        public PopupAdView(LorveraPopupActivity pLorveraPopupActivity, Handler pHandler, String pAdCode) {

            super(pLorveraPopupActivity);

            // True if you don't want any drawing to occur on the view. false otherwise
            setWillNotDraw(false);

            this.owner = pLorveraPopupActivity;

            // Side effect on the host: replaces the activity's adClient each time a PopupAdView is
            // built.
            adClient = new AdClient(LorveraPopupActivity.this);

            setAdCode(pAdCode);
            this.uiHandler = pHandler;

            // Without an ad code nothing loads until loadAd is called another way.
            if(this.adCode != null)
                this.loadAd();

            // Runs while the activity's adContainer may still be null, in which case the button is
            // created but not attached.
            setupCloseButton();
        }

        /**
         * get the ad code
         */
        public static String getAdCode(PopupAdView adView){
            return adView.adCode;
        }

        /**
         * mark the ad has been loaded
         */
        public static void markAdLoaded(PopupAdView adView){
            adView.adLoaded = true;
        }

        /**
         * set the ad code, This function should be called before calling load()
         */
        public final void setAdCode(String pAdcode) {
            this.adCode = pAdcode;
        }

        /**
         * load the ad content - this function requires the ad code and should be called after setAdCode() is called
         */
        private void loadAd() {

            // With no bean, the ad is fetched on a new thread. With a bean, the web view is
            // attached at once, but no show task is posted.
            if(getAdBean(LorveraPopupActivity.this) == null){
                // host activity doesn't have ad content, load it in a background thread
                Thread noCacheThread = new Thread(new AdLoadTask(this));
                noCacheThread.start();
            }else{
                // host activity have ad content, proceed to display
                onAdReady(false);
            }
        }

        public static void showAdContent(PopupAdView adView){
            adView.onAdReady(true);
        }

        /**
         * callback function when the ad content is ready
         * @param cache - if true, mark the load as finished and post the show task
         */
        private void onAdReady(boolean cache){
            // Skipped entirely once the activity is finishing, so a late load cannot attach views
            // to a dying activity.
            if(LorveraPopupActivity.this.isFinishing() == false){

                //obtain WebView instances
                attachWebView();

                setupCloseButton();

                // Only the cached path marks the load finished and posts ShowUrlTask through the
                // handler.
                if (cache) {
                    this.loadFinished = true;

                    this.uiHandler.post(new ShowUrlTask(this));
                }
            }
        }

        /**
         * attach the WebView instances and setup them
         */
        private void attachWebView(){
            // The web view, client and chrome client are shared instances taken from
            // PopupViewCache. If any one is null, the popup closes instead of showing.
            this.webView = PopupViewCache.webView;
            this.bridge = PopupViewCache.bridge;
            this.navigator = PopupViewCache.navigator;

            // After this check passes, the client and chrome client are rebound to this popup and
            // activity, so their callbacks reach the current instance.
            if(this.webView == null || this.bridge == null || this.navigator == null) {
                // some webview instances are null, cannot proceed and should close this
                closePopupFromAdView(LorveraPopupActivity.this);
                return;
            }

            // touch handling for the webview
            this.webView.setOnTouchListener(new PopupTouchListener(this));
            // bind the client object to this popup
            this.bridge.popupActivity = this.owner;
            this.bridge.adView = this;
            // bind the chrome client to this activity
            this.navigator.activity = LorveraPopupActivity.this;
            // the width and height of the webview frame
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);
            // set the webview to be in the middle of the popup layout
            params.gravity = Gravity.CENTER;
            // remove all unused views for safety
            this.removeAllViews();
            // attach the webview to the popup layout
            this.addView(this.webView,params);
            // get focus for the webview
            this.webView.requestFocus();
        }

        /**
         * reset the ad and reload the content
         */
        private synchronized void resetAd(){
            // Removes both the ad view and the container, including the close button. The bean is
            // cleared first, so loadAd always takes the background-thread path.
            rootLayout.removeAllViews();

            setAdBean(LorveraPopupActivity.this, null);

            this.loadFinished = false;
            this.adLoaded = false;

            setupAdViews();

            loadAd();
        }

        public static void startBeanLoad(PopupAdView adView, LorveraBean bean){
            adView.fetchAdContent(bean);
        }

        /**
         * function to fetch the real ad content
         * @param lorveraBean - the bean that holds the ad data
         */
        private synchronized void fetchAdContent(final LorveraBean lorveraBean) {
            // A null bean is ignored. Once adLoaded is set, no further fetch threads start.
            if (lorveraBean != null && !this.adLoaded) {
                Thread hasCacheThread = new Thread(new BeanLoadTask(this, lorveraBean));
                hasCacheThread.start();
            }
        }

        /**
         * run a script task for the web view on the UI thread
         * @param script - the script in string
         */
        public static void runScript(PopupAdView adView, final String script) {
            // The script is dropped if no client is bound yet.
            if (adView.bridge != null) {
                adView.ownerActivity().runOnUiThread(new ScriptTask(adView,script));
            }
        }

        public static void processBean(PopupAdView adView, LorveraBean lorveraBean){
            // Does nothing until attachWebView has bound the client.
            if (adView.bridge != null) {//add further check for safety

                adView.ownerActivity().runOnUiThread(new ImageTypeTask(adView));

                LorveraPopupActivity owner = adView.ownerActivity();
                String imageUrl = lorveraBean.imageUrl;
                String linkUrl = lorveraBean.url;

                int width = owner.adWidth;
                int height = owner.adHeight;

                String htmlContent = ContentFormatter.format(imageUrl, linkUrl);

                if (adView.webView != null) {// check webView != null for safety
                    adView.ownerActivity().runOnUiThread(new LoadHtmlTask(adView, htmlContent));
                }

                // Set even when no web view is present, so later fetchAdContent calls start no new
                // thread.
                adView.adLoaded = true;
            }
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        @Override
        public final void onUrl(final String url) {
            if (url != null) {

                if (this.webView != null) {
                    // The web content is blanked before the browser opens. Below API 18 the
                    // clear-view task is used; from 18 on, a blank page is loaded.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        LorveraPopupActivity.this.runOnUiThread(new ClearViewTask(this));
                    }else{
                        LorveraPopupActivity.this.runOnUiThread(new LoadBlankPageTask(this));
                    }
                }

                Intent intent = new Intent(this.getContext(), LorveraBrowserActivity.class);
                intent.putExtra("lorvera_url_intent_key", url);

                intent.putExtra("lorvera_popup_landscape", landscape);
                intent.putExtra("lorvera_adcode_key", adCode);

                // The request code must match the check in onActivityResult for the browser's
                // result to close the popup.
                LorveraPopupActivity.this.startActivityForResult(intent, 62511);
            }
        }

        /**
         * @return  the activity instance that holds this instance of the PopupAdView
         */
        private LorveraPopupActivity ownerActivity() {
            return LorveraPopupActivity.this;
        }

    }
}
