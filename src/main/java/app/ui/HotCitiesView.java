/*
 * Shows a horizontally scrolling strip of city images, one per IdLabel, that pages itself
 * automatically. setHotCities builds an ImageView for each city and starts HotCitiesScrollTask on
 * a static Handler. The task reads hotCities, currentIndex and scrollView directly.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartavan.android.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public final class HotCitiesView extends LinearLayout {
	public HotCitiesView(Activity activity, ArrayList<IdLabel> hotCities,
			HotCityClickListener clickListener) {
		// Chains to the inflating constructor first. It then stores the activity and listener
		// before setHotCities runs, because every ImageView that method creates needs both.
		this(activity);
		this.activity = activity;
		this.clickListener = clickListener;
		setHotCities(hotCities);
	}

	@Override
	protected final void onDetachedFromWindow() {
		// The handler is static and the task posts itself again forever, so without this removal
		// the task would keep running and keep a reference to this view.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	public HotCitiesView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cell_hot_cities, this, true);
		cityContainer = (LinearLayout) findViewById(R.id.hotCities_linearLayout);
		scrollView = (HorizontalScrollView) findViewById(R.id.hotCities_scrollView);
	}

	public final void setHotCities(ArrayList<IdLabel> hotCities) {
		// add cities to scroll view
		this.hotCities = hotCities;
		for (int i = 0; i < hotCities.size(); ++i) {
			ImageView cityImageView = new ImageView(activity);
			// The city id is stored as the view's tag, which is how the shared click listener can
			// tell the cities apart.
			cityImageView.setTag(hotCities.get(i).id);
			String imageUrl = String.format("http://prod.service.example/images%s", hotCities.get(i).imagePath);
			ImageLoader.getInstance().displayImage(imageUrl,
					new ImageViewAware(cityImageView), null, imageListener);
			cityContainer.addView(cityImageView);
			cityImageView.setOnClickListener(clickListener);
		}

		// automatically scroll left to right
		handler.postDelayed(scrollTask, 0);
	}

	/**
	 * One handler is shared by all instances. removeCallbacks clears only the scrollTask of the
	 * instance that calls it.
	 */
	static Handler handler = new Handler();
	private final HotCitiesScrollTask scrollTask = new HotCitiesScrollTask(this);
	private HotCityClickListener clickListener;
	private LinearLayout cityContainer;
	ArrayList<IdLabel> hotCities;
	private HotCityImageListener imageListener = new HotCityImageListener(this);
	private Activity activity;
	int currentIndex = 0;
	HorizontalScrollView scrollView;
}
