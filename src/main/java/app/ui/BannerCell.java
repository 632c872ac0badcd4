/*
 * List row that shows a post's banner thumbnail, title, author, like count and view count. The
 * constructor inflates the layout and finds the views once. setPostContent refills them, so a
 * recycled cell can be bound to another post. The cell's single image listener resizes the image
 * after each load.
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


public final class BannerCell extends RelativeLayout {
	/**
	 * Created once per cell and passed to every load, so each loaded banner is resized to the
	 * screen width.
	 */
	private BannerCellImageListener imageListener = new BannerCellImageListener (this);
	
	private ImageView image;
	private TextView titleText;
	private TextView authorText;
	private TextView likeCountText;
	private TextView viewCountText;
	
	public BannerCell (Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cell_banner, this, true);
		image = (ImageView) findViewById(R.id.bannerCell_Image);
		// Placeholder background that sits behind the image until a bitmap is shown.
		image.setBackgroundResource(R.drawable.default_image);
		titleText = (TextView) findViewById(R.id.bannerCell_title);
		authorText = (TextView) findViewById(R.id.bannerCell_authorTv);
		likeCountText = (TextView) findViewById(R.id.bannerCell_likeCountTv);
		viewCountText = (TextView) findViewById(R.id.bannerCell_viewCountTv);
	} // end BannerCell constructor
	
	public BannerCell(Activity activity, PostDetail content) {
		this (activity);
		setPostContent(content);
	}
	
	public final void setPostContent(PostDetail content) {
		// The spider index and the post id fill the two %d slots; spider index 2 and id 15 give
		// .../spider2/15/thumbnail/banner.jpg.
		String url = String.format("http://prod.service.example/images/spiders/spider%d/%d/thumbnail/banner.jpg", content.getSpiderIndex(), content.getId());
		
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(image), null, imageListener);
		titleText.setText(content.getTitle());
		authorText.setText(content.getAuthor());
		// As in PostListCell, the like counter is filled from likeCount.
		likeCountText.setText(FormatUtils.formatCompact(content.likeCount));
		viewCountText.setText(FormatUtils.formatCompact(content.viewCount));
		
		
	}

} // end BannerCell
