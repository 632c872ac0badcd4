/*
 * Resizes each loaded city image to the full screen width. Its height comes from
 * AppHelper.computeScaledValue, given the bitmap's width, the bitmap's height and that screen
 * width.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.gartavan.android.application.MyApplication;

final class HotCityImageListener extends ImageLoadListener {
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			MyApplication.getScreenWidth(),
			AppHelper.computeScaledValue(
				bitmap.getWidth(), bitmap.getHeight(),
				MyApplication.getScreenWidth()));
		// Full-width pages match the screen-width step that HotCitiesScrollTask scrolls by, so
		// each step lands exactly on the next city.
		view.setLayoutParams(params);
	}
	HotCityImageListener (HotCitiesView hotCitiesView) {
		this.hotCitiesView = hotCitiesView;
	}
	private HotCitiesView hotCitiesView;
}
