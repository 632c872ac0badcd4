/*
 * Parses a JSON array of comments into Listing objects; every field is required, and the first
 * malformed entry ends parsing while keeping the entries already added.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentListResponse extends ApiResponse {
    public ArrayList<Listing> comments;

    public CommentListResponse() {
        // Created once per object, so each load appends to the same list rather than replacing it.
        comments = new ArrayList();
    }

    @Override
    protected final void parse() {
        try {
            JSONArray jsonComments = new JSONArray(body);
            for (int i = 0; i < jsonComments.length(); i++) {
                JSONObject jsonComment = jsonComments.getJSONObject(i);
                Listing comment = new Listing(jsonComment.getInt("cid"),
                        jsonComment.getInt("uid"),
                        jsonComment.getString("username"),
                        jsonComment.getString("profileImage"),
                        jsonComment.getString("commentTime"),
                        jsonComment.getString("comment"));
                comments.add(comment);
            }
        } catch (JSONException e) {

        }
    }
}
