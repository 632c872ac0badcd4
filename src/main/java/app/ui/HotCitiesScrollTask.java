/*
 * Advances a HotCitiesView one screen-wide page at a time, then posts itself again after 3000 ms.
 */
package app.ui;

import com.gartavan.android.application.MyApplication;

final class HotCitiesScrollTask implements Runnable {
	@Override
	public final void run() {
		if (hotCitiesView.hotCities != null &&
				hotCitiesView.hotCities.size() > 0) {
			// The index wraps around: with 3 cities it goes 0, 1, 2, 0. On a 1080 px wide screen,
			// index 2 scrolls to x = 2160.
			hotCitiesView.currentIndex = (hotCitiesView.currentIndex + 1) % hotCitiesView.hotCities.size();
			int x = hotCitiesView.currentIndex * MyApplication.getScreenWidth();
			hotCitiesView.scrollView.smoothScrollTo(x, 0);
		}
		// The task is posted again even when the list is empty, so the loop stops only when
		// HotCitiesView removes it on detach.
		HotCitiesView.handler.postDelayed(this, 3000);
	}

	HotCitiesScrollTask (HotCitiesView view) {
		hotCitiesView = view;
	}
	private HotCitiesView hotCitiesView;
}
