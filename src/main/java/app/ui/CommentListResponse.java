package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentListResponse extends ApiResponse {
    public ArrayList<Listing> comments;

    public CommentListResponse() {
        comments = new ArrayList();
    }

    @Override
    protected final void parse() {
        try {
            JSONArray jsonCommment = new JSONArray(body);
            for (int i = 0; i < jsonCommment.length(); i++) {
                JSONObject jsonComment = jsonCommment.getJSONObject(i);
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
