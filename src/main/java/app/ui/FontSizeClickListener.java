/*
 * One listener serves three views: the settings row opens a font-size dialog, and the dialog's
 * smaller and bigger buttons move the stored content font size one step along
 * FontSettings.fontSizes. Each step writes the new size to the preferences and shows its name in
 * the owner's settings screen.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.gartavan.android.R;

/**
 * Settings - font size: opens the dialog whose smaller and bigger buttons step the content font
 * size through FontSettings.fontSizes; the size is saved and its name shown in the settings.
 */
final class FontSizeClickListener implements View.OnClickListener {

    private SettingsFragment owner;

    FontSizeClickListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        // Any view other than the two dialog buttons is taken as the settings row, so a click
        // there opens the dialog.
        if (v.getId() == R.id.fontSizeDialog_smallSize) {
            step(-1);
        } else if (v.getId() == R.id.fontSizeDialog_bigSize) {
            step(1);
        } else {
            View dialogView = LayoutInflater.from(owner.activity).inflate(R.layout.dialog_font_size, null);
            // Both buttons share one touch listener and send their clicks back to this listener,
            // so step handles them.
            FontSizeTouchListener touchListener = new FontSizeTouchListener(this);
            View smaller = dialogView.findViewById(R.id.fontSizeDialog_smallSize);
            smaller.setOnTouchListener(touchListener);
            smaller.setOnClickListener(this);
            View bigger = dialogView.findViewById(R.id.fontSizeDialog_bigSize);
            bigger.setOnTouchListener(touchListener);
            bigger.setOnClickListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
            builder.setTitle(R.string.setting_content_font_size);
            builder.setView(dialogView);
            builder.setPositiveButton(R.string.confirm, null);
            builder.create().show();
        }
    }

    private void step(int direction) {
        SharedPreferences prefs = FontSettings.getInstance().prefs;
        // If nothing is stored, the first size is used; the stored size is turned back into its
        // index before stepping.
        int index = FontSettings.indexOfFontSize(prefs.getInt("contentFontSize", FontSettings.fontSizes[0])) + direction;
        // Keeps the index within the ends: with 4 sizes, index 3 plus 1 stays 3, and index 0 minus
        // 1 stays 0.
        index = Math.max(0, Math.min(FontSettings.fontSizes.length - 1, index));
        prefs.edit().putInt("contentFontSize", FontSettings.fontSizes[index]).commit();
        owner.contentFontSizeText.setText(FontSettings.getFontSizeNames()[index]);
    }
}
