/*
 * Adapter for the banner list that mixes three kinds of rows: an optional hot cities header at
 * position 0, an ad image on every seventh row when ads exist, and banner cells for the posts.
 * getCount and getView share the same layout arithmetic, so a change to one needs the same change
 * in the other.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public final class BannerListAdapter extends ItemListAdapter {
	public ArrayList <IdName> ads = new ArrayList<IdName>();
	public ArrayList <IdLabel> featured = new ArrayList<IdLabel>();
	private HotCityClickListener headerClickListener;
	private ThemeClickListener adClickListener;
	private PostClickListener bannerClickListener;
	private AdImageListener imageListener = new AdImageListener(this);
	
	public BannerListAdapter(Activity activity, PostClickListener bannerClickListener, HotCityClickListener headerClickListener, ThemeClickListener adClickListener) {
		super(activity);
		this.headerClickListener = headerClickListener;
		this.adClickListener = adClickListener;
		this.bannerClickListener = bannerClickListener;
	}
	
	@Override
	public final int getCount() {
		int count = items.size();
		if (featured.size() > 0)
			count++; // the hot cities header
		
		// Adds one ad row per six other rows: 12 posts plus the header give 13, then 13/6 = 2
		// more, so 15 rows in total.
		if (ads.size() > 0)
			count += count / 6;
		
		return count;
	}
	
	@Override
	public final Object getItem(int position) {
		return position;
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built for every row, and convertView is never reused.
		if (featured.size() > 0 && position == 0) {
			return new HotCitiesView(activity, featured, headerClickListener);
		} else if (ads.size() > 0 && (position + 1) % 7 == 0) {
			// Ad rows cycle through the ads: position 6 uses ad 0 and position 13 uses ad 1,
			// wrapping around by ads.size().
			int index = (((position + 1) / 7) - 1) % ads.size();
			ImageView v = new ImageView(activity);
			v.setTag(ads.get(index).id);
			String url = String.format("http://prod.service.example/images%s", ads.get(index).imagePath);
			ImageLoader.getInstance().displayImage(url, new ImageViewAware(v), null, imageListener);
			v.setOnClickListener(adClickListener);
			return v;
		} else {
			// Turns a row position into a post index by removing the header and the ad rows before
			// it. With both present, position 7 becomes 7 - (1 + 1) = 5 and position 14 becomes
			// 11.
			if (ads.size() > 0 && featured.size() > 0)
				position = position - ((position / 7) + 1);
			else if (featured.size() > 0)
				position--;
			else if (ads.size() > 0)
				position = position - position / 7; // skip the ad rows before this one
			BannerCell cell = new BannerCell(activity, items.get(position));
			cell.setTag(position);
			cell.setOnClickListener(bannerClickListener);
			return cell;
		}
	}
	
}
