/*
 * Opens the full comment list when the "view more" link under a review is clicked.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.gartavan.android.R;

final class CommentsClickListener implements View.OnClickListener {
  private ReviewFragment fragment;

  CommentsClickListener(ReviewFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Add the fragment for viewing all comments when user clicks 'view more'
   */
  @Override
  public final void onClick(View v) {
    FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
    AllCommentFragment commentsFrag = AllCommentFragment.newInstance(fragment.comments);
    // Adding instead of replacing keeps the review in the container underneath, and the back-stack
    // entry lets Back remove the list again. The list passed is the comments held at click time.
    ft.add(R.id.container, commentsFrag);
    ft.addToBackStack(null);
    ft.commit();
  }
}
