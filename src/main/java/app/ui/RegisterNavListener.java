/*
 * Swaps the login screen in the container for a new RegisterFragment with a fade. No back-stack
 * entry is added, so Back does not return to the login form.
 */
package app.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;

final class RegisterNavListener implements View.OnClickListener {

    private LoginFragment loginFragment;

    RegisterNavListener(LoginFragment fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentManager fm = loginFragment.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.replace(R.id.container, new RegisterFragment());
        ft.commit();
    }
}
