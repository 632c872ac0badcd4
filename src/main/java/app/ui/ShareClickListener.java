/*
 * Shares the current post through the best available channel. It uses the Facebook share dialog
 * when that can be shown, otherwise the web feed dialog for an open Facebook session, otherwise
 * the system chooser with plain text. All three share one redirect link whose query carries a
 * hashed, URL-encoded ticket built from the post's locale and id.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.widget.FacebookDialog;
import com.gartavan.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ShareClickListener implements View.OnClickListener {
	ShareClickListener (PostContentFragment fragment) {
		f = fragment;
	}
	@Override
	public final void onClick(View v) {
		// For locale en and id 42, the ticket before hashing is {"locale":"en","pid":"42"}.
		String ticket = String.format(
				"{\"locale\":\"%s\",\"pid\":\"%d\"}",
				PostContentFragment.getPost(f).getLocale(),
				PostContentFragment.getPost(f).getId());
		ticket = CryptoUtil.hash("YOUR_SHARE_KEY", ticket);
		try {
			// Encoding lets the hash be used as a query value. If encoding fails, the unencoded
			// hash is used instead.
			ticket = URLEncoder.encode(ticket, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String redirectUrl = String.format(
				"http://prod.service.example?k=%s", ticket);
		if (FacebookDialog.canPresentShareDialog(f.activity,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			if (AppHelper.isNetworkConnected()) {
				FacebookDialog shareDialog =
						new FacebookDialog.ShareDialogBuilder(f.activity)
								.setLink(redirectUrl)
								.build();
				// The pending call is handed to the fragment's uiHelper, so the dialog's result
				// can be delivered after the share screen returns.
				f.uiHelper.trackPendingDialogCall(shareDialog.present());
			} else {
				Toast.makeText(f.activity, R.string.no_interent, Toast.LENGTH_LONG)
						.show();
			}
		} else if (Session.getActiveSession() != null &&
				Session.getActiveSession().isOpened()) {
			if (AppHelper.isNetworkConnected()) {
				String imageUrl = String.format(
						"http://prod.service.example/images/spiders/spider%d/%d/%d.jpg",
						PostContentFragment.getPost(f).getSpiderIndex(),
						PostContentFragment.getPost(f).getId(),
						Integer.valueOf(0));
				String caption = PostContentFragment.getPost(f).getExcerpt();
				// Cuts the excerpt to 50 characters before removing {} and {img}, so the caption
				// is never longer than 50 characters; a 20-character excerpt is kept whole.
				caption = caption.substring(0,
						caption.length() > 50 ? 50 : caption.length())
						// strip the placeholders
						.replace("{}", "")
						.replace("{img}", "");
				PostContentFragment.showFeedDialog(f,
						PostContentFragment.getPost(f).getContent(),
						"BLOG.SAMPLEBLOG.EXAMPLE", caption, redirectUrl,
						imageUrl);
			} else {
				Toast.makeText(f.activity, R.string.no_interent, Toast.LENGTH_LONG)
						.show();
			}
		} else {
			// This last fallback needs no Facebook session and skips the network check. The
			// chooser lists every app that accepts plain text.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					PostContentFragment.getPost(f).getContent());
			intent.putExtra(Intent.EXTRA_TEXT, redirectUrl);
			f.startActivity(Intent.createChooser(intent, "Share"));
		}
	}
	private PostContentFragment f;
}
