/*
 * Parses bookmark folders into two lists of BookmarkItem, each built from category_id, label and
 * thumbnail. The reply shape depends on the URL it came from, which load stores before calling
 * parse.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FolderListResponse extends ApiResponse {
    public ArrayList<BookmarkItem> recent;
    public ArrayList<BookmarkItem> others;

    @Override
    protected final void parse() {
        // Both lists are reset on each parse; a malformed entry stops parsing and keeps the
        // folders read before it.
        recent = new ArrayList();
        others = new ArrayList();
        try {
            // The folder list endpoint answers with an object holding recent and others arrays;
            // any other URL is read as a plain array, which all goes to others and leaves recent
            // empty.
            if (url.equals("http://prod.service.example/clients/getBookmarkFolders")) {
                JSONObject jsonObj = new JSONObject(body);
                JSONArray jsonRecent = jsonObj.getJSONArray("recent");
                // Both keys are required, so if others is missing, recent is not filled either.
                JSONArray jsonOther = jsonObj.getJSONArray("others");
                for (int i = 0; i < jsonRecent.length(); i++) {
                    JSONObject jsonFolder = jsonRecent.getJSONObject(i);
                    BookmarkItem folder = new BookmarkItem(jsonFolder.getInt("category_id"),
                            jsonFolder.getString("label"),
                            jsonFolder.getString("thumbnail"));
                    recent.add(folder);
                }
                for (int i = 0; i < jsonOther.length(); i++) {
                    JSONObject jsonFolder = jsonOther.getJSONObject(i);
                    BookmarkItem folder = new BookmarkItem(jsonFolder.getInt("category_id"),
                            jsonFolder.getString("label"),
                            jsonFolder.getString("thumbnail"));
                    others.add(folder);
                }
            } else {
                JSONArray jsonFolders = new JSONArray(body);
                for (int i = 0; i < jsonFolders.length(); i++) {
                    JSONObject jsonFolder = jsonFolders.getJSONObject(i);
                    BookmarkItem folder = new BookmarkItem(jsonFolder.getInt("category_id"),
                            jsonFolder.getString("label"),
                            jsonFolder.getString("thumbnail"));
                    others.add(folder);
                }
            }
        } catch (JSONException e) {

        }
    }
}
