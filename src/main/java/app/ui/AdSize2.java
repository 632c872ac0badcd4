/*
 * Describes an ad slot size whose width and height are in pixels, resolved against the screen,
 * together with a size name. The Activity-based constructor turns -1 width into the full screen
 * width and -2 height into a height bucketed by screen height. The no-argument constructor gives
 * an auto-sized entry named "interstitial_mb" with zero dimensions. Parcel writing is handed to
 * AdSize2Creator.
 */
package app.ui;

import android.app.Activity;
import android.os.Parcel;
import android.util.DisplayMetrics;

@ErrorLogged
public final class AdSize2 implements Shape {

    /**
     * Used by the parcel machinery to rebuild instances; writeToParcel also goes through
     * AdSize2Creator, so the field layout is defined in one place.
     */
    public static final AdSize2Creator CREATOR = new AdSize2Creator();

    public final int height;

    /**
     * Keeps the raw width from BannerSize, including -1 for full width, while widthPixels holds
     * the resolved pixel value.
     */
    public final int requestedWidth;

    public final int version;

    public final int widthPixels;

    public final boolean autoSize;

    public final String sizeName;

    public final int width;

    public final AdSize2[] subSizes;

    public AdSize2() {
        this(2, "interstitial_mb", 0, 0, true, 0, 0, null);
    }

    /**
     * Sets every field as given, with no screen lookup or unit conversion.
     */
    AdSize2(int version, String sizeName, int width, int height, boolean autoSize, int requestedWidth, int widthPixels, AdSize2 subSizes[]) {
        this.version = version;
        this.sizeName = sizeName;
        this.width = width;
        this.height = height;
        this.autoSize = autoSize;
        this.requestedWidth = requestedWidth;
        this.widthPixels = widthPixels;
        this.subSizes = subSizes;
    }

    public AdSize2(Activity activity, BannerSize size) {
        this(activity, new BannerSize[] {
            size
        });
    }

    /**
     * Only the first element is read, so an empty array throws; subSizes always ends up null here.
     */
    private AdSize2(Activity activity, BannerSize sizes[]) {
        int heightDp;

        BannerSize size;
        size = sizes[0];
        version = 2;
        autoSize = false;
        requestedWidth = size.width;
        width = size.width;
        int widthDp;
        boolean fullWidth;
        boolean autoHeight;
        // -1 asks for the full screen width, -2 for a height chosen from the screen height
        if (requestedWidth == -1)
            fullWidth = true;
        else
            fullWidth = false;
        if (size.height == -2)
            autoHeight = true;
        else
            autoHeight = false;
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        if (fullWidth)
        {
            int screenWidth = displaymetrics.widthPixels;
            widthPixels = screenWidth;
            // The cast truncates, so 1080 px at density 2.75 gives 392 dp.
            widthDp = (int)((float)screenWidth / displaymetrics.density);
        } else
        {
            widthDp = requestedWidth;
            widthPixels = UiThreadHelper.dpToPixels(displaymetrics, widthDp);
        }
        if (autoHeight) {
            int screenHeightDp = (int)((float)displaymetrics.heightPixels / displaymetrics.density);
            // For example, 1920 px at density 3 is 640 dp, which falls in the middle bucket and
            // gives a 50 dp height.
            if (screenHeightDp <= 400) {
                heightDp = 32;
            } else if (screenHeightDp <= 720) {
                heightDp = 50;
            } else {
                heightDp = 90;
            }
        } else {
            heightDp = size.height;
        }
        // height is in pixels, while heightDp stays in dp for the size name.
        height = UiThreadHelper.dpToPixels(displaymetrics, heightDp);

        // A full-width 392 dp slot with a 50 dp height is named "392x50_as"; fixed sizes keep
        // BannerSize's own text.
        if (fullWidth || autoHeight) {
            sizeName = (new StringBuilder()).append(widthDp).append("x").append(heightDp).append("_as").toString();
        } else {
            sizeName = size.toString();
        }
        subSizes = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        AdSize2Creator.writeToParcel(this, parcel, flags);
    }
}
