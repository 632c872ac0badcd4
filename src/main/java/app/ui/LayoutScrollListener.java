/*
 * Receives global-layout and scroll-change events from a view tree and, for each, enters and
 * leaves a monitor on lock, which must be non-null before any event arrives.
 */
package app.ui;

import android.view.ViewTreeObserver;

@ErrorLogged
public final class LayoutScrollListener
    implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
  public Object lock;

  @Override public final void onGlobalLayout() {
    synchronized (lock) {
      
    }
  }

  @Override public final void onScrollChanged() {
    synchronized (lock) {
      
    }
  }
}
