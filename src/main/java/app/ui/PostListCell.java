/*
 * List row for a post showing its date, title, author, like and view counts, an optional distance
 * and a square thumbnail. The constructor inflates the layout and finds the views. setPostContent
 * fills them and can be called again to rebind a recycled cell.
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


public final class PostListCell extends RelativeLayout {
	private ImageView bookmarkCorner;
	private ImageView image;
	private TextView dateText;
	private TextView titleText;
	private TextView authorText;
	private TextView likeCountText;
	private TextView viewCountText;
	private ImageView likeIcon;
	private ImageView viewIcon;
	private ImageView authorIcon;
	private TextView distanceText;
	
	public PostListCell(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cell_post_list, this, true);
		image = (ImageView) findViewById(R.id.postListCell_image);
		// Placeholder background that sits behind the thumbnail until a bitmap is shown.
		image.setBackgroundResource(R.drawable.default_image);
		dateText = (TextView) findViewById(R.id.postListCell_date);
		titleText = (TextView) findViewById(R.id.postListCell_title);
		authorText = (TextView) findViewById(R.id.postListCell_author);
		likeCountText = (TextView) findViewById(R.id.postListCell_likeCnt);
		viewCountText = (TextView) findViewById(R.id.postListCell_viewCnt);
		distanceText = (TextView) findViewById(R.id.postListCell_distance);
		likeIcon = (ImageView) findViewById(R.id.postListCell_likeIcon);
		viewIcon = (ImageView) findViewById(R.id.postListCell_viewIcon);
		authorIcon = (ImageView) findViewById(R.id.postListCell_authorIcon);
		bookmarkCorner = (ImageView) findViewById(R.id.postListCell_bookmarkCorner);
	} // end PostListCell constructor
	
	/**
	 * Accepts a Post, but setPostContent casts it to PostDetail, so the object must be a
	 * PostDetail or a ClassCastException is thrown.
	 */
	public PostListCell(Activity activity, Post content) {
		this (activity);
		setPostContent(content);
	}
	
	public final void setPostContent(Post post) {
		// PostDetail is needed for the likeCount, viewCount and distance fields read below.
		PostDetail content = (PostDetail) post;
		
		dateText.setText(content.getDate());
		titleText.setText(content.getTitle());
		authorText.setText(content.getAuthor());
		
		// The like counter is filled from likeCount.
		likeCountText.setText(FormatUtils.formatCompact(content.likeCount));
		viewCountText.setText(FormatUtils.formatCompact(content.viewCount));
		
		// Double.compare returns 0 only when distance is NaN. In that case the distance text is not
		// touched, so a recycled cell keeps its previous text. With the default locale, 3.14159
		// formats as "3.14 km".
		if (Double.compare(content.distance, Double.NaN) != 0)
			distanceText.setText(String.format("%.2f km", content.distance));
		// The path has the same shape as BannerCell's but ends in square.jpg; spider index 2 and
		// id 15 give .../spider2/15/thumbnail/square.jpg. No listener is passed, so nothing here
		// resizes the view after loading.
		String url = String.format("http://prod.service.example/images/spiders/spider%d/%d/thumbnail/square.jpg", content.getSpiderIndex(), content.getId());
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(image), null, null);
	}

} // end PostListCell
