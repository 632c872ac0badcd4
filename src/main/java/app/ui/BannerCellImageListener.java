/*
 * Once a banner image has loaded, this listener sets its view to the screen width and a height
 * from AppHelper.computeScaledValue.
 */
package app.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.gartavan.android.application.MyApplication;


final class BannerCellImageListener extends ImageLoadListener {
	private BannerCell cell;
	
	BannerCellImageListener (BannerCell cell) {
		this.cell = cell;
	}
	
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// RelativeLayout.LayoutParams is used because the image sits inside BannerCell's
		// RelativeLayout.
		view.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.getScreenWidth(), AppHelper.computeScaledValue(loadedImage.getWidth(), loadedImage.getHeight(), MyApplication.getScreenWidth())));
	}
	
}
