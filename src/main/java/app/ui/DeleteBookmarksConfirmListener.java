/*
 * Deletes the signed-in user's saved bookmarks once the user confirms. It first reads the user's
 * saved pages into a list, then deletes the matching rows and removes each page's stored images.
 * Finally it posts the user id to a server endpoint and broadcasts DatabaseManager.refreshAction.
 * The SQL text, table and column names, and URL used here all come from
 * DatabaseManager.decryptString applied to entries of DatabaseManager.encodedData.
 */
package app.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartavan.android.application.MyApplication;
import com.gartavan.android.manager.DatabaseManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

final class DeleteBookmarksConfirmListener implements android.content.DialogInterface.OnClickListener
{
    private DeleteBookmarksClickListener owner;

    DeleteBookmarksConfirmListener(DeleteBookmarksClickListener listener)
    {
        owner = listener;
    }

    public final void onClick(android.content.DialogInterface dialog, int which)
    {
        DatabaseManager myDb = DatabaseManager.getInstance();
        AppConfig appConfig = AppConfig.getInstance();
        Comment session = appConfig.session;
        // With no session there is no user id to match, so the whole action is skipped.
        if (session != null)
        {
            int operation_duration = 274;
            // Pages are collected before the delete because once their rows are gone they can no
            // longer be read to find their images.
            ArrayList<PostSummary> pages = new ArrayList<PostSummary>();
            SQLiteDatabase db_readable = myDb.getReadableDatabase();
            String final_str = DatabaseManager.decryptString(operation_duration, DatabaseManager.encodedData[209],
                    DatabaseManager.encodedData[152]);
            // The session id is bound as the query's only argument, so only this user's rows are
            // read.
            Cursor cursor = db_readable.rawQuery(final_str, new String[] { session.id.toString() });
            while ((cursor).moveToNext())
            {
                PostSummary page = DatabaseManager.readPage(cursor);
                pages.add(page);
            }
            cursor.close();

            SQLiteDatabase db_writable = myDb.getWritableDatabase();
            // The same session id is the only argument of the delete's where clause, so the rows
            // removed are those of this user.
            long del = db_writable.delete(
                    DatabaseManager.decryptString(300, 2308, DatabaseManager.encodedData[19]),
                    DatabaseManager.decryptString(300, 418, DatabaseManager.encodedData[11]),
                    new String[] { session.id.toString() });
            // Images are removed only if at least one row was deleted.
            if (del > 0)
            {
                for (PostSummary page : pages)
                {
                    DatabaseManager.deleteImages(page, session.id);
                }
            }

            // The server request and the broadcast that follow run even when no row was deleted.
            RequestParams params = new RequestParams(DatabaseManager.decryptString(302, 2310,
                    DatabaseManager.encodedData[11]), session.id.toString());
            int sample_string = DatabaseManager.encodedData[323];
            int base = 0xB3;
            String url2 = DatabaseManager.decryptString(base | DatabaseManager.keyOffset, 0x7B2 | DatabaseManager.keyOffset, sample_string);
            HttpPoster.post(params, null, url2, myDb);

            String refreshAction = DatabaseManager.refreshAction;

            Intent intent = new Intent(refreshAction);
            // The broadcast goes through the application context, so it does not depend on the
            // settings fragment still being attached.
            MyApplication.getAppContext().sendBroadcast(intent);
        }
    }
}
