/*
 * Click listener that finishes the activity that owns the place search fragment, which closes the
 * whole search screen.
 */
package app.ui;

import android.view.View;

import com.gartavan.android.search.PlaceSearchFragment;

public final class CloseClickListener2 implements View.OnClickListener {
    private PlaceSearchFragment fragment;


    public CloseClickListener2(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PlaceSearchFragment.getOwnerActivity(fragment).finish();
    }
}
