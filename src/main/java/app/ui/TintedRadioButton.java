/*
 * A RadioButton that takes its button drawable from the button attribute through
 * TintedAttributeArray. Its setButtonDrawable(int) loads the resource through a
 * DrawableTintManager, so ids listed in the manager's tables come back tinted.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.gartavan.android.R;

public final class TintedRadioButton extends RadioButton {
    private static final int[] buttonAttrs = new int[]{android.R.attr.button};
  private final DrawableTintManager tintManager;

  public TintedRadioButton(Context context) {
    this(context, null);
  }

  public TintedRadioButton(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.radioButtonStyle);
  }

  /**
   * The TypedArray is recycled right after the drawable is read. The tint manager comes from the
   * attribute wrapper when it already holds one, and otherwise is created here for the same
   * context.
   */
  public TintedRadioButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray array = context.obtainStyledAttributes(attrs, buttonAttrs, defStyle, 0);
    TintedAttributeArray a = new TintedAttributeArray(context, array);
    this.setButtonDrawable(a.getDrawable(0));
    a.typedArray.recycle();
    if(a.tintManager == null) {
      a.tintManager = new DrawableTintManager(a.context);
    }
    this.tintManager = a.tintManager;
  }

  @Override
  public final void setButtonDrawable(int resId) {
    this.setButtonDrawable(this.tintManager.getDrawable(resId));
  }
}
