/*
 * Supplies each new child for an explorer ViewSwitcher: a white LetterSpacingTextView at 15
 * density-independent pixels, with a line height of 1.2 times normal plus one pixel. It differs
 * from the plain factory only in the view class and the fixed size.
 */
package app.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

final class ExplorerTextFactory
  implements ViewSwitcher.ViewFactory
{
  private ExplorerFragment explorer;
  
  ExplorerTextFactory(ExplorerFragment explorerFragment) {
    explorer = explorerFragment;
  }
  
  @Override
  public final View makeView() {
    TextView textView = new LetterSpacingTextView(explorer.activity);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
    textView.setLineSpacing(1.0F, 1.2F);
    textView.setTextColor(Color.WHITE);
    return textView;
  }
}
