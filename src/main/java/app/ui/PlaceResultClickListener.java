/*
 * Handles taps in the place search list. Position 0 is treated as the current-location row: it
 * returns result code 5 with an isCurrentLocation flag and finishes the host activity. Any other
 * position starts the fragment's RetrieveCoordinate task with the place id of the tapped
 * prediction cell.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartavan.android.search.PlaceSearchFragment;

public final class PlaceResultClickListener implements AdapterView.OnItemClickListener {
    private PlaceSearchFragment fragment;


    public PlaceResultClickListener(PlaceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> aView, final View view, int position, long id) {
        switch (position) {
            case 0: {
                // If the current location is clicked.
                // return to the caller result delegate.
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCurrentLocation", true);
                result.putExtras(bundle);
                // The result has to be set before finish so that the calling activity receives it.
                PlaceSearchFragment.getHostActivity(fragment).setResult(5, result);
                PlaceSearchFragment.getAttachedActivity(fragment).finish();
                break;
            }
            default: {
                // If other item is clicked.
                // retrieve its coordinate.
                if (view instanceof PredictionCellView) {
                    final String placeId = ((PredictionCellView) view).placeId;
                    fragment.new RetrieveCoordinate().execute(new String[]{placeId});
                }
            }
        }
    }
}
