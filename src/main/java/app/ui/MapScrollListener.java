/*
 * Hides LocationSearchFragment's travel-type strip with a one-second fade when the list scrolls
 * down, and fades it back in when the list scrolls up. The direction comes from comparing the
 * first visible row with the fragment's lastScrollPosition.
 */
package app.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;

final class MapScrollListener implements AbsListView.OnScrollListener {
    private LocationSearchFragment fragment;
    private AlphaAnimation fadeIn;
    private AlphaAnimation fadeOut;

    MapScrollListener(LocationSearchFragment fragment1) {
        fragment = fragment1;
        // Both animations are created once and reused; the duration is set before each start.
        fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
        fadeOut = new AlphaAnimation(1.0f , 0.0f ) ;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a last position of 3 and a new one of 5 means scrolling down, so the strip is
        // hidden if visible; a later 4 means scrolling up, so it is shown if gone. The position is
        // stored only when it changes, so repeated calls for the same row do nothing.
        if (fragment.lastScrollPosition != firstVisibleItem) {
            if (fragment.lastScrollPosition < firstVisibleItem) {
                if (fragment.travelTypeListView.getVisibility() == View.VISIBLE) {
                    fadeOut.setDuration(1000);
                    fragment.travelTypeListView.setVisibility(View.GONE);
                    fragment.travelTypeListView.startAnimation(fadeOut);
                }
            } else if (fragment.lastScrollPosition > firstVisibleItem) {
                if (fragment.travelTypeListView.getVisibility() == View.GONE) {
                    fadeIn.setDuration(1000);
                    fragment.travelTypeListView.startAnimation(fadeIn);
                    fragment.travelTypeListView.setVisibility(View.VISIBLE);
                }
            }
            fragment.lastScrollPosition = firstVisibleItem;
        }
    }
}
