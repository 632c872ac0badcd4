/*
 * Selects a travel-type tile in LocationSearchFragment's strip and reruns the nearby search with
 * it. A tile whose isSelected() is true is ignored. Otherwise its view id becomes selectedTypeId,
 * every tile's indicator is cleared, the clicked tile's indicator is set, and fetchNearbyPosts
 * runs.
 */
package app.ui;

import android.view.View;

final class TravelTypeClickListener implements View.OnClickListener {
    private LocationSearchFragment fragment;

    TravelTypeClickListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AdvSearchSelectView travelType = (AdvSearchSelectView) v;
        if (!travelType.isSelected()) {
            fragment.selectedTypeId = travelType.getId();
            for (int i = 0; i < fragment.travelTypeListView.getChildCount(); i++) {
                AdvSearchSelectView childView = (AdvSearchSelectView) fragment.travelTypeListView.getChildAt(i);
                childView.setSelectIndicatorState(false);
            }

            travelType.setSelectIndicatorState(true);
            fragment.fetchNearbyPosts();
        }
    }
}
