/*
 * Applies post-list responses to a PostListAdapter, choosing what to do by the request URL. A
 * single-post response replaces the matching item and broadcasts "postUpdated" with its counts and
 * flags. A search response replaces the whole item list. Any other URL changes nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

public final class PostResponseHandler {

  private PostListAdapter adapter;
  private Activity activity;

  public PostResponseHandler(Activity activity, PostListAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }

  /**
   * Handle different functions based on the response.
   * 
   * @param response
   *          the response from the server
   */
  public void handleResponse(ApiResponse response) {
    PostListResponse postList = (PostListResponse) response;
    if (response.getUrl().equals("http://prod.service.example/clients/getPost")) { // single post response
      // Only the first post is used, so this response must hold at least one.
      PostDetail post = postList.posts.get(0);
      // The scan returns at the first match, so a response sends at most one broadcast; with no
      // match, nothing is updated or broadcast.
      for (int i = 0; i < adapter.getCount(); i++) { // look for the corresponding item
        // Ids are compared as numbers, so a post id of 42 matches an item whose id is 42L.
        if (adapter.getItemId(i) == post.getId().intValue()) {
          adapter.setItem(i, post); // update adapter content
          // The broadcast carries the post's locale, counts and bookmark flag for receivers
          // registered for "postUpdated".
          Intent intent = new Intent("postUpdated");
          intent.putExtra("pid", post.getId());
          intent.putExtra("locale", post.getLocale());
          intent.putExtra("view_count", post.viewCount);
          intent.putExtra("like_count", post.likeCount);
          intent.putExtra("isBookmarked", post.bookmarked);
          activity.sendBroadcast(intent);
          return;
        }
      }
    } else if (response.getUrl().equals("https://prod.service.example/clients/search")) { // search result
      adapter.setItems(postList.posts);
      adapter.notifyDataSetChanged();
    }
  }
}
