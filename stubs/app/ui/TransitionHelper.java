package app.ui;

import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the support library's fragment-transition helper over the platform transitions
 * (API 21). The simple calls go to the platform; the set-up of entering views and epicenters is
 * not rebuilt.
 */
final class TransitionHelper {
    private TransitionHelper() {
    }

    /** What BackStackRecord keeps for the shared-element epicenter. */
    static final class TransitionSet {
        View view;
    }

    static Object cloneTransition(Object transition) {
        return transition == null ? null : ((Transition) transition).clone();
    }

    static String getTransitionName(View view) {
        return view.getTransitionName();
    }

    /** Puts every view under (and including) view that has a transition name into the map. */
    static void findNamedViews(Map<String, View> namedViews, View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getTransitionName();
        if (name != null) {
            namedViews.put(name, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findNamedViews(namedViews, group.getChildAt(i));
            }
        }
    }

    static Object prepareTransition(Object transition, View fragmentView, ArrayList<View> viewList,
                                    Map<String, View> sharedElements) {
        return transition;
    }

    static void addTarget(Object transition, View view) {
        ((Transition) transition).addTarget(view);
    }

    static void addTargets(Object transition, ArrayList<View> views) {
        for (View view : views) {
            ((Transition) transition).addTarget(view);
        }
    }

    static void removeTargets(Object transition, ArrayList<View> views) {
        for (View view : views) {
            ((Transition) transition).removeTarget(view);
        }
    }

    static void excludeTarget(Object transition, View view, boolean exclude) {
        ((Transition) transition).excludeTarget(view, exclude);
    }

    /** Plays the three together, or the exit first when the enter may not overlap it. */
    static Object mergeTransitions(Object enter, Object exit, Object shared, boolean allowOverlap) {
        android.transition.TransitionSet set = new android.transition.TransitionSet();
        // When overlap is not allowed, the shared-element transition also joins the sequence here
        // and runs after the enter, unlike the support library, which sequences only the exit and
        // then the enter and plays the shared one alongside them.
        if (!allowOverlap) {
            set.setOrdering(android.transition.TransitionSet.ORDERING_SEQUENTIAL);
        }
        for (Object transition : new Object[] {exit, enter, shared}) {
            if (transition != null) {
                set.addTransition((Transition) transition);
            }
        }
        return set.getTransitionCount() == 0 ? null : set;
    }

    /**
     * Does nothing in this stub, unlike the support library, which sets the enter and shared
     * transitions' targets and epicenter here.
     */
    static void setupTransitions(Object enter, Object shared, View container,
                                 SharedElementCallbackAdapter callback, View dummyView,
                                 TransitionSet epicenter, Map<String, String> nameOverrides,
                                 ArrayList<View> enteringViews, Map<String, View> renamedViews,
                                 ArrayList<View> sharedElementTargets) {
    }

    static void beginDelayedTransition(ViewGroup sceneRoot, Object transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transition);
    }

    static void configureTransitions(View sceneRoot, View dummyView, Object enter,
                                     ArrayList<View> enteringViews, Object exit,
                                     ArrayList<View> exitingViews, Object shared,
                                     ArrayList<View> sharedElementTargets, Object overall,
                                     ArrayList<View> hiddenViews, Map<String, View> renamedViews) {
    }
}
