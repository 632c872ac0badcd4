/*
 * Stores the language picked in the content-language dialog as its list index under
 * "content_language" in LocaleManager's preferences. It then shows the matching name in the
 * settings screen's label and closes the dialog.
 */
package app.ui;

import android.content.SharedPreferences;

final class ContentLanguageChoiceListener implements android.content.DialogInterface.OnClickListener
{
    private ContentLanguageClickListener owner;

    ContentLanguageChoiceListener(ContentLanguageClickListener listener)
    {
        owner = listener;
    }

    public final void onClick(android.content.DialogInterface dialog, int which)
    {
        LocaleManager localeManager = LocaleManager.getInstance();
        SharedPreferences.Editor langEdit = localeManager.prefs.edit();
        langEdit.putInt("content_language", which);
        // commit writes synchronously, so the new index is stored before the label changes.
        langEdit.commit();
        // which indexes languageNames, the same array the dialog was built from, so the label
        // matches the tapped row.
        owner.owner.contentLangText.setText(LocaleManager.languageNames[which]);
        dialog.dismiss();
    }
}
