/*
 * Holds the shared preferences handle and the three content font sizes with their display names;
 * init must run before getInstance, which returns null until then.
 */
package app.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gartavan.android.R;
import com.gartavan.android.application.MyApplication;

public final class FontSettings {
    private static FontSettings instance;

    public static void init() {
        instance = new FontSettings();
        instance.prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
    }

    public static FontSettings getInstance() {
        return instance;
    }

    public SharedPreferences prefs;
    /**
     * Indexes match getFontSizeNames: 15 is normal, 20 is bigger and 25 is biggest.
     */
    public static final int[] fontSizes = new int[]{15, 20, 25};

    public static String[] getFontSizeNames() {
        String[] fontNamesList = new String[3];
        fontNamesList[0] = MyApplication.getAppContext().getResources().getString(R.string.setting_content_normal_font_size);
        fontNamesList[1] = MyApplication.getAppContext().getResources().getString(R.string.setting_content_bigger_font_size);
        fontNamesList[2] = MyApplication.getAppContext().getResources().getString(R.string.setting_content_biggest_font_size);
        return fontNamesList;
    }

    /**
     * Any size not in the table maps to index 0; for example, 20 gives 1 and 18 gives 0.
     */
    public static int indexOfFontSize(int fontSize) {
        for (int i = 0; i < 3; i++) {
            if (fontSizes[i] == fontSize) {
                return i;
            }
        }
        return 0;
    }
}
