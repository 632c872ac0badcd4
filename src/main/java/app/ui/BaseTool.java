package app.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aviary.android.feather.sdk.internal.headless.filters.NativeFilter;
import com.aviary.android.feather.sdk.internal.tracking.AviaryTracker;
import com.aviary.android.feather.sdk.log.LoggerFactory;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

/**
 * The Class BaseTool.
 */
public abstract class BaseTool {

    /**
     * The Interface ViewProvider.
     */
    public interface ViewProvider {

        /**
         * Sets the listener.
         *
         * @param listener the new listener
         */
        void setListener(Action listener);

        /**
         * Inflate view.
         *
         * @param inflater the inflater
         * @return the view
         */
        View inflateView(LayoutInflater inflater);
    }

    /**
     * The Interface ContainerProvider.
     */
    public interface ContainerProvider {

        /**
         * Inflate container.
         *
         * @param inflater      the inflater
         * @param contentLayout the content layout
         * @return the view group
         */
        ViewGroup inflateContainer(LayoutInflater inflater, ViewGroup contentLayout);
    }

    /**
     * The Interface StringCallback.
     */
    public interface StringCallback {

        /**
         * On message.
         *
         * @param message the message
         */
        void onMessage(String message);
    }

    /**
     * The Interface BitmapSavedCallback.
     */
    public interface BitmapSavedCallback {

        /**
         * On saved.
         *
         * @param value      the value
         * @param outputName the output name
         */
        void onSaved(Bitmap value, OutputName outputName);
    }

    /**
     * The listener interface for receiving result events.
     */
    public interface ResultListener {

        /**
         * On done.
         */
        void onDone();

        /**
         * On bitmap ready.
         *
         * @param bitmap    the bitmap
         * @param animation the animation
         */
        void onBitmapReady(Bitmap bitmap, boolean animation);

        /**
         * On drawable ready.
         *
         * @param value     the value
         * @param animation the animation
         */
        void onDrawableReady(Drawable value, boolean animation);
    }

    /**
     * The listener interface for receiving state events.
     */
    public interface StateListener {

        /**
         * On begin.
         */
        void onBegin();

        /**
         * On end.
         */
        void onEnd();

        /**
         * On cancel.
         */
        void onCancel();

        /**
         * On finish.
         */
        void onFinish();
    }

    /**
     * The Interface Action.
     */
    public interface Action {

        /**
         * Execute.
         */
        void execute();
    }

    /**
     * The tool listener.
     */
    protected StateListener toolListener;

    /**
     * The view listener.
     */
    protected ResultListener viewListener;

    /**
     * The save listener.
     */
    public BitmapSavedCallback saveListener;

    /**
     * The message listener.
     */
    public StringCallback messageListener;

    /**
     * The services.
     */
    public ToolContext services;

    /**
     * The tool type.
     */
    public EffectType toolType;

    /**
     * The started and loaded flags.
     */
    public boolean started, loaded;

    /**
     * The tags.
     */
    public HashMap<String, String> tags;

    /**
     * The result bitmap and the original bitmap.
     */
    public Bitmap bitmap, originalBitmap;

    /**
     * The logger.
     */
    protected LoggerFactory.Logger logger;

    /**
     * The saved state.
     */
    public Bundle savedState;

    /**
     * The enabled.
     */
    public boolean enabled;

    /**
     * The filter.
     */
    public NativeFilter filter;

    /**
     * The output name.
     */
    public final OutputName outputName;

    /**
     * The has result.
     */
    public boolean hasResult;

    /**
     * The initialized.
     */
    private boolean initialized;

    /**
     * Instantiates a new base tool.
     *
     * @param context  the context
     * @param toolType the tool type
     */
    public BaseTool(ToolContext context, ToolConfig toolType) {
        services = context;
        this.toolType = toolType.type;
        this.started = false;
        this.enabled = true;
        this.tags = new HashMap<>();
        this.logger = LoggerFactory.getLogger(getClass().getSimpleName(), LoggerFactory.LoggerType.ConsoleLoggerType);
        // The name is lower-cased with Locale.US so the default locale cannot change the output
        // name. toolType.type must be non-null because name() is called on it here.
        this.outputName = new OutputName(this.toolType.name().toLowerCase(Locale.US));
        this.hasResult = false;
    }

