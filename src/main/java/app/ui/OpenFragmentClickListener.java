/*
 * On click, opens the profile editor by adding a new ProfileEditFragment to the container with
 * slide animations and a back-stack entry, so Back returns to settings.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;

final class OpenFragmentClickListener implements View.OnClickListener
{
    private SettingsFragment owner;

    OpenFragmentClickListener(SettingsFragment fra)
    {
        owner = fra;
    }

    public final void onClick(View v)
    {
        // The editor opens only while the settings fragment is showing, so a second tap after the
        // editor appears does nothing.
        if (owner.getFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment)
        {
            FragmentTransaction fT = owner.getFragmentManager().beginTransaction();
            fT.setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left,
                    R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left);

            ProfileEditFragment fra = new ProfileEditFragment();
            fT.add(R.id.container, fra);
            fT.addToBackStack(null);
            fT.commit();
        }
    }
}
