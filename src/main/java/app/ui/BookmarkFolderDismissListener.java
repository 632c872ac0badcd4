/*
 * Hides the tapped view and saves a flag in FontSettings' shared preferences marking the bookmark
 * folder as visited.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

final class BookmarkFolderDismissListener implements View.OnClickListener {

    private FolderListFragment owner;

    BookmarkFolderDismissListener(final FolderListFragment owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        v.setVisibility(View.GONE);

        SharedPreferences.Editor editor = FontSettings.getInstance().prefs.edit();
        editor.putBoolean("isBookmarkFolderVisited", true);
        // apply saves asynchronously, so the click handler does not wait on disk.
        editor.apply();
    }

}
