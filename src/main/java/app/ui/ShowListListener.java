/*
 * Switches LocationSearchFragment to its map view: hides the list, shows the map and the
 * travel-type strip, and makes only the navigation bar's tenth button visible.
 */
package app.ui;

import android.view.View;

final class ShowListListener implements View.OnClickListener {
    private LocationSearchFragment fragment;

    ShowListListener(LocationSearchFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View v) {
        fragment.listLayout.setVisibility(View.GONE);
        fragment.mapLayout.setVisibility(View.VISIBLE);
        fragment.travelTypeListView.setVisibility(View.VISIBLE);

        NavigationBarFragment.setButtonVisibility(
                View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
                View.VISIBLE);
    }
}
