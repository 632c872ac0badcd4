/*
 * Each time the toggle changes, its new state is saved under the "bookmark_image" key in the
 * shared preferences held by the FontSettings singleton.
 */
package app.ui;

import android.content.SharedPreferences;

final class BookmarkImageCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    private SettingsFragment owner;

    BookmarkImageCheckListener(SettingsFragment fra)
    {
        owner = fra;
    }

    public final void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked)
    {
        FontSettings fontSettings = FontSettings.getInstance();
        SharedPreferences.Editor bookmarkImageEditor = fontSettings.prefs.edit();
        bookmarkImageEditor.putBoolean("bookmark_image", isChecked);
        // apply writes asynchronously, so the handler returns without waiting for storage.
        bookmarkImageEditor.apply();
    }
}
