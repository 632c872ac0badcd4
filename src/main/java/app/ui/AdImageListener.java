/*
 * Once an ad image has loaded, this listener resizes its view to the screen width, with a height
 * taken from the bitmap's size.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;

import com.gartavan.android.application.MyApplication;

final class AdImageListener extends ImageLoadListener {
	private BannerListAdapter adapter;
	
	AdImageListener (BannerListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// AbsListView.LayoutParams is used because BannerListAdapter returns the ad ImageView
		// directly as a list row.
		view.setLayoutParams(new AbsListView.LayoutParams(MyApplication.getScreenWidth(), AppHelper.computeScaledValue(loadedImage.getWidth(), loadedImage.getHeight(), MyApplication.getScreenWidth())));
	}
	
}
