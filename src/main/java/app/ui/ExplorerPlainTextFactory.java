/*
 * Supplies each new child for an explorer ViewSwitcher: a plain white TextView at the default text
 * size. Its line height is 1.2 times normal plus one extra pixel.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

final class ExplorerPlainTextFactory
  implements ViewSwitcher.ViewFactory
{
  private ExplorerFragment explorer;
  
  ExplorerPlainTextFactory(ExplorerFragment explorerFragment) {
    explorer = explorerFragment;
  }
  
  @Override
  public final View makeView() {
    TextView textView = new TextView(explorer.activity);
    textView.setLineSpacing(1.0F, 1.2F);
    textView.setTextColor(Color.WHITE);
    return textView;
  }
}
