/*
 * Opens the detail screen for a tapped post. It acts only when LocationSearchFragment is the
 * container's current fragment. It then stops location updates and adds a PostContentFragment for
 * the tapped row, with slide animations and a back-stack entry.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.gartavan.android.R;

final class PostItemClickListener implements AdapterView.OnItemClickListener {
    private LocationSearchFragment fragment;

    PostItemClickListener(LocationSearchFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Ignores taps that reach the list while another fragment is current in the container.
        if (fragment.getFragmentManager().findFragmentById(R.id.container) instanceof LocationSearchFragment) {
            if (LocationSearchFragment.getLocationManager(fragment) != null) {
                LocationSearchFragment.getLocationManager(fragment).removeUpdates(fragment);
            }
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left,
                    R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left);
            // Uses add, not replace, so this fragment and its views stay underneath the detail
            // screen until back pops it.
            transaction.add(R.id.container, PostContentFragment.newInstance(
                    LocationSearchFragment.getAdapter(fragment).getItems().get(position)));
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
