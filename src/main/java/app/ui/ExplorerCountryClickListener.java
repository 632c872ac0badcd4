/*
 * Click handler that opens the category held by the clicked tile. The view must be an
 * ExplorerCountryView, or the cast throws.
 */
package app.ui;

import android.view.View;

final class ExplorerCountryClickListener
  implements View.OnClickListener
{
  private ExplorerFragment explorer;
  
  ExplorerCountryClickListener(ExplorerFragment explorerFragment) {
    explorer = explorerFragment;
  }
  
  @Override
  public final void onClick(View v) {
    ExplorerCountryView button = (ExplorerCountryView)v;
    explorer.openCategory(button.city);
  }
}
