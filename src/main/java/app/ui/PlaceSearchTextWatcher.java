/*
 * Debounces place searches. After each edit it stores the edit time on the fragment, then posts
 * the fragment's prefetch runnable to run after the fragment's delay. That runnable compares the
 * stored time to decide whether to request predictions.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartavan.android.search.PlaceSearchFragment;

public final class PlaceSearchTextWatcher implements TextWatcher {
    private PlaceSearchFragment fragment;


    public PlaceSearchTextWatcher(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // The time is recorded before posting, so the delayed check always sees this edit.
        PlaceSearchFragment.setLastRequestTime(fragment, System.currentTimeMillis());
        PlaceSearchFragment.getHandler(fragment).postDelayed(PlaceSearchFragment.getPrefetchListener(fragment),
                PlaceSearchFragment.getDelayMillis(fragment));
    }
}
