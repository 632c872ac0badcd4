/*
 * Starts a background download of a post's images behind a horizontal progress dialog, or shows a
 * no-connection toast when offline. DownloadDismissListener reacts when that dialog closes.
 */
package app.ui;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.gartavan.android.R;
import com.gartavan.android.manager.DatabaseManager;

public final class DownloadClickListener implements View.OnClickListener {
	DownloadClickListener(PostContentFragment fragment) {
		f = fragment;
	}
	@Override
	public final void onClick(View v) {
		if (AppHelper.isNetworkConnected()) {
			PostSummary post = (PostSummary) PostContentFragment.getPost(f);
			ProgressDialog progressDialog = new ProgressDialog(f.activity);
			progressDialog.setMessage(f.activity.getString(
					R.string.setting_download_bookmark));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The bar counts images, so a post with 5 images gives a bar running from 0 to 5.
			progressDialog.setMax(post.imageCount);
			progressDialog.setProgress(0);
			// Neither Back nor an outside touch closes the dialog, so it stays up until it is
			// dismissed in code, and only then does the dismiss listener run.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnDismissListener(new DownloadDismissListener(this));
			progressDialog.show();
			// download the post's images in the background
			DatabaseManager.getInstance().new DownloadPostImages().execute(
					PostContentFragment.getPost(f),
					post.imageCount,
					AppConfig.getInstance().session.id,
					progressDialog);
		} else {
			Toast.makeText(f.activity, R.string.no_interent, Toast.LENGTH_LONG)
					.show();
		}
	}
	/**
	 * Package-private so that DownloadDismissListener can reach the fragment through this
	 * listener.
	 */
	final PostContentFragment f;
}
