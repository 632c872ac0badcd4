/*
 * List cell for place search results, inflated from cell_prediction. The title-and-id constructor
 * shows a prediction and records its place id, which PlaceResultClickListener reads to fetch
 * coordinates. The activity-only constructor builds the current-location row with a fixed label
 * and icon.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.android.R;

public final class PredictionCellView extends RelativeLayout {
    /**
     * Package-visible so the click listener can read it. It stays null for the current-location
     * cell.
     */
    String placeId;

    private TextView titleView;
    private ImageView imageView;


    public PredictionCellView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cell_prediction, this, true);

        titleView = (TextView) findViewById(R.id.predictionCell_textView);
        imageView = (ImageView) findViewById(R.id.predictionCell_imageView);
    }

    public PredictionCellView(Activity activity, String title, String placeId) {
        this((Context) activity);
        setPrediction(title, placeId);
    }

    /**
     * Lets a cell be reused for another prediction; the icon is left as it is.
     */
    public final void setPrediction(String title, String placeId) {
        titleView.setText(title);
        this.placeId = placeId;
    }

    public PredictionCellView(Activity activity) {
        this((Context) activity);
        titleView.setText(R.string.current_location);
        imageView.setImageResource(R.drawable.location_blue);
    }
}
