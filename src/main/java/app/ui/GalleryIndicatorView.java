/*
 * A LinearLayout whose background is a GalleryTopIndicatorDrawable, set up from an optional
 * drawable style read from the view's attributes.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.gartavan.android.R;

public class GalleryIndicatorView extends LinearLayout {
	public GalleryIndicatorView(Context context) {
		this(context, null);
	}

	public GalleryIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.AviaryWidget_BottomBar_GalleryTopIndicatorView);
	}

	/**
	 * defStyle is used as the default style resource (defStyleRes), not as a theme attribute, and
	 * is not passed to super. The style id is read before recycle, and 0 means none was set, so
	 * the drawable's own defaults apply.
	 */
	public GalleryIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AviaryGalleryIndicatorView, 0, defStyle);
		int style = arr.getResourceId(R.styleable.AviaryGalleryIndicatorView_aviary_drawableStyle, 0);
		arr.recycle();
		if(style != 0) {
			this.setBackgroundDrawable(new GalleryTopIndicatorDrawable(context, 0, style));
		} else {
			this.setBackgroundDrawable(new GalleryTopIndicatorDrawable(context));
		}

	}
}
