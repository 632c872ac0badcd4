/*
 * Runs after the download progress dialog closes. It refreshes the fragment's stored post and
 * broadcasts which post finished downloading.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * This hook have multiple purpose
 * 1. Update download button
 * 2. Broadcast download postid and notify the adapter
 */
final class DownloadDismissListener implements DialogInterface.OnDismissListener {
	DownloadDismissListener (DownloadClickListener listener) {
		this.listener = listener;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// The reload comes first, so the pid and locale put in the broadcast are read from the
		// post as it is after the reload.
		PostContentFragment.reloadStoredPost(listener.f);
		// post image is downloaded
		Intent intent = new Intent("postImageDownload");
		intent.putExtra("pid", PostContentFragment.getPost(listener.f).getId());
		intent.putExtra("locale",
				PostContentFragment.getPost(listener.f).getLocale());
		listener.f.activity.sendBroadcast(intent);
	}
	private DownloadClickListener listener;
}
