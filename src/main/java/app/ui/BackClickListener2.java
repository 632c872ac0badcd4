/*
 * Click handler that pops the top entry off the search fragment's back stack, returning to the
 * previous screen.
 */
package app.ui;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
  private SearchFragment fragment;

  BackClickListener2(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.getFragmentManager().popBackStack();
  }
}
