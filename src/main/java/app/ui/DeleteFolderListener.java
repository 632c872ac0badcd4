/*
 * Runs when the user confirms deleting a folder in the dialog built by
 * FolderListFragment.showDeleteDialog. It removes the folder's saved posts and the folder itself
 * from the local database for the current user. It tells the server and deletes each saved post's
 * images only if the folder row was really removed. In every case it then rebuilds the folder
 * grid.
 */
package app.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.gartavan.android.manager.DatabaseManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

final class DeleteFolderListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        DatabaseManager databasemanager = DatabaseManager.getInstance();
        Integer folderIdValue = Integer.valueOf(folderId);
        Integer userId = AppConfig.getInstance().session.id;
        // The post list is read before any delete, so the images of those posts can still be found
        // afterwards.
        ArrayList<PostSummary> posts = databasemanager.loadPages(AppConfig.getInstance().session, folderIdValue);
        SQLiteDatabase writableDatabase = databasemanager.getWritableDatabase();
        if(posts.size() > 0){
            writableDatabase.delete(DatabaseManager.decryptString(300, 2308, DatabaseManager.encodedData[19]), DatabaseManager.decryptString(283, 302, DatabaseManager.encodedData[1785] - 1), new String[] { folderIdValue.toString(), userId.toString() });
        }
        // A count of zero means no local row matched the folder id and user id. The server call
        // and the image cleanup are then skipped, but the grid is still reloaded below.
        if(writableDatabase.delete(DatabaseManager.decryptString(290, 1476, DatabaseManager.encodedData[1785]), DatabaseManager.decryptString(291, 1160, DatabaseManager.encodedData[47]), new String[] { folderIdValue.toString(), userId.toString() }) > 0){
            HttpPoster.post(new RequestParams(DatabaseManager.decryptString(296, DatabaseManager.keyOffset | 0x614, DatabaseManager.encodedData[405]), folderIdValue), new ApiResponse(), DatabaseManager.decryptString(262, 1281, DatabaseManager.encodedData[323]), databasemanager);
            for (PostSummary aPostSummary : posts) {
                DatabaseManager.deleteImages(aPostSummary, userId);
            }
        }
        FolderListFragment.reloadFolders(fragment);
    }

    private FolderListFragment fragment;
    private int folderId;

    DeleteFolderListener(FolderListFragment folderlistfragment, int folderId)
    {
        fragment = folderlistfragment;
        this.folderId = folderId;
    }
}
