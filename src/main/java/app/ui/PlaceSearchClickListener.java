/*
 * Opens PlaceSearchActivity from the hosting activity with request code 5.
 * LocationSearchFragment.onActivityResult acts only when result code 5 comes back, and then reads
 * the chosen coordinates.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.gartavan.android.search.PlaceSearchActivity;

public final class PlaceSearchClickListener implements View.OnClickListener {
    private LocationSearchFragment fragment;

    PlaceSearchClickListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, PlaceSearchActivity.class);
        fragment.activity.startActivityForResult(intent, 5);
    }
}
