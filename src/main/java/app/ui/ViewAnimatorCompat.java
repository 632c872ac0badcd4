/*
 * A chainable animator for one view that works across SDK levels. Each call looks up the weakly
 * held view and, if it still exists, forwards to one static Impl chosen at class load by SDK
 * level. The animator passes itself along so that the shared Impl can read its own layer type and
 * runnables. From API 14 the calls drive the view's ViewPropertyAnimator through
 * ViewAnimatorUtils. BaseImpl animates nothing: it drops the target values and only reports start
 * and end to the listener, either from a posted runnable or at once from start.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class ViewAnimatorCompat {
    /**
     * Shared by every instance and set once in the static block below.
     */
    static Impl impl;
    /**
     * Held weakly so the animator never keeps the view alive; once the view is collected, every
     * call does nothing.
     */
    private WeakReference<View> viewRef;
    /**
     * A value of -1 means no layer change is pending; ListenerWrapper reads this field and resets
     * it.
     */
    private int layerType;
    private Runnable startRunnable = null;
    private Runnable endRunnable = null;

    /**
     * Used below API 14. Property values, duration and interpolator are dropped. The setters and
     * cancel only schedule one deferred callback pass per view, and start runs that pass at once.
     */
    static class BaseImpl implements Impl {
        /**
         * Created on the first schedule; it maps each view to its pending PostRunnable. The weak
         * keys let entries vanish with their views, and the runnable holds its view only weakly,
         * so it does not keep its own key alive.
         */
        WeakHashMap<View, Runnable> postRunnables = null;

        /**
         * Posted to the view's message queue; when it runs, it delivers the start and end
         * callbacks for its animator.
         */
        final class PostRunnable implements Runnable {
            WeakReference<View> viewRef;
            ViewAnimatorCompat animator;

            private PostRunnable(ViewAnimatorCompat animatorCompat, View view) {
                viewRef = new WeakReference<View>(view);
                animator = animatorCompat;
            }

            public final void run() {
                BaseImpl.this.runAnimationEnd(animator, viewRef.get());
            }
        }

        public void setDuration(ViewAnimatorCompat animator, View view, long duration) {
        }

        public void setAlpha(ViewAnimatorCompat animator, View view, float alpha) {
            scheduleStart(animator, view);
        }

        public void setTranslationX(ViewAnimatorCompat animator, View view, float value) {
            scheduleStart(animator, view);
        }

        public void setTranslationY(ViewAnimatorCompat animator, View view, float value) {
            scheduleStart(animator, view);
        }

        public void setInterpolator(ViewAnimatorCompat animator, View view, Interpolator value) {
        }

        public void setScaleY(ViewAnimatorCompat animator, View view, float value) {
            scheduleStart(animator, view);
        }

        /**
         * Like the setters, cancel schedules the deferred callback pass.
         */
        public void cancel(ViewAnimatorCompat animator, View view) {
            scheduleStart(animator, view);
        }

        /**
         * Any pending post is dropped first, so the callbacks fire only once, here and
         * synchronously, and not again on the next loop pass.
         */
        public void start(ViewAnimatorCompat animator, View view) {
            cancelPending(view);
            runAnimationEnd(animator, view);
        }

        public void setListener(ViewAnimatorCompat animator, View view, ViewAnimatorListener listener) {
            // The listener is stored in the view's tag under the key that runAnimationEnd and
            // ListenerWrapper read, so it belongs to the view, not to the animator.
            view.setTag(2113929216, listener);
        }

        public void setUpdateListener(ViewAnimatorCompat animator, View view, AnimatorHost listener) {
        }

        /**
         * Runs the whole animation lifecycle at once, in this order: startRunnable, listener
         * start, listener end, endRunnable. The map entry is then removed, so the next setter call
         * posts a fresh runnable bound to whichever animator makes that call.
         */
        private void runAnimationEnd(ViewAnimatorCompat animator, View view) {
            ViewAnimatorListener viewAnimatorListener;
            Object tag = view.getTag(2113929216);
            // instanceof also screens out a null tag, which leaves no listener to call.
            if ((tag instanceof ViewAnimatorListener)) {
                viewAnimatorListener = (ViewAnimatorListener) tag;
            } else {
                viewAnimatorListener = null;
            }

            Runnable startRunnable = animator.startRunnable;
            Runnable endRunnable = animator.endRunnable;

            if (startRunnable != null) {
                startRunnable.run();
            }

            if (viewAnimatorListener != null) {
                viewAnimatorListener.onAnimationStart(view);
                viewAnimatorListener.onAnimationEnd(view);
            }

            if (endRunnable != null) {
                endRunnable.run();
            }

            if (postRunnables != null) {
                postRunnables.remove(view);
            }
        }

        private void cancelPending(View view) {
            if (postRunnables != null) {
                Runnable runnable = postRunnables.get(view);
                if (runnable != null) {
                    view.removeCallbacks(runnable);
                }
            }
        }

        /**
         * Reuses the view's pending runnable if there is one. Removing it before posting again
         * folds a chain into one pass: setAlpha(0f).setTranslationX(10f) posts once, and the
         * callbacks fire once on the next loop pass.
         */
        private void scheduleStart(ViewAnimatorCompat animator, View view) {
            Object runnable;
            if (postRunnables != null) {
                runnable = postRunnables.get(view);
            } else {
                runnable = null;
            }

            if (runnable == null) {
                runnable = new PostRunnable(animator, view);
                if (postRunnables == null) {
                    postRunnables = new WeakHashMap<>();
                }

                postRunnables.put(view, (Runnable) runnable);
            }

            view.removeCallbacks((Runnable) runnable);
            view.post((Runnable) runnable);
        }
    }

    /**
     * From API 14 the calls go to the view's ViewPropertyAnimator, and the listener is wrapped so
     * that the animator's layer type and runnables take part in the start and end events.
     */
    static class Api14Impl extends BaseImpl {
        WeakHashMap<View, Integer> layerTypes = null;

        /**
         * At start and at end, the animator's own work runs before the listener tagged on the
         * view; cancel only reaches the tagged listener.
         */
        final static class ListenerWrapper implements ViewAnimatorListener {
            ViewAnimatorCompat animator;

            ListenerWrapper(ViewAnimatorCompat animatorCompat) {
                super();
                animator = animatorCompat;
            }

            public void onAnimationStart(View view) {
                ViewAnimatorListener viewAnimatorListener;
                // While a saved layer type is pending, the view is drawn on a hardware layer for
                // the animation.
                if (animator.layerType >= 0) {
                    ViewPoster.setLayerType(view, View.LAYER_TYPE_HARDWARE, null);
                }

                if (animator.startRunnable != null) {
                    animator.startRunnable.run();
                }

                Object tag = view.getTag(2113929216);
                if ((tag instanceof ViewAnimatorListener)) {
                    viewAnimatorListener = (ViewAnimatorListener) tag;
                } else {
                    viewAnimatorListener = null;
                }

                if (viewAnimatorListener != null) {
                    viewAnimatorListener.onAnimationStart(view);
                }
            }

            public void onAnimationEnd(View view) {
                ViewAnimatorListener viewAnimatorListener;
                // Restores the saved layer type and resets it to -1, so the restore happens only
                // once for each saved value.
                if (animator.layerType >= 0) {
                    ViewPoster.setLayerType(view, animator.layerType, null);
                    animator.layerType = -1;
                }

                if (animator.endRunnable != null) {
                    animator.endRunnable.run();
                }

                Object tag = view.getTag(2113929216);
                if ((tag instanceof ViewAnimatorListener)) {
                    viewAnimatorListener = (ViewAnimatorListener) tag;
                } else {
                    viewAnimatorListener = null;
                }

                if (viewAnimatorListener != null) {
                    viewAnimatorListener.onAnimationEnd(view);
                }
            }

            public void onAnimationCancel(View view) {
                ViewAnimatorListener viewAnimatorListener;
                Object tag = view.getTag(2113929216);
                if ((tag instanceof ViewAnimatorListener)) {
                    viewAnimatorListener = (ViewAnimatorListener) tag;
                } else {
                    viewAnimatorListener = null;
                }

                if (viewAnimatorListener != null) {
                    viewAnimatorListener.onAnimationCancel(view);
                }
            }
        }

        public void setDuration(ViewAnimatorCompat animator, View view, long duration) {
            ViewAnimatorUtils.setDuration(view, duration);
        }

        public void setAlpha(ViewAnimatorCompat animator, View view, float alpha) {
            ViewAnimatorUtils.setAlpha(view, alpha);
        }

        public void setTranslationX(ViewAnimatorCompat animator, View view, float value) {
            ViewAnimatorUtils.setTranslationX(view, value);
        }

        public void setTranslationY(ViewAnimatorCompat animator, View view, float value) {
            ViewAnimatorUtils.setTranslationY(view, value);
        }

        public void setInterpolator(ViewAnimatorCompat animator, View view, Interpolator value) {
            ViewAnimatorUtils.setInterpolator(view, value);
        }

        public void setScaleY(ViewAnimatorCompat animator, View view, float value) {
            ViewAnimatorUtils.setScaleY(view, value);
        }

        public void cancel(ViewAnimatorCompat animator, View view) {
            ViewAnimatorUtils.cancel(view);
        }

        public void start(ViewAnimatorCompat animator, View view) {
            ViewAnimatorUtils.start(view);
        }

        public void setListener(ViewAnimatorCompat animator, View view, ViewAnimatorListener listener) {
            view.setTag(2113929216, listener);
            // The real listener goes into the tag, and only the wrapper is handed to
            // ViewPropertyAnimator; the wrapper looks the listener up again at each event.
            ViewAnimatorUtils.setListener(view, new ListenerWrapper(animator));
        }
    }

    static class Api16Impl extends Api14Impl {
        /**
         * From API 16 the listener goes straight to ViewAnimatorUtils, bypassing the tag and
         * ListenerWrapper.
         */
        public void setListener(ViewAnimatorCompat animator, View view, ViewAnimatorListener listener) {
            // On these levels no wrapper handles the layer type or the runnables, and the tag is
            // left unchanged.
            ViewAnimatorUtils.setListener(view, listener);
        }
    }

    /**
     * Adds nothing, so API 18 behaves like API 16.
     */
    static class Api18Impl extends Api16Impl {
    }

    static class Api19Impl extends Api18Impl {
        /**
         * Only from API 19 is an update listener passed on; lower levels ignore it.
         */
        public void setUpdateListener(ViewAnimatorCompat animator, View view, AnimatorHost listener) {
            Api19Helper.setUpdateListener(view, listener);
        }
    }

    /**
     * Every method receives the calling animator as well as its view, so one shared instance can
     * serve every animator.
     */
    interface Impl {
        void setDuration(ViewAnimatorCompat animatorCompat, View view, long duration);

        void setAlpha(ViewAnimatorCompat animatorCompat, View view, float value);

        void setTranslationX(ViewAnimatorCompat animatorCompat, View view, float value);

        void setTranslationY(ViewAnimatorCompat animatorCompat, View view, float value);

        void setInterpolator(ViewAnimatorCompat animatorCompat, View view, Interpolator interpolator);

        void setScaleY(ViewAnimatorCompat animatorCompat, View view, float value);

        void cancel(ViewAnimatorCompat animatorCompat, View view);

        void start(ViewAnimatorCompat animatorCompat, View view);

        void setListener(ViewAnimatorCompat animatorCompat, View view, ViewAnimatorListener listener);

        void setUpdateListener(ViewAnimatorCompat animatorCompat, View view, AnimatorHost listener);
    }

    static {
        // Checked from the highest level down, so each device gets the most capable
        // implementation; below API 14, BaseImpl is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new Api19Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            impl = new Api18Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new Api16Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new Api14Impl();
        } else {
            impl = new BaseImpl();
        }
    }

    ViewAnimatorCompat(View view) {
        super();
        layerType = -1;
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Every setter follows the same pattern: look up the view, forward the call if the view still
     * exists, and return this for chaining.
     */
    public ViewAnimatorCompat setDuration(long duration) {
        Object view = viewRef.get();
        if (view != null) {
            impl.setDuration(this, ((View) view), duration);
        }

        return this;
    }

    public ViewAnimatorCompat setAlpha(float alpha) {
        Object view = viewRef.get();
        if (view != null) {
            impl.setAlpha(this, ((View) view), alpha);
        }

        return this;
    }

    public ViewAnimatorCompat setTranslationX(float value) {
        Object view = viewRef.get();
        if (view != null) {
            impl.setTranslationX(this, ((View) view), value);
        }

        return this;
    }

    public ViewAnimatorCompat setTranslationY(float value) {
        Object view = viewRef.get();
        if (view != null) {
            impl.setTranslationY(this, ((View) view), value);
        }

        return this;
    }

    public ViewAnimatorCompat setInterpolator(Interpolator value) {
        Object view = viewRef.get();
        if (view != null) {
            impl.setInterpolator(this, ((View) view), value);
        }

        return this;
    }

    public ViewAnimatorCompat setScaleY(float value) {
        Object view = viewRef.get();
        if (view != null) {
            impl.setScaleY(this, ((View) view), value);
        }

        return this;
    }

    /**
     * cancel and start return nothing, so they end a chain.
     */
    public void cancel() {
        Object view = viewRef.get();
        if (view != null) {
            impl.cancel(this, ((View) view));
        }

    }

    public void start() {
        Object view = viewRef.get();
        if (view != null) {
            impl.start(this, ((View) view));
        }
    }

    /**
     * Below API 16 the listener is kept in the view tag; from API 16 it goes straight to
     * ViewPropertyAnimator.
     */
    public ViewAnimatorCompat setListener(ViewAnimatorListener listener) {
        Object view = viewRef.get();
        if (view != null) {
            impl.setListener(this, ((View) view), listener);
        }

        return this;
    }

    public ViewAnimatorCompat setUpdateListener(AnimatorHost listener) {
        Object view = viewRef.get();
        if (view != null) {
            impl.setUpdateListener(this, ((View) view), listener);
        }

        return this;
    }
}
