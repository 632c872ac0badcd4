/*
 * Opens MyLoginActivity from the owning fragment's activity when the view is tapped.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.gartavan.android.login.MyLoginActivity;

final class LoginClickListener implements View.OnClickListener {

    private FolderListFragment owner;

    LoginClickListener(final FolderListFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        final Intent myIntent = new Intent(owner.getActivity(), MyLoginActivity.class);
        owner.getActivity().startActivity(myIntent);
    }

}
