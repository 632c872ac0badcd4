/*
 * On click, adds a new SearchFragment to the activity's container with a fade transition and puts
 * the transaction on the back stack, so pressing back removes it again.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;
import com.gartavan.android.activity.BaseActivity;

public final class AddFragmentClickListener implements View.OnClickListener {

    private BaseActivity activity;

    public AddFragmentClickListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public final void onClick(View view) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        android.app.Fragment fragment = new SearchFragment();
        transaction.add(R.id.container, fragment);
        // The entry is named after the fragment's simple class name. Using add rather than replace
        // keeps the fragment underneath attached while the search screen is shown.
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }
}
