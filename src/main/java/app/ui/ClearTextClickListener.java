/*
 * Click listener that empties the place search fragment's input box. It reaches the box through
 * the fragment's static getInputBox accessor.
 */
package app.ui;

import android.view.View;

import com.gartavan.android.search.PlaceSearchFragment;

public final class ClearTextClickListener implements View.OnClickListener {
    private PlaceSearchFragment fragment;


    public ClearTextClickListener(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PlaceSearchFragment.getInputBox(fragment).getText().clear();
    }
}
