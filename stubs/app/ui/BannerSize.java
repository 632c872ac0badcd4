package app.ui;

/**
 * Stand-in for Google Mobile Ads' banner size in dp; -1 is the full width, -2 an automatic height.
 */
public class BannerSize {
    final int width;
    final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height + "_mb";
    }
}
