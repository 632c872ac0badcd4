/*
 * Applies the picked interface language through LocaleManager.setLanguage and updates the settings
 * label. It then restarts the main activity with the tab at index 4 selected.
 */
package app.ui;

import android.content.Intent;

import com.gartavan.android.activity.MainActivity;

final class UiLanguageChoiceListener implements android.content.DialogInterface.OnClickListener
{
    private UiLanguageClickListener owner;

    UiLanguageChoiceListener(UiLanguageClickListener listener)
    {
        owner = listener;
    }

    public final void onClick(android.content.DialogInterface dialog, int which)
    {
        LocaleManager localeManager = LocaleManager.getInstance();
        localeManager.setLanguage(which);
        // which indexes languageNames, the same array the dialog lists, so the label shows the
        // tapped name.
        owner.owner.uiLangText.setText(LocaleManager.languageNames[which]);
        dialog.dismiss();
        Intent intent = new Intent(owner.owner.activity, MainActivity.class);
        intent.putExtra("selectedTabIdx", 4);
        // The current activity is finished, so screens built before the change are not left behind
        // the new main activity.
        owner.owner.activity.finish();
        owner.owner.startActivity(intent);
    }
}
