/*
 * Shows a single-choice dialog of language names with the stored interface language preselected. A
 * tap goes to UiLanguageChoiceListener, which applies the choice and restarts the main screen.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.gartavan.android.R;

final class UiLanguageClickListener implements View.OnClickListener
{
    /**
     * Package-visible so UiLanguageChoiceListener can reach the fragment, its label and its
     * activity.
     */
    final SettingsFragment owner;

    UiLanguageClickListener(SettingsFragment fra)
    {
        owner = fra;
    }

    public final void onClick(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setNeutralButton(R.string.cancel, null);
        builder.setTitle(R.string.setting_select_ui_lang);
        String[] languages = LocaleManager.languageNames;

        LocaleManager localeManager = LocaleManager.getInstance();
        // When no interface language has been stored, the default of -1 preselects no row.
        int languageIdx = localeManager.prefs.getInt("ui_language",
                -1);
        builder.setSingleChoiceItems(languages, languageIdx, new UiLanguageChoiceListener(this));

        builder.create().show();
    }
}
