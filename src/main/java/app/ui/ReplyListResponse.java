/*
 * Parses a JSON array of replies into Profile objects from rid, uid, username, profileImage,
 * postTime, message and imagePath, all required; the first bad entry ends parsing and keeps
 * earlier replies.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReplyListResponse extends ApiResponse {
    public ArrayList<Profile> replies;

    public ReplyListResponse() {
        // Made in the constructor and never cleared, so repeated loads append.
        replies = new ArrayList();
    }

    @Override
    protected final void parse() {
        try {
            JSONArray jsonReplies = new JSONArray(body);
            for (int i = 0; i < jsonReplies.length(); i++) {
                JSONObject jsonReply = jsonReplies.getJSONObject(i);
                Profile reply = new Profile(jsonReply.getInt("rid"),
                        jsonReply.getInt("uid"),
                        jsonReply.getString("username"),
                        jsonReply.getString("profileImage"),
                        jsonReply.getString("postTime"),
                        jsonReply.getString("message"),
                        jsonReply.getString("imagePath"));
                replies.add(reply);
            }
        } catch (JSONException ignore) {

        }
    }
}
