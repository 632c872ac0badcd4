/*
 * Parses post lists into PostDetail objects, plus themes and hot cities when the reply carries
 * them. The URL stored by load picks the shape: the getPosts URL may return a bare array or an
 * object with posts and optional themes and hotCities, and any other URL returns a bare array.
 * Each post goes through parsePost, and posts it rejects are skipped, so one bad post does not
 * stop the rest.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class PostListResponse extends ApiResponse {
    public ArrayList<PostDetail> posts;
    public ArrayList<IdName> themes;
    public ArrayList<IdLabel> hotCities;

    public PostListResponse() {
        super();
        // Lists are made once in the constructor and never cleared, so a second load appends.
        posts = new ArrayList();
        themes = new ArrayList();
        hotCities = new ArrayList();
    }

    @Override
    protected final void parse() {
        // The comparison is an exact string match that includes the https scheme; a reply from
        // another URL is read as an array even if it is an object, which ends parsing with no
        // posts.
        if (!url.equals("https://prod.service.example/clients/getPosts")) {
            try {
                JSONArray jsonPosts = new JSONArray(body);
                for (int i = 0; i < jsonPosts.length(); i++) {
                    JSONObject jsonPost = jsonPosts.getJSONObject(i);
                    PostDetail post = parsePost(jsonPost);
                    if (post != null) {
                        posts.add(post);
                    }
                }
            } catch (JSONException e) {

            }
        } else {
            try {
                // nextValue reads only the first JSON value, so the type can be checked before
                // choosing a parser; any other value, such as a string or number, yields no posts.
                Object jsonValue = new JSONTokener(body).nextValue();
                if (!(jsonValue instanceof JSONObject)) {
                    if ((jsonValue instanceof JSONArray)) {
                        JSONArray jsonPosts = (JSONArray)jsonValue;
                        for (int i = 0; i < jsonPosts.length(); i++) {
                            JSONObject jsonPost = jsonPosts.getJSONObject(i);
                            PostDetail post = parsePost(jsonPost);
                            if (post != null) {
                                posts.add(post);
                            }
                        }
                    }
                } else {
                    JSONObject jsonObj = (JSONObject)jsonValue;
                    // posts is required; without it nothing is parsed at all, because the themes
                    // and hot cities loops come after this read.
                    JSONArray jsonPosts = jsonObj.getJSONArray("posts");
                    JSONArray jsonThemes = null;
                    // Themes and hot cities are optional: a missing key or non-array value leaves
                    // the array null, and its loop runs zero times.
                    try {
                        jsonThemes = jsonObj.getJSONArray("themes");
                    } catch (Exception e) {

                    }
                    JSONArray jsonHotcities = null;
                    try {
                        jsonHotcities = jsonObj.getJSONArray("hotCities");
                    } catch (Exception e) {

                    }
                    // A malformed theme or hot city throws out of the whole branch before the post
                    // loop starts, so posts stays empty.
                    for (int i = 0; jsonThemes != null && i < jsonThemes.length(); i++) {
                        JSONObject jsonTheme = jsonThemes.getJSONObject(i);
                        IdName theme = new IdName(jsonTheme.getInt("tid"), jsonTheme.getString("image"));
                        themes.add(theme);
                    }
                    for (int i = 0; jsonHotcities != null && i < jsonHotcities.length(); i++) {
                        JSONObject jsonHotCity = jsonHotcities.getJSONObject(i);
                        IdLabel hotCity = new IdLabel(jsonHotCity.getInt("cid"), jsonHotCity.getString("imgPath"));
                        hotCities.add(hotCity);
                    }
                    for (int i = 0; i < jsonPosts.length(); i++) {
                        JSONObject jsonPost = jsonPosts.getJSONObject(i);
                        PostDetail post = parsePost(jsonPost);
                        if (post != null) {
                            posts.add(post);
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    // A post that lacks a required field gives null, and the loops above leave it out.
    private static PostDetail parsePost(JSONObject jsonPost) {
        PostDetail result = null;
        try {
            // Fields read with get are required; if any one is missing or of the wrong type, an
            // exception is thrown and parsePost returns null.
            int postId = jsonPost.getInt("post_id");
            String postIdentifier = jsonPost.getString("post_identifier");
            int spiderIndex = jsonPost.getInt("spiderIndex");
            String title = jsonPost.getString("title");
            String content = jsonPost.getString("content");
            String postTime = jsonPost.getString("post_time");
            // read only so that a post without it is rejected
            jsonPost.getString("scrap_time");
            double longitude = jsonPost.getDouble("longitude");
            double latitude = jsonPost.getDouble("latitude");
            int categoryId = jsonPost.getInt("category_id");
            int postTypeId = jsonPost.getInt("post_type_id");
            String name = jsonPost.getString("name");
            String profileImg = jsonPost.getString("profileImg");
            String link = jsonPost.getString("link");
            String heights = jsonPost.getString("heights");
            String widths = jsonPost.getString("widths");
            // Optional fields take the org.json defaults: an empty string, 0, and NaN for
            // distance.
            String bookmarked = jsonPost.optString("Bookmarked");
            String liked = jsonPost.optString("Liked");
            double distance = jsonPost.optDouble("distance");
            int viewCount = jsonPost.optInt("viewCount");
            int likeCount = jsonPost.optInt("likeCount");
            int bookmarkFolderId = jsonPost.optInt("bookmarkFolderId");
            // A post without its own locale gets the code for the stored content language, which
            // is index 1 when none is stored.
            int contentLanguage = LocaleManager.getInstance().prefs.getInt("content_language", 1);
            String locale = jsonPost.optString("locale", LocaleManager.languageCodes[contentLanguage]);
            String bname = jsonPost.optString("bname");
            // Constructor order differs from read order: latitude comes before longitude, and
            // widths before heights.
            result = new PostDetail(postId, postIdentifier, spiderIndex, title, content, postTime, latitude, longitude, categoryId, postTypeId, name, profileImg, link, widths, heights, bookmarked, liked, distance, viewCount, likeCount, bookmarkFolderId, locale, bname);
        } catch (JSONException e) {

        }
        return result;
    }
}
