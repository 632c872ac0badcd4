/*
 * Supplies the views a ViewSwitcher asks for when its factory is set. The switcher requests two,
 * one for each child it swaps between, and each is a full-size ImageView built in the owner's
 * activity.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * Makes the image views for the walkthrough's switcher. Each one fills its parent and stretches
 * the image.
 */
final class WalkthroughImageFactory implements ViewSwitcher.ViewFactory {

	private WalkthroughFragment owner;

	WalkthroughImageFactory(WalkthroughFragment walkthroughFragment) {
		owner = walkthroughFragment;
	}

	@Override
	public final View makeView() {
		ImageView imageView = new ImageView(owner.getActivity());
		// FIT_XY scales the two axes separately, so the image fills the view even when its aspect
		// ratio differs.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
