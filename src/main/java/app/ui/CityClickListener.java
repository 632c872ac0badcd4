/*
 * Opens the post list for a tapped city in the grid. The list is stacked over the grid in the
 * shared container, and the step is recorded on the back stack.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.gartavan.android.R;

final class CityClickListener implements AdapterView.OnItemClickListener {
    private CityFragment fragment;

    CityClickListener(CityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pos,
                            final long id) {
        // only react while the city grid is the fragment shown in the container
        if (! (fragment.getFragmentManager().findFragmentById(R.id.container)
                instanceof CityFragment)) return;

        // The cast holds because CityAdapter only ever makes ExplorerCountryButton cells.
        ExplorerCountryButton button = (ExplorerCountryButton) view;
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        Fragment postsFragment = CityPostsFragment.newInstance(button.city.id);
        // Adding, rather than replacing, leaves the grid in place beneath the post list, and Back
        // pops this transaction to show the grid again.
        ft.add(R.id.container, postsFragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
