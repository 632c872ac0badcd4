/*
 * Runs when a bookmark's delete button is tapped. It posts an unbookmark request for the post,
 * user and locale, and updates the local page record. It then stores a refreshPost intent on the
 * fragment and drops the post from the displayed list.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.gartavan.android.manager.DatabaseManager;
import com.loopj.android.http.RequestParams;

final class DeleteBookmarkClickListener implements View.OnClickListener {

    private BookmarkCell cell;

    DeleteBookmarkClickListener(BookmarkCell bookmarkCell) {
        cell = bookmarkCell;
    }

    public final void onClick(View view) {
        BookmarkFragment fragment = cell.fragment;
        PostSummary summary = cell.post;
        Comment session = AppConfig.getInstance().session;
        RequestParams params = new RequestParams();
        params.put("pid", summary.getId().toString());
        // Requires a session; the user id comes from it.
        params.put("uid", session.id.toString());
        params.put("locale", summary.getLocale());
        HttpPoster.post(params, new ApiResponse(), "http://prod.service.example/clients/unbookmarkPost", fragment);
        DatabaseManager manager = DatabaseManager.getInstance();
        // The local record is looked up by post id, user id and locale, then passed to updatePage
        // together with the user id.
        manager.updatePage(manager.findPage(summary.getId().intValue(), session.id.intValue(), summary.getLocale()), session.id);
        // The intent is only stored here, not sent. It carries the post id and locale for code
        // that reads unbookmarkIntent.
        fragment.unbookmarkIntent = new Intent("refreshPost");
        fragment.unbookmarkIntent.putExtra("post_id", summary.getId());
        fragment.unbookmarkIntent.putExtra("locale", summary.getLocale());
        // The list is updated immediately, without waiting for the server's reply.
        fragment.bookmarks.remove(summary);
        fragment.adapter.notifyDataSetChanged();
    }
}
