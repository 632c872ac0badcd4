/*
 * On click, opens the feedback screen by adding a new FeedbackFragment to the container with slide
 * animations and a back-stack entry, so Back returns to the settings screen.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;

final class OpenFavoritesClickListener implements View.OnClickListener
{
    private SettingsFragment owner;

    OpenFavoritesClickListener(SettingsFragment fra)
    {
        owner = fra;
    }

    public final void onClick(View v)
    {
        // The fragment opens only while the settings fragment is the one in the container, so
        // repeated taps do not add several copies.
        if (owner.getFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment)
        {
            FragmentTransaction fT = owner.getFragmentManager().beginTransaction();
            fT.setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left,
                    R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left);

            FeedbackFragment feedbackFragment = new FeedbackFragment();
            fT.add(R.id.container, feedbackFragment);
            fT.addToBackStack(null);
            fT.commit();
        }
    }
}
