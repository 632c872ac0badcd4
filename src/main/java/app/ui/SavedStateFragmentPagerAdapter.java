/*
 * Supplies pager pages as fragments, keeping live fragments and their saved instance states in two
 * lists indexed by position. instantiateItem and destroyItem only queue add and remove operations
 * on one shared transaction, which finishUpdate commits and runs, so finishUpdate must follow each
 * batch of changes. Destroying a page saves its instance state, and recreating that position later
 * hands the state back to the new fragment. saveState and restoreState carry both lists through a
 * Bundle so pages can be rebuilt after the host is recreated.
 */
package app.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Implementation of {@link BasePagerAdapter} that
 * represents each page as a {@link WalkthroughPageFragment} that can be later packed and
 * unpacked.
 */
public abstract class SavedStateFragmentPagerAdapter extends BasePagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Begun lazily by the first add or remove in a batch, and reset to null when finishUpdate
     * commits it.
     */
    private FragmentTransaction transaction = null;
    /**
     * Indexed by position; a null entry means no state was saved for that page.
     */
    private ArrayList<Fragment2.SavedState> savedStates = new ArrayList<Fragment2.SavedState>();
    /**
     * Indexed by position; a null entry means that page has no live fragment.
     */
    private ArrayList<Fragment2> fragments = new ArrayList<Fragment2>();
    /**
     * The only fragment whose menu and user-visible hint are switched on.
     */
    private Fragment2 currentPrimary = null;

    public SavedStateFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract WalkthroughPageFragment getItem(int position);

    @Override
    public final Object instantiateItem(ViewPager container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (fragments.size() > position) {
            Fragment2 f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        // getItem is called only when no live fragment exists at this position.
        Fragment2 fragment = getItem(position);

        // If we have a saved state set it now.
        if (savedStates.size() > position) {
            Fragment2.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Pads with nulls so set(position) is valid; for example, size 1 and position 3 adds three
        // nulls, giving size 4.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start hidden; setPrimaryItem later turns the current page visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        // The add takes effect only when finishUpdate commits the transaction.
        transaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public final void destroyItem(ViewPager container, int position, Object object) {
        // object must be a fragment that instantiateItem returned.
        Fragment2 fragment = (Fragment2) object;

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // State is captured before removal, so the next instantiateItem for this position restores
        // it.
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
        // The position must already exist in fragments from an earlier instantiateItem, otherwise
        // set throws IndexOutOfBoundsException.
        fragments.set(position, null);
        transaction.remove(fragment);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment2 fragment = (Fragment2) object;
        // Acts only on a change, switching the old primary off before the new one on; a null
        // fragment just clears the primary.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public final void finishUpdate() {
        if (transaction != null) {
            // commitAllowingStateLoss does not throw if the host state is already saved, and
            // executePendingTransactions applies the queued operations right away instead of
            // leaving them pending.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Matches by identity against the fragment's own root view.
        return ((Fragment2) object).getView() == view;
    }

    @Override
    public final Bundle saveState() {
        // Returns null when there are no saved states and no live fragments; the states array may
        // hold null entries.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment2.SavedState[] fss = new Fragment2.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }

        for (int i = 0; i < fragments.size(); i++) {
            Fragment2 f = fragments.get(i);
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }
                // The key carries the position, for example "f2" for position 2, and restoreState
                // parses it back.
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader is set so the saved-state parcelables can be unmarshalled.
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are cleared, so the restored contents replace anything held before.
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment2.SavedState) fss[i]);
                }
            }
            for (String key : bundle.keySet()) {
                if (key.startsWith("f")) {
                    // Example: "f2" gives substring "2" and index 2; the "states" key does not
                    // start with "f", so it is skipped.
                    int index = Integer.parseInt(key.substring(1));
                    Fragment2 f = (Fragment2) fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= index) {
                            fragments.add(null);
                        }
                        // Restored fragments have their menu hidden; their user-visible hint is
                        // left as restored until setPrimaryItem runs.
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    }
                }
            }
        }
    }
}
