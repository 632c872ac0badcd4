package app.ui;

import android.app.Activity;
import android.os.Parcel;
import android.util.DisplayMetrics;

@ErrorLogged
public final class AdSize2 implements Shape {

    public static final AdSize2Creator CREATOR = new AdSize2Creator();

    public final int height;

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

    AdSize2(int i, String s, int j, int k, boolean flag, int l, int i1, AdSize2 aadsize2[]) {
        version = i;
        sizeName = s;
        width = j;
        height = k;
        autoSize = flag;
        requestedWidth = l;
        widthPixels = i1;
        subSizes = aadsize2;
    }

    public AdSize2(Activity activity, BannerSize ads) {
        this(activity, new BannerSize[] {
            ads
        });
    }

    private AdSize2(Activity activity, BannerSize aads[]) {
        int i;

        BannerSize s;
        // Only the first size is read, and an empty array throws.
        s = aads[0];
        version = 2;
        autoSize = false;
        requestedWidth = s.width;
        width = s.width;
        int j;
        boolean flag;
        boolean flag1;
        // -1 asks for the full screen width, -2 for a height chosen from the screen height
        if (requestedWidth == -1)
            flag = true;
        else
            flag = false;
        if (s.height == -2)
            flag1 = true;
        else
            flag1 = false;
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        if (flag)
        {
            int i1 = displaymetrics.widthPixels;
            widthPixels = i1;
            // This is converted back to dp for the name. For example, 1080 px at density 2.625
            // gives 411.
            j = (int)((float)i1 / displaymetrics.density);
        } else
        {
            j = requestedWidth;
            widthPixels = UiThreadHelper.dpToPixels(displaymetrics, j);
        }
        if (flag1) {
            // Screen height in dp picks the banner height. For example, 1920 px at density 3 is
            // 640 dp, which gives 50.
            int k = (int)((float)displaymetrics.heightPixels / displaymetrics.density);
            if (k <= 400) {
                i = 32;
            } else if (k <= 720) {
                i = 50;
            } else {
                i = 90;
            }
        } else {
            i = s.height;
        }
        // height is in pixels, while i stays in dp for the size name.
        height = UiThreadHelper.dpToPixels(displaymetrics, i);

        if (flag || flag1) {
            // This gives a name such as 411x50_as. Fixed sizes use the BannerSize text instead.
            sizeName = (new StringBuilder()).append(j).append("x").append(i).append("_as").toString();
        } else {
            sizeName = s.toString();
        }
        subSizes = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        AdSize2Creator.writeToParcel(this, parcel, i);
    }
}
