/*
 * A Spinner whose background, and popup background when the style sets one, are read through
 * TintedAttributeArray. The popup background is applied with setPopupBackgroundDrawable on API 16
 * and up and through reflection on API 11 to 15. Below API 11 it is read but not applied.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.gartavan.android.R;

import java.lang.reflect.Field;

public final class TintedSpinner extends Spinner {
    private static final int[] attrs = new int[] {android.R.attr.background, android.R.attr.popupBackground};

    public TintedSpinner(Context context) {
        this(context, null);
    }

    public TintedSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    public TintedSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Indices below follow the order of the static attrs array: 0 is the background and 1 is
        // popupBackground.
        TypedArray array = context.obtainStyledAttributes(attrs, TintedSpinner.attrs, defStyle, 0);
        TintedAttributeArray a = new TintedAttributeArray(context, array);
        this.setBackgroundDrawable(a.getDrawable(0));
        if(a.typedArray.hasValue(1)) {
            Drawable popupBackground = a.getDrawable(1);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	            this.setPopupBackgroundDrawable(popupBackground);
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // older platforms have no setter, so reach the popup through reflection
                try {
                    Field popupField = Spinner.class.getDeclaredField("mPopup");
                    popupField.setAccessible(true);
                    Object popup = popupField.get(this);
                    // Only a ListPopupWindow is changed. A missing or inaccessible field is
                    // printed as a stack trace and otherwise ignored, so construction carries on.
                    if(popup instanceof ListPopupWindow) {
	                    ((ListPopupWindow)popup).setBackgroundDrawable(popupBackground);
                    }
                } catch (NoSuchFieldException e) {
	                e.printStackTrace();
                } catch (IllegalAccessException e) {
	                e.printStackTrace();
	            }
            }
        }

        // Recycled last, because every getDrawable and hasValue call above reads from the
        // TypedArray.
        a.typedArray.recycle();
    }
}
