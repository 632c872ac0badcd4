/*
 * Passes every editor action from a text view to the host and reports it as consumed, whatever the
 * action id or key event.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionAdapter
  implements TextView.OnEditorActionListener
{
  private EditorHost host;

  EditorActionAdapter(EditorHost host)
  {
    this.host = host;
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    this.host.handleEditorAction();
    return true;
  }
}
