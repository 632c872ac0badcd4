/*
 * A list row for one bookmarked post. It shows the date, title, author and an offline thumbnail
 * inside a horizontal scroll view that can slide sideways to reveal a delete button. The
 * constructor inflates the layout and wires three helpers that share this cell's package-private
 * fields. BookmarkTouchListener uses touchStartX, scrollView and deleteButton for the swipe, while
 * BookmarkClickListener and DeleteBookmarkClickListener read post and fragment. setPostContent can
 * be called again to rebind the row to another post.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.android.R;
import com.gartavan.android.application.MyApplication;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class BookmarkCell extends RelativeLayout {

    PostSummary post;
    /**
     * Only the three-argument constructor sets this. Rows built with the Context-only constructor
     * keep it null, yet both click listeners dereference it.
     */
    BookmarkFragment fragment;
    float touchStartX;
    private ImageView image;
    private TextView dateView;
    private TextView titleView;
    private TextView authorView;
    private TextView viewCountView;
    private TextView likeCountView;
    private ImageView likeIcon;
    private ImageView viewIcon;
    private RelativeLayout bookmarkView;
    private BookmarkTouchListener touchListener;
    HorizontalScrollView scrollView;
    ImageView deleteButton;

    public BookmarkCell(Context context) {
        super(context);
        // -1 means no swipe is in progress. BookmarkTouchListener stores the X of the first move
        // here and puts -1 back once a swipe ends.
        touchStartX = -1.0F;
        touchListener = new BookmarkTouchListener(this);
        LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService("layout_inflater");
        layoutinflater.inflate(R.layout.cell_bookmark_list, this, true);
        scrollView = ((HorizontalScrollView) findViewById(R.id.postListCell_scrollView));
        scrollView.setOnTouchListener(touchListener);
        bookmarkView = ((RelativeLayout) findViewById(R.id.postListCell_bookmarkView));
        ViewGroup.LayoutParams layoutparams = bookmarkView.getLayoutParams();
        // Making the content exactly one screen wide pushes the delete button past the right edge,
        // so it appears only when the row is scrolled.
        layoutparams.width = MyApplication.getScreenWidth();
        bookmarkView.setLayoutParams(layoutparams);
        bookmarkView.setOnClickListener(new BookmarkClickListener(this));
        deleteButton = (ImageView) findViewById(R.id.postListCell_deleteBtn);
        deleteButton.setOnClickListener(new DeleteBookmarkClickListener(this));
        image = (ImageView) findViewById(R.id.postListCell_image);
        dateView = (TextView) findViewById(R.id.postListCell_date);
        titleView = (TextView) findViewById(R.id.postListCell_title);
        authorView = (TextView) findViewById(R.id.postListCell_author);
        likeCountView = (TextView) findViewById(R.id.postListCell_likeCnt);
        // The like and view counters and their icons are always hidden on bookmark rows, although
        // setPostContent still writes "0" into both counts.
        likeCountView.setVisibility(View.GONE);
        likeIcon = (ImageView) findViewById(R.id.postListCell_likeIcon);
        likeIcon.setVisibility(View.GONE);
        viewIcon = (ImageView) findViewById(R.id.postListCell_viewIcon);
        viewIcon.setVisibility(View.GONE);
        viewCountView = (TextView) findViewById(R.id.postListCell_viewCnt);
        viewCountView.setVisibility(View.GONE);
    }

    public BookmarkCell(Activity activity, PostSummary postSummary, BookmarkFragment bookmarkFragment) {
        this(activity);
        setPostContent(postSummary);
        // Assigned after setPostContent, which never reads it.
        fragment = bookmarkFragment;
    }

    public final void setPostContent(PostSummary postSummary) {
        // Snaps a row that was swiped open back to its closed position, which matters when the
        // cell is reused for a different post.
        scrollView.smoothScrollTo(0, 0);
        post = postSummary;
        dateView.setText(postSummary.getDate());
        titleView.setText(postSummary.getTitle());
        authorView.setText(postSummary.getAuthor());
        likeCountView.setText("0");
        viewCountView.setText("0");
        // Without a session there is no user id for the file name. No thumbnail is requested, and
        // the image view keeps whatever it showed before.
        if (AppConfig.getInstance().session != null) {
            String thumbnailName = String.format("%d-%d-%d-thumb.png", AppConfig.getInstance().session.id, postSummary.getSpiderIndex(), postSummary.getId());
            String thumbnailUri = (new StringBuilder("file://")).append(MyApplication.getAppContext().getExternalFilesDir("offline_img").toString()).append("/").append(thumbnailName).toString();
            ImageLoader.getInstance().displayImage(thumbnailUri, new ImageViewAware(image), null, null);
        }
    }
}
