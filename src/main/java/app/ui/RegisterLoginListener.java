/*
 * Swaps the register screen in the container for a new LoginFragment with a fade. No back-stack
 * entry is added, so Back does not return to the register form.
 */
package app.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;

final class RegisterLoginListener implements View.OnClickListener {

    private RegisterFragment fragment;

    RegisterLoginListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentManager fm = this.fragment.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.replace(R.id.container, new LoginFragment());
        ft.commit();
    }
}
