package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionAdapter
  implements TextView.OnEditorActionListener
{
  private EditorHost host;

  EditorActionAdapter(EditorHost paramEditorHost)
  {
    this.host = paramEditorHost;
  }

  public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Every action id and key event is reported as consumed once the host has handled it.
    this.host.handleEditorAction();
    return true;
  }
}
