/*
 * Exposes static View helpers, each of which forwards to one ViewCompatImpl chosen once, in the
 * static initializer, from the running SDK level. The implementations form a single inheritance
 * chain from ViewCompatBase up to ViewCompatApi21. The base returns fixed defaults or does
 * nothing, and each subclass overrides only the calls it routes to a version helper, inheriting
 * the rest. A call therefore resolves to the most derived override at or below the chosen level,
 * so moving a method between classes changes which devices get the helper behaviour.
 */
package app.ui;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import java.util.WeakHashMap;

public class ViewPoster {

    /**
     * Assigned only in the static initializer and read by every public static method; nothing in
     * this class reassigns it afterwards.
     */
    static ViewCompatImpl IMPL;

    /**
     * Used below API 7 and as the root of every other level. Getters return constants (not
     * important for accessibility, LTR, zero padding, zero elevation, always over-scroll), and
     * most setters are empty, so old devices get constant results instead of calls they cannot
     * make.
     */
    static class ViewCompatBase implements ViewCompatImpl {
        /**
         * Filled only by ViewCompatApi14 and its subclasses; at this level getViewPropertyAnimator
         * never touches it.
         */
        WeakHashMap<View, ViewAnimatorCompat> animatorMap = null;

        @Override
        public boolean performAccessibilityAction(View v, int action) {
            return false;
        }

        @Override
        public int getImportantForAccessibility(View v) {
            return View.IMPORTANT_FOR_ACCESSIBILITY_NO;
        }

        @Override
        public void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
        }

        @Override
        public boolean isLaidOut(View v) {
            return false;
        }

        @Override
        public void invalidateView(View v) {
            v.invalidate();
        }

        @Override
        public void postOnAnimation(View v, Runnable action) {
            // Approximates the next animation frame with a plain delayed post of getRetryDelay()
            // milliseconds.
            v.postDelayed(action, getRetryDelay());
        }

        @Override
        public void postOnAnimationDelayed(View v, Runnable action, long delayMillis) {
            // The retry delay is added to the caller's delay: with the base value 10 and
            // delayMillis 50, the action runs after 60 ms.
            v.postDelayed(action, getRetryDelay() + delayMillis);
        }

        /**
         * A package-private hook, so ViewCompatApi11 can supply its helper's value while both post
         * methods stay inherited.
         */
        long getRetryDelay() {
            return 10;
        }

        @Override
        public int getLayoutDirection(View v) {
            return View.LAYOUT_DIRECTION_LTR;
        }

        @Override
        public void setImportantForAccessibility(View v,
                                                 int mode) {
        }

        @Override
        public void setLayerType(View v, int layerType, Paint paint) {
        }

        @Override
        public int getPaddingStart(View v) {
            return 0;
        }

