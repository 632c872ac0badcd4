/*
 * When the dialog is dismissed, shows the fragment's bookmark toast, using the caption and an
 * image address built from imageUrl.
 */
package app.ui;

import android.content.DialogInterface;

final class ImageDismissListener implements DialogInterface.OnDismissListener {
	ImageDismissListener (PostContentFragment listener, int reviewId, String imageUrl, String caption) {
		f = listener;
		this.reviewId = reviewId;
		this.imageUrl = imageUrl;
		this.caption = caption;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// reviewId picks the path form. A reviewId of 999 puts imageUrl directly under the images
		// folder, while 1000 and above insert it into a spider thumbnail path.
		if (reviewId < 1000) {
			PostContentFragment.showBookmarkToast(f, "http://prod.service.example/images/"+imageUrl, caption);
		} else {
			PostContentFragment.showBookmarkToast(f, "http://prod.service.example/images/spiders/spider"+imageUrl+"/thumbnail/thumb.jpg", caption);
		}
	}
	private PostContentFragment f;
	private int reviewId;
	private String imageUrl;
	private String caption;
}
