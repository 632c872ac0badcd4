/*
 * Text view that applies a custom typeface named by a theme or layout attribute, loaded through
 * FontLoader from the app's assets.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gartavan.android.R;

public class TypefaceTextView extends TextView
{
  public TypefaceTextView(Context context)
  {
    super(context);
  }

  public TypefaceTextView(Context context, AttributeSet attrs)
  {
    // Without an explicit style, the aviaryDefaultTextStyle theme attribute supplies the default
    // styling.
    this(context, attrs, com.gartavan.android.R.attr.aviaryDefaultTextStyle);
  }

  public TypefaceTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // Layout previews skip the attribute lookup and font loading.
    if (isInEditMode())
      return;
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AviaryTextView, defStyle, 0);
    setTypeface(typedArray.getString(R.styleable.AviaryTextView_aviary_typeface));
    typedArray.recycle();
  }

  public void setTextAppearance(Context context, int resId)
  {
    super.setTextAppearance(context, resId);
  }

  public void setTypeface(String typefaceName)
  {
    // A null name skips loading, so a view without the attribute keeps its default typeface.
    if (typefaceName != null)
      try
      {
        setTypeface(FontLoader.loadTypeface(getContext().getAssets(), typefaceName));
        return;
      }
      catch (Throwable e)
      {
        // a typeface that cannot be loaded leaves the current one in place
      }
  }
}
