/*
 * Shows one review: date, author, profile image, a square main image, and a comment area with an
 * input for adding comments. onCreateView builds the views and requests the review's comments.
 * handleAction gets both that list and the list returned after CommentSendListener adds a comment,
 * and rebuilds the comment area each time. review, comments and commentInput are package-visible
 * so both listeners can read them. At most six rows show, with a "view more" link for the full
 * list.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartavan.android.R;
import com.gartavan.android.application.MyApplication;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

public final class ReviewFragment extends BaseFragment implements Resettable {
  // spacing between comment cells
  private int spacing;
  // the review profile
  Profile review;
  /**
   * Listeners are built along with the fragment and hold this instance.
   */
  private CommentsClickListener openCommentsListener = new CommentsClickListener(this);
  // all comments as ArrayList
  ArrayList<Listing> comments;
  // container for comments
  private LinearLayout messageArea;
  // post
  private Button postButton;
  // comment input field
  EditText commentInput;
  private CommentSendListener postListener = new CommentSendListener(this);
  // create new instance while passing in a profile
  public static ReviewFragment newInstance(Profile review) {
    ReviewFragment fragment = new ReviewFragment();
    fragment.review = review;
    return fragment;
  }

  @Override
  public final void reset() {
    NavigationBarFragment.setBarHidden(false);
    NavigationBarFragment.setBackgroundStyle(false);
    // The bar is shown with its default background, and only the first of the ten buttons stays
    // visible.
    NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_review, null);
    // date
    TextView dateView = (TextView) view.findViewById(R.id.review_date);
    dateView.setText(review.postTime);
    // author
    TextView authorView = (TextView) view.findViewById(R.id.review_author);
    authorView.setText(review.username);
    // profile image
    ImageView profileImage = (ImageView) view.findViewById(R.id.review_profileImg);
    // The profile image path ends in the user id, so userId 17 gives "/images/profiles/17.jpg"
    // after the base string.
    String imageUrl =
        String.format("%s/images/profiles/%d.jpg", AppHelper.buildDecodedString(), review.userId);
    ImageLoader.getInstance().displayImage(
        imageUrl, new ImageViewAware(profileImage), null, null);
    // main image
    spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
        this.getResources().getDisplayMetrics());
    ImageView main = (ImageView) view.findViewById(R.id.review_image);
    // The main image is square: the screen width minus spacing on both sides, so a 1080 px wide
    // screen with 20 px spacing gives 1040 x 1040. The bottom margin keeps it one spacing away
    // from what follows.
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(MyApplication.getScreenWidth() - spacing * 2,
            MyApplication.getScreenWidth() - spacing * 2);
    params.setMargins(0, 0, 0, spacing);
    main.setLayoutParams(params);
    String mainImgUrl = String.format("http://prod.service.example/images/%s", review.imagePath);
    ImageLoader.getInstance().displayImage(mainImgUrl, new ImageViewAware(main), null, null);
    // comment area
    messageArea = (LinearLayout) view.findViewById(R.id.review_messageArea);
    // post button
    postButton = (Button) view.findViewById(R.id.review_postBtn);
    postButton.setOnClickListener(postListener);
    // comment input
    commentInput = (EditText) view.findViewById(R.id.review_commentInput);
    // get comments
    RequestParams requestParams = new RequestParams("rid", review.id);
    String url = "http://prod.service.example/clients/getComments";
    CommentListResponse response = new CommentListResponse();
    HttpPoster.post(requestParams, response, url, this);
    return view;
  }

  @Override
  public final void onDestroy() {
    hideKeyboard();
    super.onDestroy();
  }

  @Override
  public final void handleAction(ApiResponse response) {
    // clear text if posted a comment
    if (response.getUrl().equals("http://prod.service.example/clients/addComment")) {
      commentInput.getText().clear();
    }
    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Every response here is treated as a CommentListResponse, both the first load and the one
    // after posting.
    comments = ((CommentListResponse) response).comments;
    // The area is cleared first so each response redraws it from scratch instead of appending
    // duplicate rows.
    messageArea.removeAllViews();
    // With no review message there are up to six comment rows. Otherwise the message takes the
    // first row and up to five comments follow, so the area never exceeds six rows plus the link.
    // For 8 comments and a message, that is the message, 5 comments and "view more".
    if (review.message.isEmpty()) { // no message
      for (int i = 0; i < comments.size() && i < 6; i++) {
        View container = createCommentView(comments.get(i).username, comments.get(i).comment);
        messageArea.addView(container);
      }
      // The link appears only when there are more comments than rows shown, so exactly 6 comments
      // with no message show no link.
      if (comments.size() > 6) {
        // show view more
        TextView moreView = new TextView(activity);
        moreView.setText(getResources().getString(R.string.review_view_comments));
        moreView.setTextColor(getResources().getColor(R.color.content_text));
        moreView.setOnClickListener(openCommentsListener);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageArea.addView(moreView);
      }
    } else { // create view for message
      View container = createCommentView(review.username, review.message);
      messageArea.addView(container);
      for (int i = 0; i < comments.size() && i < 5; i++) {
        View commentContainer = createCommentView(comments.get(i).username, comments.get(i).comment);
        messageArea.addView(commentContainer);
      }
      if (comments.size() > 5) {
        // show view more
        TextView moreView = new TextView(activity);
        moreView.setText(getResources().getString(R.string.review_view_comments));
        moreView.setTextColor(getResources().getColor(R.color.content_text));
        moreView.setOnClickListener(openCommentsListener);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageArea.addView(moreView);
      }
    }
  }

  /**
   * Builds one full-width row whose single TextView shows the author's name in blue, a space, then
   * the comment in the content colour, with a bottom margin of spacing.
   */
  private View createCommentView(String name, String comment) {
    LayoutInflater inflater =
        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View container = inflater.inflate(R.layout.cell_review_message, null);
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 0, spacing);
    container.setLayoutParams(params);
    Spannable authorSpan = new SpannableString(name);
    // The span covers the whole name and is exclusive at both ends, so the space and comment
    // appended after it do not take the name's colour.
    authorSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_text)), 0,
        authorSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    Spannable contentSpan = new SpannableString(comment);
    contentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text)), 0,
        contentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    TextView commentView = (TextView) container.findViewById(R.id.reviewCommentRow_textView);
    commentView.setText(authorSpan);
    commentView.append(" ");
    commentView.append(contentSpan);
    return container;
  }

}
