package app.ui;

/**
 * How a loaded image is scaled down while it is decoded; each names the image loader's own type.
 */
public enum ImageScaleType {
    IN_SAMPLE_POWER_OF_2;

    com.nostra13.universalimageloader.core.assist.ImageScaleType loaderType() {
        return com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(name());
    }
}
