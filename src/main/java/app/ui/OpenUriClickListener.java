/*
 * Dialog button listener that opens its stored URI with an ACTION_VIEW intent started from the
 * owning client's activity; a missing handler app is logged rather than thrown.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUriClickListener implements DialogInterface.OnClickListener {
    private BaseWebViewClient owner;
    private final String uri;

    OpenUriClickListener(BaseWebViewClient owner, String uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse(this.uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Uses owner.activity even when the dialog was built on popupActivity.
            owner.activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            AppLog.log("[LorveraWebViewClient] newWebViewIntent()", ex);
        }
    }
}
