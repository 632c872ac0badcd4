/*
 * Switches the app's UI language among four fixed choices. A singleton built by init keeps the
 * default SharedPreferences. setLanguage applies the chosen Locale to the JVM default and to the
 * resources configuration, then records the chosen index in the preferences.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

public final class LocaleManager {

    /**
     * languageNames, languageCodes and locales are parallel arrays, so one index selects the
     * matching entry in all three; adding a language means extending all three and the bound in
     * setLanguage.
     */
    public final static String[] languageNames = {
            "English", "正體中文", "日本語", "한국의"
    };
    public final static String[] languageCodes = {
            "en", "zhTw", "jp", "kr"
    };
    private static Locale[] locales = {
            Locale.ENGLISH, Locale.TRADITIONAL_CHINESE, Locale.JAPANESE, Locale.KOREAN
    };

    private Context context;
    public SharedPreferences prefs;
    private static LocaleManager instance = null;

    private LocaleManager(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public static void init(Context context) {
        LocaleManager.instance = new LocaleManager(context);
    }

    public static LocaleManager getInstance() {
        return LocaleManager.instance;
    }

    public final void setLanguage(int index) {
        Locale locale = Locale.getDefault();

        // Apply to app resources
        if (index >= 0 && index < 4) {
            locale = locales[index];
            Locale.setDefault(locale);
            Configuration config = context.getResources().getConfiguration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, null);

            // Update user preferences
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("ui_language", index);
            // commit writes synchronously, so the stored index is on disk before setLanguage
            // returns.
            editor.commit();
        }

        new StringBuilder("Set locale to ").append(locale);
    }
}
