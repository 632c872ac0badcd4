/*
 * Switches CityPostsFragment between time and popularity order, then reloads from the first page.
 */
package app.ui;

import android.view.View;

final class SortClickListener implements View.OnClickListener {
    private CityPostsFragment fragment;

    SortClickListener(CityPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tapping the button that is already selected does nothing, so no duplicate reload is
        // sent.
        if (view.isSelected()) return;

        if (view == fragment.timeButton) {
            fragment.timeButton.setSelected(true);
            fragment.popularButton.setSelected(false);
            fragment. sortField = "post_time";
            // Setting the flag and resetting the page to 1 before loadPosts makes the new order
            // start from the first page.
            fragment.reloadPending = true;
            fragment.page = 1;
            fragment.loadPosts(fragment.page);
        } else if (view == fragment.popularButton) {
            fragment.timeButton.setSelected(false);
            fragment.popularButton.setSelected(true);
            fragment.sortField = "popular";
            fragment.reloadPending = true;
            fragment.page = 1;
            fragment.loadPosts(fragment.page);
        }
    }
}
