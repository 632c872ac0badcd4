/*
 * On click, builds a geo URI from the post's latitude and longitude and starts an ACTION_VIEW
 * intent for it from the fragment.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gartavan.android.hot.PostMapFragment;

/**
 * Opens the post's place in a maps app.
 */
public final class MapButtonClickListener implements View.OnClickListener {
    private final PostMapFragment fragment;

    public MapButtonClickListener(PostMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Post place = PostMapFragment.getPlace(fragment);
        String point = place.getLatitude() + "," + place.getLongitude();
        // The same point is used as both the location and the query, as in
        // geo:35.7,51.4?q=35.7,51.4.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point)));
    }
}
