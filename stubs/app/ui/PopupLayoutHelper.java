package app.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Stand-in for the in-app ad SDK's layout helper: the app's ad code from its manifest meta-data
 * ("lorvera_ad_code", or "lorvera_ad_code_320", "_640" or "_960" for the screen width), and the
 * size of the popup frame.
 */
public final class PopupLayoutHelper {
    public int width;
    public int height;
    public int adWidth;
    public int adHeight;

    public PopupLayoutHelper(Activity activity) {
    }

    /**
     * The frame takes nine tenths of the screen's width; a page ad gets eight tenths of its
     * height, an image ad a square.
     */
    public PopupLayoutHelper(Activity activity, boolean landscape, boolean hasHtml) {
        DisplayMetrics metrics = new DisplayInfo(activity).metrics;
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        width = (landscape ? longSide : shortSide) * 9 / 10;
        height = hasHtml ? (landscape ? shortSide : longSide) * 8 / 10 : width;
        adWidth = width;
        adHeight = height;
    }

    public String resolveAdCode(Activity activity) {
        int width = new DisplayInfo(activity).metrics.widthPixels;
        String code = metaData(activity, "lorvera_ad_code_" + (width <= 320 ? 320 : width <= 640 ? 640 : 960));
        return code != null ? code : resolveDefaultAdCode(activity);
    }

    public static String resolveDefaultAdCode(Activity activity) {
        return metaData(activity, "lorvera_ad_code");
    }

    private static String metaData(Activity activity, String key) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
