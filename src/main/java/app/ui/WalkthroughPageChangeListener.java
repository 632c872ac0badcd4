/*
 * On each page selection, marks only that page's indicator as selected and swaps the switcher's
 * image; scroll callbacks are ignored.
 */
package app.ui;

import android.support.v4.view.ViewPager;

/**
 * Follows the walkthrough pager: selects the page's indicator and shows the page's image.
 */
final class WalkthroughPageChangeListener implements ViewPager.OnPageChangeListener {

	private WalkthroughFragment owner;

	WalkthroughPageChangeListener(WalkthroughFragment walkthroughFragment) {
		owner = walkthroughFragment;
	}

	@Override
	public final void onPageSelected(int position) {
		// Example: selecting page 1 of 3 selects indicator 1 and clears indicators 0 and 2.
		for (int i = 0; i < owner.indicators.length; i++) {
			owner.indicators[i].setSelected(i == position);
		}
		// images must hold an entry for every page position.
		owner.imageSwitcher.setImageResource(WalkthroughFragment.images[position]);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
