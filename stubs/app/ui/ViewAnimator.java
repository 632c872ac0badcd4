package app.ui;

import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Stand-in for the animation-compat library's view proxy, which keeps scale and translation for a
 * view on levels below API 11. On API 11 and up it is not enabled, and views take the values
 * themselves.
 */
final class ViewAnimator {
    static final boolean ENABLED = Build.VERSION.SDK_INT < 11;
    private static final WeakHashMap<View, ViewAnimator> PROXIES = new WeakHashMap<View, ViewAnimator>();

    final WeakReference<View> viewRef;
    final RectF before = new RectF();
    float scaleX = 1;
    float scaleY = 1;
    float translationX;
    float translationY;

    private ViewAnimator(View view) {
        viewRef = new WeakReference<View>(view);
    }

    static ViewAnimator get(View view) {
        ViewAnimator proxy = PROXIES.get(view);
        if (proxy == null) {
            proxy = new ViewAnimator(view);
            PROXIES.put(view, proxy);
        }
        return proxy;
    }

    void computeRect(RectF rect, View view) {
        rect.set(view.getLeft() + translationX, view.getTop() + translationY,
                view.getLeft() + translationX + view.getWidth() * scaleX,
                view.getTop() + translationY + view.getHeight() * scaleY);
    }

    void invalidateAfterUpdate() {
        View view = viewRef.get();
        if (view != null && view.getParent() instanceof View) {
            ((View) view.getParent()).invalidate();
        }
    }
}
