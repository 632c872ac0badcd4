/*
 * Opens an alert dialog titled with the privacy setting string whose body is a WebView showing the
 * policy page; links stay inside that WebView through PrivacyWebViewClient, and the confirm button
 * closes the dialog through PrivacyDismissListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.gartavan.android.R;

final class PrivacyClickListener implements View.OnClickListener {

    private SettingsFragment owner;

    PrivacyClickListener(SettingsFragment settingsFragment) {
        owner = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        // owner.activity supplies the context for both the dialog and the WebView.
        AlertDialog.Builder alert = new AlertDialog.Builder(owner.activity);
        alert.setTitle(R.string.setting_privacy);
        WebView view = new WebView(owner.activity);
        view.loadUrl("http://prod.service.example/policy.php");
        view.setWebViewClient(new PrivacyWebViewClient(this));
        alert.setView(view);
        alert.setNegativeButton(R.string.confirm, new PrivacyDismissListener(this));
        alert.show();
    }
}
