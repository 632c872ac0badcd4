/*
 * Posted after each edit. It requests predictions only when now is later than the last edit time
 * plus the delay minus 500 ms. For example, with a delay of 1000 ms and the last edit at 700, a
 * run at 1000 does nothing.
 */
package app.ui;

import com.gartavan.android.search.PlaceSearchFragment;

public final class SearchDelayRunnable implements Runnable {
    private PlaceSearchFragment fragment;


    public SearchDelayRunnable(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (System.currentTimeMillis() > (PlaceSearchFragment.getLastRequestTime(fragment) + PlaceSearchFragment.getDelayMillis(fragment) - 500)) {
            fragment.requestPredictions();
        }
    }
}
