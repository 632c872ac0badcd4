package app.ui;

/**
 * Predefined styleable attributes.
 */
public final class CropImageStyleable {

    public static final int[] CropImageView = {
            2130772098, // 0
            2130772099, // 1
            2130772100, // 2

    };

    public static final int CropImageView_highlightColor = 0;
    public static final int CropImageView_showThirds = 1;
    public static final int CropImageView_showHandles = 2;

}