        @Override
        public int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
            // The measured-state argument is dropped and resolveSize keeps only the size bits,
            // which agrees with getMeasuredState returning 0 at this level.
            return View.resolveSize(size, measureSpec);
        }

        @Override
        public int getMeasuredState(View v) {
            return 0;
        }

        @Override
        public float getElevation(View view) {
            return 0.0f;
        }

        @Override
        public int getWindowSystemUiVisibility(View view) {
            return 0;
        }

        @Override
        public ViewAnimatorCompat getViewPropertyAnimator(View view) {
            // Each call creates a new animator, so two calls for the same view return separate
            // objects.
            return new ViewAnimatorCompat(view);
        }

        @Override
        public void setElevation(View view, float elevation) {
        }

        @Override
        public void setTranslationX(View view, float value) {
        }

        @Override
        public void setTranslationY(View view, float value) {
        }

        @Override
        public void setScaleX(View view, float value) {
        }

        @Override
        public int getOverScrollMode(View view) {
            return View.OVER_SCROLL_ALWAYS;
        }

        @Override
        public void requestApplyInsets(View view) {
        }

        @Override
        public void setScaleY(View view, float value) {
        }

        @Override
        public void cancelPendingInputEvents(View view) {
        }

        @Override
        public void setOnApplyWindowInsetsListener(View view,
                                                   WindowInsetsListener listener) {
        }
    }

    /**
     * Selected for API 7 and 8; it adds nothing and behaves exactly like the base.
     */
    static class ViewCompatApi7 extends ViewCompatBase {

    }

    /**
     * Used on API 9 and 10; only the accessibility-importance getter moves to a helper.
     */
    static class ViewCompatApi9 extends ViewCompatApi7 {

        @Override
        public int getImportantForAccessibility(View v) {
            return ViewApi9Helper.getImportantForAccessibility(v);
        }
    }

    /**
     * Used on API 11 to 13. It routes layer type, measuring, elevation, translation, scaleX and
     * input cancelling to the helper. Its retry delay also changes both inherited animation posts.
     * setScaleY stays the base no-op until ViewCompatApi21.
     */
    static class ViewCompatApi11 extends ViewCompatApi9 {

        @Override
        long getRetryDelay() {
            return ViewApi11Helper.getRetryDelay();
        }

        @Override
        public void setLayerType(View v, int layerType, Paint paint) {
            ViewApi11Helper.setLayerType(v, layerType, paint);
        }

        @Override
        public int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
            return ViewApi11Helper.resolveSizeAndState(size, measureSpec, childMeasuredState);
        }

        @Override
        public int getMeasuredState(View view) {
            return ViewApi11Helper.getMeasuredState(view);
        }

        @Override
        public float getElevation(View view) {
            return ViewApi11Helper.getElevation(view);
        }

        @Override
        public void setElevation(View view, float elevation) {
            ViewApi11Helper.setElevation(view, elevation);
        }

        @Override
        public void setTranslationX(View view, float value) {
            ViewApi11Helper.setTranslationX(view, value);
        }

        @Override
        public void setTranslationY(View view, float value) {
            ViewApi11Helper.setTranslationY(view, value);
        }

        @Override
        public void setScaleX(View view, float value) {
            ViewApi11Helper.setScaleX(view, value);
        }

        @Override
        public void cancelPendingInputEvents(View view) {
            ViewApi11Helper.cancelPendingInputEvents(view);
        }
    }

    static class ViewCompatApi14 extends ViewCompatApi11 {
        static boolean sFallbackEnabled = false;

        @Override
        public boolean performAccessibilityAction(View v, int action) {
            return ViewApi14Helper.performAccessibilityAction(v, action);
        }

        @Override
        public void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
            // A null delegate clears the view's delegate.
            ViewApi14Helper.setAccessibilityDelegate(v, delegate == null ? null : delegate.getBridge());
        }

        /**
         * Keeps one animator per view in a map with weak view keys, so repeated calls for the same
         * view return the same object.
         */
        @Override
        public ViewAnimatorCompat getViewPropertyAnimator(View view) {
            // The map is created on first use for this instance; the static initializer creates a
            // single IMPL, so all callers share it.
            if (animatorMap == null) {
                animatorMap = new WeakHashMap<View, ViewAnimatorCompat>();
            }
            ViewAnimatorCompat anim = animatorMap.get(view);
            if (anim == null) {
                anim = new ViewAnimatorCompat(view);
                animatorMap.put(view, anim);
            }
            return anim;
        }
    }

    /**
     * Used on API 16; adds layout, invalidation, frame posting, layout direction, insets requests
     * and accessibility-importance calls.
     */
    static class ViewCompatApi16 extends ViewCompatApi14 {

        @Override
        public boolean isLaidOut(View view) {
            return ViewApi16Helper.isLaidOut(view);
        }

        @Override
        public void invalidateView(View view) {
            ViewApi16Helper.invalidateView(view);
        }

        /**
         * From this level on, both posting methods go to the helper, so getRetryDelay no longer
         * affects them.
         */
        @Override
        public void postOnAnimation(View view, Runnable runnable) {
            ViewApi16Helper.postOnAnimation(view, runnable);
        }

        @Override
        public void postOnAnimationDelayed(View view, Runnable runnable, long delayMillis) {
            ViewApi16Helper.postOnAnimationDelayed(view, runnable, delayMillis);
        }

        @Override
        public int getLayoutDirection(View view) {
            return ViewApi16Helper.getLayoutDirection(view);
        }

        @Override
        public void setImportantForAccessibility(View view, int mode) {
            // mode 4 is passed on as 2 below API 19
            if (mode == View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) {
                mode = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
            }
            ViewApi16Helper.setImportantForAccessibility(view, mode);
        }

        @Override
        public int getWindowSystemUiVisibility(View view) {
            return ViewApi16Helper.getWindowSystemUiVisibility(view);
        }

        @Override
        public void requestApplyInsets(View view) {
            ViewApi16Helper.requestApplyInsets(view);
        }
    }

    /**
     * Used on API 17 and 18; adds start padding and over-scroll mode.
     */
    static class ViewCompatApi17 extends ViewCompatApi16 {

        @Override
        public int getPaddingStart(View view) {
            return ViewApi17Helper.getPaddingStart(view);
        }

        @Override
        public int getOverScrollMode(View view) {
            return ViewApi17Helper.getOverScrollMode(view);
        }
    }

    static class ViewCompatApi19 extends ViewCompatApi17 {

        @Override
        public void setImportantForAccessibility(View view, int mode) {
            // This calls the same helper as ViewCompatApi16 but skips the remapping, so
            // NO_HIDE_DESCENDANTS reaches the view unchanged from KITKAT on.
            ViewApi16Helper.setImportantForAccessibility(view, mode);
        }
    }

    /**
     * Used on API 21 and above; only this level routes insets requests, the insets listener and
     * setScaleY to a helper.
     */
    static class ViewCompatApi21 extends ViewCompatApi19 {

        @Override
        public void requestApplyInsets(View view) {
            ViewApi21Helper.requestApplyInsets(view);
        }

        @Override
        public void setScaleY(View view, float value) {
            ViewApi21Helper.setScaleY(view, value);
        }

        @Override
        public void setOnApplyWindowInsetsListener(View view,
                                                   WindowInsetsListener listener) {
            ViewApi21Helper.setOnApplyWindowInsetsListener(view, listener);
        }
    }

    // Picks the implementation matching the running API level
    static {
        // The checks run from newest to oldest, so the first match is the highest level that
        // applies. For example, SDK 18 fails the LOLLIPOP and KITKAT tests, passes JELLY_BEAN_MR1
        // and gets ViewCompatApi17, while SDK 20 gets ViewCompatApi19.
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            IMPL = new ViewCompatApi21();
        } else if (version >= Build.VERSION_CODES.KITKAT) {
            IMPL = new ViewCompatApi19();
        } else if (version >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            IMPL = new ViewCompatApi17();
        } else if (version >= Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new ViewCompatApi16();
        } else if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            IMPL = new ViewCompatApi14();
        } else if (version >= Build.VERSION_CODES.HONEYCOMB) {
            IMPL = new ViewCompatApi11();
        } else if (version >= Build.VERSION_CODES.GINGERBREAD) {
            IMPL = new ViewCompatApi9();
        } else if (version >= Build.VERSION_CODES.ECLAIR_MR1) {
            IMPL = new ViewCompatApi7();
        } else {
            // Anything below ECLAIR_MR1 gets only the base defaults.
            IMPL = new ViewCompatBase();
        }
    }

    /**
     * Every level implements this contract. A new method needs a body in ViewCompatBase, and
     * subclasses override it only where the behaviour differs.
     */
    interface ViewCompatImpl {
        boolean performAccessibilityAction(View v, int action);

        int getImportantForAccessibility(View v);

        void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate);

        boolean isLaidOut(View v);

        void invalidateView(View v);

        void postOnAnimation(View v, Runnable action);

        void postOnAnimationDelayed(View v, Runnable action, long delayMillis);

        int getLayoutDirection(View v);

        void setImportantForAccessibility(View v, int mode);

        void setLayerType(View v, int layerType, Paint paint);

        int getPaddingStart(View v);

        int resolveSizeAndState(int size, int measureSpec, int childMeasuredState);

        int getMeasuredState(View v);

        float getElevation(View v);

        int getWindowSystemUiVisibility(View v);

        ViewAnimatorCompat getViewPropertyAnimator(View v);

        void setElevation(View view, float elevation);

        void setTranslationX(View view, float value);

        void setTranslationY(View view, float value);

        void setScaleX(View view, float value);

        int getOverScrollMode(View view);

        void requestApplyInsets(View view);

        void setScaleY(View view, float value);

        void cancelPendingInputEvents(View view);

        void setOnApplyWindowInsetsListener(View view,
                                            WindowInsetsListener listener);
    }

    /**
     * This and every public method below pass their arguments unchanged to IMPL, so the behaviour
     * on a device depends only on which class the static initializer chose.
     */
    public static boolean performAccessibilityAction(View v, int action) {
        return IMPL.performAccessibilityAction(v, action);
    }

    public static int getImportantForAccessibility(View v) {
        return IMPL.getImportantForAccessibility(v);
    }

    public static void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegate) {
        IMPL.setAccessibilityDelegate(v, delegate);
    }

    public static boolean isLaidOut(View v) {
        return IMPL.isLaidOut(v);
    }

    public static void invalidateView(View v) {
        IMPL.invalidateView(v);
    }

    public static void postOnAnimation(View v, Runnable action) {
        IMPL.postOnAnimation(v, action);
    }

    public static void postOnAnimationDelayed(View v, Runnable action, long delayMillis) {
        IMPL.postOnAnimationDelayed(v, action, delayMillis);
    }

    public static int getLayoutDirection(View v) {
        return IMPL.getLayoutDirection(v);
    }

    public static void setImportantForAccessibility(View v, int mode) {
        IMPL.setImportantForAccessibility(v, mode);
    }

    public static void setLayerType(View v, int layerType, Paint paint) {
        IMPL.setLayerType(v, layerType, paint);
    }

    public static int getPaddingStart(View v) {
        return IMPL.getPaddingStart(v);
    }

    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        return IMPL.resolveSizeAndState(size, measureSpec, childMeasuredState);
    }

    public static int getMeasuredState(View v) {
        return IMPL.getMeasuredState(v);
    }

    public static float getElevation(View v) {
        return IMPL.getElevation(v);
    }

    public static int getWindowSystemUiVisibility(View v) {
        return IMPL.getWindowSystemUiVisibility(v);
    }

    /**
     * Below API 14 a new animator is returned each time. From API 14 on, repeated calls for one
     * view return the same cached animator.
     */
    public static ViewAnimatorCompat getViewPropertyAnimator(View view) {
        return IMPL.getViewPropertyAnimator(view);
    }

    public static void setElevation(View view, float elevation) {
        IMPL.setElevation(view, elevation);
    }

    public static void setTranslationX(View view, float value) {
        IMPL.setTranslationX(view, value);
    }

    public static void setTranslationY(View view, float value) {
        IMPL.setTranslationY(view, value);
    }

    public static void setScaleX(View view, float value) {
        IMPL.setScaleX(view, value);
    }

    public static void setScaleY(View view, float value) {
        IMPL.setScaleY(view, value);
    }

    public static int getOverScrollMode(View view) {
        return IMPL.getOverScrollMode(view);
    }

    public static void requestApplyInsets(View view) {
        IMPL.requestApplyInsets(view);
    }

    public static void cancelPendingInputEvents(View view) {
        IMPL.cancelPendingInputEvents(view);
    }

    public static void setOnApplyWindowInsetsListener(View view,
                                                      WindowInsetsListener listener) {
        IMPL.setOnApplyWindowInsetsListener(view, listener);
    }
}
