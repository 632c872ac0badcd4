package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.android.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class CommentCell extends RelativeLayout {
	
	private ImageView profileImage;
	private TextView authorNameText;
	private TextView messageText;

	/**
	 * Inflates cell_all_comment into this view, then caches its children.
	 */
	public CommentCell(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cell_all_comment, this, true);
		profileImage = (ImageView) findViewById(R.id.allCommentCell_profileImg);
		authorNameText = (TextView) findViewById(R.id.allCommentCell_authorName);
		messageText = (TextView) findViewById(R.id.allCommentCell_message);
	} // end CommentCell constructor

	public CommentCell(Activity activity, Listing content) {
		this (activity);
		setComment (content);
	}
	
	public final void setComment (Listing content) {
		// The prefix comes from AppHelper.buildDecodedString(), and the file is named after
		// content.userId. For example, userId 7 gives .../images/profiles/7.jpg.
		String url = String.format("%s/images/profiles/%d.jpg", AppHelper.buildDecodedString(), content.userId);

		ImageLoader.getInstance().displayImage(url, new ImageViewAware(profileImage), null, null);
		// The author name is taken from username, and the message from comment.
		authorNameText.setText(content.username);
		messageText.setText(content.comment);
	}
}
