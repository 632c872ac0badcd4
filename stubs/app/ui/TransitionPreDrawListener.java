package app.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the support library's pre-draw step of a fragment transition: before the first
 * frame it removes itself and excludes the views of hidden fragments again.
 */
final class TransitionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final BackStackRecord record;
    private final ViewGroup sceneRoot;
    private final BackStackRecord.TransitionState state;
    private final int containerId;
    private final Object transition;

    TransitionPreDrawListener(BackStackRecord record, ViewGroup sceneRoot,
                              BackStackRecord.TransitionState state, int containerId, Object transition) {
        this.record = record;
        this.sceneRoot = sceneRoot;
        this.state = state;
        this.containerId = containerId;
        this.transition = transition;
    }

    @Override
    public boolean onPreDraw() {
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        record.excludeHiddenViews(state, containerId, transition);
        return true;
    }
}
