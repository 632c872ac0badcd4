/*
 * Builds a tile like the button variant, but uses a plain TextView and a width computed from the
 * height by AppHelper.scaleToRatio. The three-argument constructor stores the category, sets the
 * name text and loads the image variant with "_rect" inserted, preferring the disk-cached copy.
 * setCountry only replaces the stored category and refreshes neither the image nor the text.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.android.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;

public final class ExplorerCountryView
  extends RelativeLayout
{
  private ImageView countryImage;
  private TextView countryName;
  Category city;

  public ExplorerCountryView(Context context) {
    super(context);
    ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_explorer_country, this, true);
    countryImage = (ImageView)findViewById(R.id.explorer_countryBtn);
    countryName= (TextView)findViewById(R.id.explorer_countryBtn_text);
  }
  
  public ExplorerCountryView(Activity activity, Category city, int height) {
    this(activity);
    this.city = city;
    countryImage.setLayoutParams(new RelativeLayout.LayoutParams(AppHelper.scaleToRatio(height), height));
    // replace acts on every dot, so "paris.jpg" becomes "paris_rect.jpg" and "a.b.jpg" becomes
    // "a_rect.b_rect.jpg".
    String url = "http://prod.service.example/images/"+city.imageName.replace(".", "_rect.");
    
    ImageLoader imageLoader = ImageLoader.getInstance();
    if (imageLoader.configuration == null)
    	throw new IllegalStateException("ImageLoader must be init with configuration before using");
    // Prefer the cached copy on disk when there is one
    File file = imageLoader.configuration.diskCache.get(url);
    if (file.exists())
    	ImageLoader.getInstance().displayImage("file://"+file.getAbsolutePath(), new ImageViewAware(countryImage), null, null);
    else
      	ImageLoader.getInstance().displayImage(url, new ImageViewAware(countryImage), null, null);
    countryName.setText(city.name);
  }
  public final void setCountry(Category city) {
	  this.city = city;
	  }
}
