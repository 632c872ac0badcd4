/*
 * Closes the hosting activity from the register screen with a card-flip exit animation.
 */
package app.ui;

import android.view.View;

import com.gartavan.android.R;

final class RegisterCloseListener implements View.OnClickListener {

    private RegisterFragment fragment;

    RegisterCloseListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.activity.finish();

        // overridePendingTransition takes effect only when called right after finish.
        fragment.activity.overridePendingTransition(
                R.anim.card_flip_left_in, R.anim.card_flip_left_out);
    }
}
