/*
 * Attribute ids for the crop view's style, used with obtainStyledAttributes. Each index constant
 * below must equal its attribute's position in the array.
 */
package app.ui;

import com.gartavan.android.R;

/**
 * Predefined styleable attributes.
 */
public final class CropImageStyleable {

    public static final int[] CropImageView = {
            R.attr.highlightColor, // 0
            R.attr.showThirds, // 1
            R.attr.showHandles, // 2

    };

    public static final int CropImageView_highlightColor = 0;
    public static final int CropImageView_showThirds = 1;
    public static final int CropImageView_showHandles = 2;

}
