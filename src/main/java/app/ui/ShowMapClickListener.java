/*
 * Switches LocationSearchFragment to its list view: shows the list, hides the map, and makes only
 * the navigation bar's fifth button visible. The travel-type strip is left unchanged.
 */
package app.ui;

import android.view.View;

public final class ShowMapClickListener implements View.OnClickListener {
    private LocationSearchFragment fragment;

    ShowMapClickListener(LocationSearchFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View v) {
        fragment.listLayout.setVisibility(View.VISIBLE);
        fragment.mapLayout.setVisibility(View.GONE);

        NavigationBarFragment.setButtonVisibility(
                View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE,
                View.GONE);
    }
}
