/*
 * Click handler that empties the search fragment's input by clearing its existing Editable in
 * place.
 */
package app.ui;

import android.view.View;

final class ClearInputListener implements View.OnClickListener {
  private SearchFragment fragment;

  ClearInputListener(SearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.searchInput.getText().clear();
  }
}
