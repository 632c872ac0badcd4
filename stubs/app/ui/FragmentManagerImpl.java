package app.ui;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the support library's fragment manager, which is not rebuilt: it keeps the added
 * fragments, their hidden flags, the state number and the back stack slots that
 * BackStackRecord reads and writes, and runs a committed record at once. Fragments get no views
 * or lifecycle from it.
 */
public class FragmentManagerImpl {
    public interface Host {
        boolean hasView();

        View findViewById(int id);
    }

    Host host;
    Context context;
    int currState;
    ArrayList<Fragment2> fragments;
    ArrayList<BackStackRecord> backStack;
    ArrayList<BackStackRecord> backStackIndices;
    ArrayList<Integer> availBackStackIndices;

    public FragmentManagerImpl(Context context, Host host) {
        this.context = context;
        this.host = host;
    }

    /** Swaps an open transit (4097) and a close one (8194); a fade (4099) stays; others give 0. */
    static int reverseTransit(int transit) {
        switch (transit) {
            case 4097: return 8194;
            case 8194: return 4097;
            case 4099: return 4099;
            default: return 0;
        }
    }

    synchronized int allocBackStackIndex(BackStackRecord record) {
        if (availBackStackIndices != null && !availBackStackIndices.isEmpty()) {
            int index = availBackStackIndices.remove(availBackStackIndices.size() - 1);
            backStackIndices.set(index, record);
            return index;
        }
        if (backStackIndices == null) {
            backStackIndices = new ArrayList<BackStackRecord>();
        }
        backStackIndices.add(record);
        return backStackIndices.size() - 1;
    }

    /** Runs a committed record at once. */
    void enqueueAction(Runnable action, boolean allowStateLoss) {
        action.run();
    }

    /**
     * moveToStateNow is ignored, and a fragment already in the list is skipped quietly; the
     * support library throws IllegalStateException for an already added fragment and moves the
     * fragment to the current state when moveToStateNow is set.
     */
    void addFragment(Fragment2 fragment, boolean moveToStateNow) {
        if (fragments == null) {
            fragments = new ArrayList<Fragment2>();
        }
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
        fragment.mHidden = false;
    }

    void removeFragment(Fragment2 fragment, int transition, int transitionStyle) {
        if (fragments != null) {
            fragments.remove(fragment);
        }
    }

    void hideFragment(Fragment2 fragment, int transition, int transitionStyle) {
        fragment.mHidden = true;
    }

    void showFragment(Fragment2 fragment, int transition, int transitionStyle) {
        fragment.mHidden = false;
    }

    void detachFragment(Fragment2 fragment, int transition, int transitionStyle) {
        removeFragment(fragment, transition, transitionStyle);
    }

    void attachFragment(Fragment2 fragment, int transition, int transitionStyle) {
        addFragment(fragment, false);
    }

    void moveToState(int newState, int transition, int transitionStyle, boolean always) {
        currState = newState;
    }
}
