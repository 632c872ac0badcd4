/*
 * Map info popup that inflates popup_map_info into itself and keeps references to its border,
 * thumbnail, title and distance views. setPostContent fills the title from the post content. It
 * shows the distance in kilometres only for a PostDetail whose distance is a number. It switches
 * the border image to a highlighted variant when asked.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.android.R;

public final class MapPopupView extends RelativeLayout {
    private ImageView borderImage;
    private TextView titleView;
    private TextView distanceView;


    public MapPopupView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.popup_map_info, this, true);

        borderImage = (ImageView) findViewById(R.id.mapPop_border);
        // Assigns the public thumbView field declared below the constructor, so callers can set
        // the thumbnail themselves.
        thumbView = (ImageView) findViewById(R.id.mapPopup_thumb);
        titleView = (TextView) findViewById(R.id.mapPopup_title);
        distanceView = (TextView) findViewById(R.id.mapPopup_distance);
    }

    public ImageView thumbView;

    public MapPopupView(Activity activity, Post post, boolean isHighlighted) {
        this(activity);

        setPostContent(post, isHighlighted);
    }

    public final void setPostContent(Post post, boolean isHighlighted) {
        titleView.setText(post.getContent());

        // Show the distance only when the post carries a known one.
        if (post instanceof PostDetail && !((PostDetail) post).distance.isNaN()) {
            distanceView.setVisibility(View.VISIBLE);
            // Formats with two decimals in the default locale, e.g. 3.456 becomes "3.46 km".
            distanceView.setText(String.format("%.2f km", ((PostDetail) post).distance));
        } else {
            // INVISIBLE rather than GONE keeps the row's space reserved, so the popup size does
            // not change when no distance is shown.
            distanceView.setVisibility(View.INVISIBLE);
        }

        if (isHighlighted) {
            borderImage.setImageResource(R.drawable.map_yellow_popup);
        } else {
            borderImage.setImageResource(R.drawable.map_popup);
        }
    }
}
