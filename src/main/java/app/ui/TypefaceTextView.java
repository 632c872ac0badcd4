package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gartavan.android.R;

public class TypefaceTextView extends TextView
{
  public TypefaceTextView(Context paramContext)
  {
    super(paramContext);
  }

  public TypefaceTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, com.gartavan.android.R.attr.aviaryDefaultTextStyle);
  }

  public TypefaceTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // In the layout editor the constructor returns before reading the typeface attribute, so
    // previews keep the default typeface.
    if (isInEditMode())
      return;
    // Attributes come from the view's XML, then the default style attribute; the array must be
    // recycled once read.
    TypedArray localTypedArray = paramContext.getTheme().obtainStyledAttributes(paramAttributeSet, R.styleable.AviaryTextView, paramInt, 0);
    setTypeface(localTypedArray.getString(R.styleable.AviaryTextView_aviary_typeface));
    localTypedArray.recycle();
  }

  public void setTextAppearance(Context paramContext, int paramInt)
  {
    super.setTextAppearance(paramContext, paramInt);
  }

  public void setTypeface(String paramString)
  {
    // A null name leaves the current typeface unchanged.
    if (paramString != null)
      try
      {
        setTypeface(FontLoader.loadTypeface(getContext().getAssets(), paramString));
        return;
      }
      catch (Throwable localThrowable)
      {
        // a typeface that cannot be loaded leaves the current one in place
      }
  }
}
