/*
 * Click handler that calls the fragment's onResume directly, so whatever that method sets up runs
 * again on each click.
 */
package app.ui;

import android.view.View;

final class ExplorerResumeClickListener
  implements View.OnClickListener
{
  private ExplorerFragment explorer;
  
  ExplorerResumeClickListener(ExplorerFragment explorerFragment) {
    explorer = explorerFragment;
  }
  
  @Override
  public final void onClick(View v) {
    explorer.onResume();
  }
}
