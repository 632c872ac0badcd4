/*
 * Click handler that records the explorer tutorial as seen, setting the isExplorerVisited flag to
 * true in shared preferences. It then hides the fragment's tutorial view.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

final class ExplorerDismissListener
  implements View.OnClickListener
{
  private ExplorerFragment explorer;
  
  ExplorerDismissListener(ExplorerFragment explorerFragment) {
    explorer = explorerFragment;
  }
  
  @Override
  public final void onClick(View v) {
    SharedPreferences.Editor editor = FontSettings.getInstance().prefs.edit();
    editor.putBoolean("isExplorerVisited", true);
    // apply updates the in-memory preferences at once and writes them to disk in the background.
    editor.apply();
    explorer.tutorialView.setVisibility(View.GONE);
  }
}
