/*
 * A selectable tile for an advanced-search picker: an image with rounded corners, a caption and a
 * selection indicator, tied to an int id. The one-argument constructor inflates the layout into
 * the view itself and caches the three children. The full constructor chains to it, so those
 * children exist before the sizing and setContent calls run. Selection state lives on the
 * indicator image rather than on this view, and isSelected and getId are overridden to report that
 * state and the stored id.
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

public final class AdvSearchSelectView extends RelativeLayout {
  // id of the object it represents
  private int id;
  // imageview as button to select
  private AvatarView imageButton;
  // text that display its category title
  private TextView buttonText;
  // indicator when selected
  private ImageView gradient;

  public AdvSearchSelectView(Context context) {
    super(context);
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing this with true attaches the inflated views as children of this layout, which the
    // findViewById calls below rely on.
    inflater.inflate(R.layout.button_adv_search_select, this, true);
    imageButton = (AvatarView) this.findViewById(R.id.advSearchSelect_ImgBtn);
    buttonText = (TextView) this.findViewById(R.id.advSearchSelect_btnTextView);
    gradient = (ImageView) this.findViewById(R.id.advSearchSelect_gradient);
  }

  public AdvSearchSelectView(Activity activity, int id, String imgUrl, String title, int width,
      int height, int textSize) {
    this(activity);
    // set layout parameters
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
    imageButton.setLayoutParams(params);
    imageButton.setCornerRadius(5);
    buttonText.setTextSize(textSize);
    this.setContent(id, imgUrl, title);
  }

  /**
   * Set the view content with id, image and title.
   * 
   * @param id
   *          the id
   * @param imgUrl
   *          the image's url
   * @param title
   *          the title
   */
  public final void setContent(int id, String imgUrl, String title) {
    this.id = id;
    ImageLoader.getInstance().displayImage(imgUrl, new ImageViewAware(imageButton), null, null);
    buttonText.setText(title);
  }

  /**
   * Set state of selected indicator.
   * 
   * @param isSelected
   *          whether the indicator is selected
   */
  public final void setSelectIndicatorState(boolean isSelected) {
    // Only the indicator's selected state changes; isSelected reads it back from there.
    gradient.setSelected(isSelected);
  }

  @Override
  public final boolean isSelected() {
    return gradient.isSelected();
  }

  @Override
  public final int getId() {
    return id;
  }
}
