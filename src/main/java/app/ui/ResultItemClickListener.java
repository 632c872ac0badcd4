/*
 * Opens the tapped search result. It acts only while the container's top fragment is still the
 * SearchFragment. It hides the soft keyboard, then adds a PostContentFragment for the adapter item
 * at the tapped position. The transaction uses slide animations and a back-stack entry. Taps
 * arriving while another fragment sits on top of the container are ignored.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.gartavan.android.R;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    private SearchFragment fragment;


    ResultItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> aView, View view, int i, long id) {
        FragmentManager fm = fragment.getFragmentManager();
        Fragment topFrag = fm.findFragmentById(R.id.container);
        if (topFrag instanceof SearchFragment) {
            // hide soft keyboard.
            InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(android.app.Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);

            // do fragment transaction to open post content.
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            // The pop animations match the enter and exit ones, so pressing back slides the
            // content out the same way.
            transaction.setCustomAnimations(
                    R.anim.fragment_slide_in_left,
                    R.anim.fragment_slide_out_left,
                    R.anim.fragment_slide_in_left,
                    R.anim.fragment_slide_out_left);
            // Position i indexes the adapter's item list directly, so the list and the adapter
            // must keep the same order.
            transaction.add(R.id.container, PostContentFragment.newInstance(SearchFragment.getResultAdapter(fragment).getItems().get(i)));
            // The back-stack entry lets back remove the post content and show the results again.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
