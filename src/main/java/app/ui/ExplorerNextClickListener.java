/*
 * Click handler that opens the root category at the fragment's rotateIndex. It does nothing when
 * the list is empty or the index is at or past the list's end.
 */
package app.ui;

import android.view.View;

final class ExplorerNextClickListener
  implements View.OnClickListener
{
  private ExplorerFragment explorer;
  
  ExplorerNextClickListener(ExplorerFragment explorerFragment) {
    explorer = explorerFragment;
  }
  
  @Override
  public final void onClick(View v) {
    if (explorer.rootCategories.size() != 0 && explorer.rotateIndex < explorer.rootCategories.size()) {
      explorer.openCategory(explorer.rootCategories.get(explorer.rotateIndex));
    }
  }
}