    /**
     * On resume.
     */
    public void onResume() {
        // Lifecycle events reach the handler only while the tool is both started and loaded. At
        // other times they are dropped, not queued. The same holds for the next three methods.
        if (started && loaded) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * On pause.
     */
    public void onPause() {
        if (started && loaded) {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * On start.
     */
    public final void onStart() {
        if (started && loaded) {
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * On stop.
     */
    public final void onStop() {
        if (started && loaded) {
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * The image handler.
     */
    @SuppressLint("HandlerLeak")
    public final ImageHandler handler = new ImageHandler(this);

    /**
     * Checks if is busy.
     *
     * @return true, if is busy
     */
    public boolean isBusy() {
        return false;
    }

    /**
     * Sets the enabled.
     *
     * @param value the new enabled
     */
    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Sets the view listener.
     *
     * @param listener the new view listener
     */
    public final void setViewListener(ResultListener listener) {
        viewListener = listener;
    }

    /**
     * Sets the tool listener.
     *
     * @param listener the new tool listener
     */
    public final void setToolListener(StateListener listener) {
        toolListener = listener;
    }

    /**
     * Load bitmap.
     *
     * @param bitmap     the bitmap
     * @param savedState the saved state
     */
    public void loadBitmap(Bitmap bitmap, Bundle savedState) {
        originalBitmap = bitmap;
        loaded = true;
        this.savedState = savedState;
    }

    /**
     * On configuration changed.
     *
     * @param oldConfig the old config
     * @param newConfig the new config
     */
    public void onConfigurationChanged(Configuration oldConfig, Configuration newConfig) {
    }

    /**
     * Initialize.
     */
    public final void initialize() {
        // saveToDefault runs once per initialization. onBitmapSaved clears the flag, so a later
        // initialize saves again.
        if (!initialized) {
            initialized = true;
            saveToDefault();
        }
    }

    /**
     * Checks if is processing.
     *
     * @return true, if is processing
     */
    public boolean isProcessing() {
        return false;
    }

    /**
     * Disable.
     */
    public void disable() {
        setEnabled(false);
    }

    /**
     * Checks for result pending.
     *
     * @return true, if successful
     */
    public boolean hasResultPending() {
        return hasResult;
    }

    /**
     * Unload.
     */
    public void unload() {
        // loaded is cleared before release, so the started-and-loaded guards skip handler messages
        // and listener calls from then on.
        this.loaded = false;
        release();
    }

    /**
     * Start.
     */
    public void start() {
        this.started = true;
    }

    /**
     * Stop.
     */
    public void stop() {
        // The tool is disabled before started is cleared, which makes setEnabled overrides run
        // while the tool still counts as started.
        setEnabled(false);
        this.started = false;
    }

    /**
     * Release.
     */
    public void release() {
        // The result bitmap is recycled before its reference is dropped. originalBitmap is never
        // recycled here, only dropped.
        recycleBitmap();
        bitmap = originalBitmap = null;

        viewListener = null;
        messageListener = null;
        saveListener = null;
        services = null;
        filter = null;
        toolType = null;
        savedState = null;
    }

    /**
     * Recycle bitmap.
     */
    protected void recycleBitmap() {
        // A result bitmap that equals the original is not recycled, so the source image survives
        // when a tool returns it unchanged.
        if (null != bitmap && !bitmap.isRecycled() && !bitmap.equals(originalBitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * Request update.
     */
    public final void requestUpdate() {
        // The flag is set even when the tool is not started or loaded. Only the handler message
        // depends on state.
        hasResult = true;
        if (started && loaded) {
            // Any pending update message is removed first, so repeated requests collapse into one.
            handler.removeMessages(12);
            handler.sendEmptyMessage(12);
        }
    }

    /**
     * Sets the result bitmap.
     *
     * @param value  the value
     * @param notify the notify
     */
    public final void setResultBitmap(Bitmap value, boolean notify) {
        // hasResult follows whether value is null.
        hasResult = null != value;

        // The previous bitmap is recycled unless the same bitmap is passed again. Passing null
        // also recycles it.
        if (null == value || !value.equals(bitmap)) {
            recycleBitmap();
        }

        bitmap = value;

        if (notify && started && loaded) {
            // The message carries the new bitmap in obj, and arg1 is 0.
            Message msg = handler.obtainMessage(1);
            msg.obj = value;
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * Post result.
     *
     * @param result the result
     */
    public final void postResult(ScaledBitmapDrawable result) {
        // Unlike setResultBitmap, this leaves the bitmap field untouched.
        hasResult = null != result;

        if (started && loaded) {
            Message msg = handler.obtainMessage(13);
            msg.arg1 = 0;
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    /**
     * On bitmap saved.
     *
     * @param value      the value
     * @param outputName the output name
     */
    public void onBitmapSaved(Bitmap value, OutputName outputName) {
        if (null != saveListener && started && loaded) {
            AviaryTracker tracker = services.getTracker();
            String tag = this.toolType.name().toLowerCase(Locale.US) + ": saved";
            HashMap<String, String> attributes = tags;
            // When the tracker has no instance, no tag is recorded, but the save listener is still
            // called.
            if (tracker.mInstance != null) {
                tracker.mInstance.recordTag(tag, attributes);
            }
            saveListener.onSaved(value, outputName);
        }

        // These steps run whether or not the listener was notified. The bitmap is dropped without
        // being recycled, and initialized is cleared so initialize can save again.
        this.bitmap = null;
        initialized = false;
    }

    /**
     * Save.
     *
     * @param value the value
     */
    public final void save(Bitmap value) {
        onBitmapSaved(value, outputName);
    }

    /**
     * Post message.
     *
     * @param message the message
     */
    public final void postMessage(String message) {
        // The message is dropped silently unless a listener is set and the tool is started and
        // loaded.
        if (null != messageListener && started && loaded) {
            messageListener.onMessage(message);
        }
    }

    /**
     * Report error.
     *
     * @param e the e
     */
    protected final void reportError(JSONException e) {
        // The error text goes through postMessage, so the same conditions apply.
        postMessage(e.getMessage());
    }

    /**
     * Save to default.
     */
    public void saveToDefault() {
        saveTo(outputName);
    }

    /**
     * Save to.
     *
     * @param outputName the output name
     */
    protected void saveTo(OutputName outputName) {
        // This saves the current result bitmap, which may be null.
        onBitmapSaved(bitmap, outputName);
    }

    /**
     * Gets the output name.
     *
     * @return the output name
     */
    public final OutputName getOutputName() {
        return outputName;
    }

}
