/*
 * Builds a tile that shows one category's image and name. The one-argument constructor inflates
 * the shared layout and finds the image and text views. The four-argument constructor then sizes
 * the image and calls setCity. setCity stores the category, builds the image address from its
 * imageName, and shows the disk-cached file when one exists, or the remote image when none does.
 * The ImageLoader instance must be configured before any call to setCity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartavan.android.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;

public final class ExplorerCountryButton
  extends RelativeLayout
{
  private ImageView countryImage;
  private LetterSpacingTextView countryName;
  /**
   * Package-visible so that code in this package can read the tile's category; setCity is what
   * sets it here.
   */
  Category city;

  public ExplorerCountryButton(Context context) {
    super(context);
    ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_explorer_country, this, true);
    countryImage = (ImageView)findViewById(R.id.explorer_countryBtn);
    countryName= (LetterSpacingTextView)findViewById(R.id.explorer_countryBtn_text);
  }
  
  public ExplorerCountryButton(Activity activity, Category city, int width, int height) {
    this(activity);
    countryImage.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    setCity(city);
  }

  public final void setCity(Category city) {
    this.city = city;
    String url = "http://prod.service.example/images/"+city.imageName;
    
    ImageLoader imageLoader = ImageLoader.getInstance();
    if (imageLoader.configuration == null)
    	throw new IllegalStateException("ImageLoader must be init with configuration before using");
    // Prefer the cached copy on disk when there is one
    File file = imageLoader.configuration.diskCache.get(url);
    if (file.exists())
    	ImageLoader.getInstance().displayImage("file://"+file.getAbsolutePath(), new ImageViewAware(countryImage), null, null);
    else
    	ImageLoader.getInstance().displayImage(url, new ImageViewAware(countryImage), null, null);
    this.countryName.setText(city.name);
  }
}
