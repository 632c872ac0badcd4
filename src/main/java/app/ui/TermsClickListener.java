/*
 * Opens an alert dialog titled with the declaration setting string whose body is a WebView showing
 * the terms page for the stored UI language; links stay in that WebView through
 * TermsWebViewClient, and the confirm button closes the dialog through TermsDismissListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.gartavan.android.R;

final class TermsClickListener implements View.OnClickListener {

    private SettingsFragment owner;

    TermsClickListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(owner.activity);
        alert.setTitle(R.string.setting_declaration);
        WebView view = new WebView(owner.activity);
        // The index stored under "ui_language" selects which entry of LocaleManager.languageCodes
        // is appended to the page path.
        int langIndex = LocaleManager.getInstance().prefs
                .getInt("ui_language", -1);
        view.loadUrl("http://prod.service.example/clients/terms/" + LocaleManager.languageCodes[langIndex]);
        view.setWebViewClient(new TermsWebViewClient(this));
        alert.setView(view);
        alert.setNegativeButton(R.string.confirm, new TermsDismissListener(this));
        alert.show();
    }
}
