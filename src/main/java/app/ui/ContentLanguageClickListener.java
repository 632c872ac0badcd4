/*
 * Shows a single-choice dialog of LocaleManager's language names with the stored content language
 * preselected. A tap is handled by ContentLanguageChoiceListener, which receives this listener so
 * it can reach the settings screen's label.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.gartavan.android.R;

final class ContentLanguageClickListener implements View.OnClickListener
{
    /**
     * Package-visible so the choice listener can reach the settings fragment through it.
     */
    final SettingsFragment owner;

    ContentLanguageClickListener(SettingsFragment fra)
    {
        owner = fra;
    }

    public final void onClick(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setTitle(R.string.setting_select_content_lang);
        String[] languages = LocaleManager.languageNames;

        LocaleManager localeManager = LocaleManager.getInstance();
        // When no content language has been stored yet, the row at index 1 is preselected.
        int languageIdx = localeManager.prefs.getInt("content_language",
                1);
        builder.setSingleChoiceItems(languages, languageIdx, new ContentLanguageChoiceListener(this));

        builder.create().show();
    }
}
