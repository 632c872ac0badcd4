/*
 * Closes the login screen by finishing the fragment's activity, then replaces the exit transition
 * with card-flip animations; the override must follow finish to take effect.
 */
package app.ui;

import android.view.View;

import com.gartavan.android.R;

final class CloseLoginListener implements View.OnClickListener {
  private LoginFragment fragment;

  CloseLoginListener(LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.activity.finish();
    fragment.activity.overridePendingTransition(R.anim.card_flip_left_in,
        R.anim.card_flip_left_out);
  }

}
