/*
 * Shows one post as a scrolling column of text and image views built from the post's content
 * string, with a strip of review thumbnails below it, and keeps the shared navigation bar and the
 * post's like, bookmark and count fields in step with server replies and broadcasts. newInstance
 * sets the post and empty image lists, onCreateView finds the views, onActivityCreated registers
 * the broadcast receiver and the share helper, and onStart draws the content once per view, then
 * requests the reviews. Server replies come back through handleAction, which branches on the
 * endpoint that answered, while broadcasts arrive in the receiver. A PostDetail is drawn from
 * server images sized by its stored widths and heights and records a view, while a PostSummary is
 * drawn by renderBlog from stored image files sized only after they load. images and imageUrls
 * share one index with the image view ids, and onDestroy recycles the bitmaps and drops both
 * lists.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.gartavan.android.R;
import com.gartavan.android.activity.MainActivity;
import com.gartavan.android.application.MyApplication;
import com.gartavan.android.manager.DatabaseManager;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostContentFragment extends BaseFragment implements Resettable {

    /**
     * Either a PostDetail or a PostSummary: every branch casts to one when the value is not the
     * other. reloadStoredPost can replace it with a stored PostSummary.
     */
    Post post;
    /**
     * Bitmaps by image index, null until that image's load completes. onDestroy recycles them and
     * sets the list to null, so the load callbacks check for null before storing.
     */
    ArrayList<Bitmap> images;
    /**
     * Stays null until getReviewsByPostId answers. addReview inserts at the front, and each review
     * thumbnail's tag is its index in this list.
     */
    ArrayList<Profile> reviews;
    /**
     * Image picked for a review, set in onActivityResult and cleared after an addReview reply.
     */
    Uri imageUri;
    /**
     * Server image URL for each image index, indexed like images. For a summary it still holds the
     * server URL even though the view loads a local file.
     */
    ArrayList<String> imageUrls;

    /**
     * Read once when the fragment is constructed, defaulting to the first entry of
     * FontSettings.fontSizes; onResume compares it with the current preference to decide whether
     * to restyle the text.
     */
    private Integer fontSize = FontSettings.getInstance().prefs.getInt("contentFontSize", FontSettings.fontSizes[0]);
    private float lineSpacing = 1.25f;

    private BlogNameView blogHeader;
    private View reviewArea;
    private LinearLayout reviewLayout;
    /**
     * Each listener is built once with this fragment and shared by every view it is set on; every
     * content image view carries its image index as its view id.
     */
    private PhotoClickListener contentImageClickListener = new PhotoClickListener(this);
    /**
     * Shared by all review thumbnails; each thumbnail's tag holds its index in reviews.
     */
    private ListItemClickListener reviewImageClickListener = new ListItemClickListener(this);
    private LikeClickListener likeListener = new LikeClickListener(this);
    private BookmarkClickListener2 bookmarkListener = new BookmarkClickListener2(this);
    private PostMapClickListener mapClickListener = new PostMapClickListener(this);
    private DownloadClickListener downloadListener = new DownloadClickListener(this);
    private ImageDetailClickListener blogClickListener = new ImageDetailClickListener(this);
    private PickImageClickListener cameraListener = new PickImageClickListener(this);
    private ReviewSubmitAction postListener = new ReviewSubmitAction(this);
    private ShareClickListener shareListener = new ShareClickListener(this);

    TextView titleView;
    private TextView authorView;
    private TextView dateView;
    private ImageView likeIcon;
    private ImageView viewIcon;
    private TextView likeCountView;
    private TextView viewCountView;

    LinearLayout contentLayout;
    ScrollView scrollView;
    View grayView;
    private ImageView cameraButton;
    private Button postButton;
    EditText commentInput;

    /**
     * Created in onActivityCreated; the lifecycle methods below forward to it, and
     * onActivityResult passes it every result that is not a picked image.
     */
    UiLifecycleHelper uiHelper;

    /**
     * The only place that creates images and imageUrls, so the fragment must be built here:
     * onStart and renderBlog add to both lists without creating them.
     */
    public static PostContentFragment newInstance(Post post) {
        PostContentFragment fragment = new PostContentFragment();

        fragment.images = new ArrayList<Bitmap>();
        fragment.imageUrls = new ArrayList<String>();
        fragment.post = post;

        return fragment;
    }

    /**
     * Sets the shared navigation bar for the current post. reloadStoredPost calls it again after
     * the post becomes a summary, so the buttons follow the new type.
     */
    @Override
    public void reset() {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(false);
        NavigationBarFragment.setShareClickListener(shareListener);

        // The map button shows when either coordinate is non-zero: latitude 0 and longitude 0
        // leave it GONE, latitude 0 and longitude 12.5 make it VISIBLE and set its listener.
        int mapVisibility = View.GONE;
        if (post.getLongitude() != 0 || post.getLatitude() != 0) {
            mapVisibility = View.VISIBLE;
            NavigationBarFragment.setMapClickListener(mapClickListener);
        }

        if (post instanceof PostDetail) {
            PostDetail postDetail = (PostDetail) post;

            // The ten visibility arguments are positional; a detail shows the first, third,
            // fourth, the map slot and the ninth, and wires the bookmark and like listeners.
            NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE,
                    mapVisibility, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
            NavigationBarFragment.setBookmarkClickListener(bookmarkListener);
            NavigationBarFragment.setLikeClickListener(likeListener);
            // The like button follows liked and the bookmark button follows bookmarked.
            // handleAction and the receiver keep these fields in step with the server.
            NavigationBarFragment.setLikeSelected(postDetail.liked);
            NavigationBarFragment.setBookmarkSelected(postDetail.bookmarked);

        } else {
            PostSummary postSummary = (PostSummary) post;

            // The download listener is set only when the button is shown.
            int downloadVisibility;
            // Summaries with their images stored get no download button.
            if (!postSummary.imagesStored) {
                downloadVisibility = View.VISIBLE;
                NavigationBarFragment.setDownloadClickListener(downloadListener);
            } else {
                downloadVisibility = View.GONE;
            }

            NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE,
                    mapVisibility, View.GONE, View.GONE, downloadVisibility, View.VISIBLE, View.GONE);
        }

        // Hidden on every reset.
        grayView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab widget and navigation bar are shown again on each view creation.
        MainActivity.getInstance().getTabWidget().setVisibility(View.VISIBLE);
        NavigationBarFragment.fadeIn();

        // Inflated without a parent, so the root's own layout parameters come from the container
        // that adds it.
        View rootView = inflater.inflate(R.layout.fragment_post_content, null);

        titleView = (TextView) rootView.findViewById(R.id.postContent_title);
        dateView = (TextView) rootView.findViewById(R.id.postContent_date);
        authorView = (TextView) rootView.findViewById(R.id.postContent_author);

        likeIcon = (ImageView) rootView.findViewById(R.id.postContent_likeIcon);
        likeCountView = (TextView) rootView.findViewById(R.id.postContent_likeCnt);

        viewIcon = (ImageView) rootView.findViewById(R.id.postContent_viewIcon);
        viewCountView = (TextView) rootView.findViewById(R.id.postContent_viewCnt);

        scrollView = (ScrollView) rootView.findViewById(R.id.postContent_scrollView);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.postContent_contentLayout);

        grayView = rootView.findViewById(R.id.postContent_grayView);

        // Summaries carry no server counts, so the like and view icons and numbers are hidden;
        // renderBlog still writes "0" into them.
        if (post instanceof PostSummary) {
            likeIcon.setVisibility(View.GONE);
            likeCountView.setVisibility(View.GONE);
            viewIcon.setVisibility(View.GONE);
            viewCountView.setVisibility(View.GONE);
        }

        // Created with the view but added to contentLayout only when the content is drawn, after
        // the source line.
        blogHeader = new BlogNameView(activity);
        blogHeader.setOnClickListener(blogClickListener);

        // Review post UI components
        cameraButton = (ImageView) rootView.findViewById(R.id.postContent_cameraBtn);
        cameraButton.setOnClickListener(cameraListener);
        postButton = (Button) rootView.findViewById(R.id.postContent_postBtn);
        postButton.setOnClickListener(postListener);
        commentInput = (EditText) rootView.findViewById(R.id.postContent_commentInput);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listens for three actions. Registered here and unregistered in onDestroy, so the two
        // calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("postUpdated");
        filter.addAction("loginSuccess");
        filter.addAction(DatabaseManager.refreshAction);
        activity.registerReceiver(receiver, filter);

        // No session callback is given; the fragment forwards its own lifecycle calls to this
        // helper.
        uiHelper = new UiLifecycleHelper(activity, null);
        uiHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 with RESULT_OK is taken as a picked image: its Uri is kept in imageUri
        // and shown on the camera button as a preview. Any other result, including a cancelled
        // pick, goes to the share helper.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            imageUri = data.getData();

            // ImageLoader is given a file URL built from the Uri's path.
            String url = "file://" + imageUri.getPath();
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(cameraButton), null, null);
        } else {
            uiHelper.onActivityResult(requestCode, resultCode, data,
                    new ShareDialogCallback(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The content is drawn once for each view: a restart, as on the way back from the image
        // picker, finds it drawn.
        if (contentLayout.getChildCount() > 0) {
            // drawn already
        } else if (post instanceof PostDetail) {
            PostDetail postDetail = (PostDetail) post;

            // 20 dp in pixels; at density 3 this is 60 px. The top and bottom margins of 10 are
            // raw pixels.
            int margin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
                            .getDisplayMetrics());
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 10, margin, 10);

            titleView.setText(postDetail.getTitle());
            titleView.setEnabled(true);
            authorView.setText(postDetail.getAuthor());
            dateView.setText(postDetail.getDate());
            likeCountView.setText(FormatUtils.formatCompact(postDetail.likeCount));
            viewCountView.setText(FormatUtils.formatCompact(postDetail.viewCount));

            // Splits the content into text pieces and brace tokens, keeping the braces. For
            // "A{img}B{}" the items are "A", "{img}", "B", "{}".
            ArrayList<String> items = new ArrayList<String>();
            String currentString = postDetail.getContent();

            int index;
            do {
                index = currentString.indexOf("{");
                if (index != -1) {
                    items.add(currentString.substring(0, index));
                    currentString = currentString.substring(index);

                    index = currentString.indexOf("}");
                    items.add(currentString.substring(0, index + 1));
                    currentString = currentString.substring(index + 1);
                }
            } while (index != -1);

            // imageCount is the image's position in heights/widths, its view id, and its index in
            // images and imageUrls. These must stay the same number so a click on a view finds its
            // own bitmap and URL.
            int imageCount = 0;
            for (int i = 0; i < items.size(); i ++) {
                // Each "{img}" token gets a server URL from the spider index, the post id and the
                // image index.
                if (items.get(i).equals("{img}")) {
                    String url = String.format("http://prod.service.example/images/spiders/spider%d/%d/%d.jpg",
                            postDetail.getSpiderIndex(), postDetail.getId(), imageCount);
                    try {
                        // Height comes from heights and width from widths at the same index. A
                        // non-numeric entry or a short array lands in the catch below.
                        int height = Integer.parseInt(postDetail.heights[imageCount]);
                        int width = Integer.parseInt(postDetail.widths[imageCount]);

                        // Reserves the slot now, for a token without a view too. ImageIndexCallback
                        // fills it with the bitmap when the load finishes, at once for a bitmap
                        // already in memory.
                        images.add(imageCount, null);
                        imageUrls.add(imageCount, url);

                        // A zero width or height keeps the slot and URL but adds no view;
                        // imageCount still advances, so later view ids still match their indices.
                        if (width != 0 && height != 0) {
                            // Place image view holder
                            AvatarView imageView = new AvatarView(activity);
                            imageView.setId(imageCount);
                            imageView.setScaleType(ScaleType.FIT_XY);
                            imageView.setCornerRadius(5.0f);
                            imageView.setOnClickListener(contentImageClickListener);
                            imageView.setBackgroundColor(getResources().getColor(R.color.image_background));

                            ImageLoader imageLoader = ImageLoader.getInstance();

                            ImageIndexCallback callback = new ImageIndexCallback(imageCount);
                            // The callback stores the bitmap at this index once loaded.
                            imageLoader.displayImage(url, new ImageViewAware(imageView), null, callback);

                            LayoutParams imgParams;

                            // Images narrower than a third of the screen keep their stored size;
                            // wider ones fill the screen width minus both margins, with the height
                            // from AppHelper.computeScaledValue. With a 1080 px screen and 60 px
                            // margins, width 300 stays 300 px (below 360), while width 800 becomes
                            // 960 px wide.
                            if (width < (MyApplication.getScreenWidth() / 3)) {
                                imgParams = new LayoutParams(width, height);
                                imgParams.setMargins(margin, 10, margin, 10);
                            } else {
                                imgParams = new LayoutParams(
                                        MyApplication.getScreenWidth() - margin * 2,
                                        AppHelper.computeScaledValue(width, height,
                                                MyApplication.getScreenWidth() - margin * 2));
                                imgParams.setMargins(margin, 10, margin, 10);
                            }

                            contentLayout.addView(imageView, imgParams);
                        }
                    } catch (Exception e) {
                        // On a parse failure the slot and URL are still added, so the indices of
                        // later images stay aligned.
                        images.add(imageCount, null);
                        imageUrls.add(imageCount, url);
                        Log.e("ContentFragment", "Exception caught when adding ImageView:" + url, e);
                    }

                    imageCount++;

                } else if (!items.get(i).equals("{}")) {
                    // Leading whitespace is stripped and blank pieces are skipped, so whitespace
                    // between tokens adds no empty view.
                    String text = items.get(i).replaceAll("^\\s*", "");
                    if (!text.trim().isEmpty()) {
                        TextView textView = new TextView(activity);
                        textView.setTextColor(getResources().getColor(R.color.content_text));
                        textView.setText(text);
                        textView.setGravity(Gravity.LEFT);
                        textView.setTextSize(fontSize);
                        textView.setLineSpacing(0.0f, lineSpacing);
                        contentLayout.addView(textView, params);
                    }
                }
            }

            // Closing line naming the post's source URL, selectable so it can be copied.
            TextView textView = new TextView(activity);
            textView.setTextColor(getResources().getColor(R.color.content_text));
            textView.setText(activity.getResources().getString(R.string.post_redirected_from) + ": " + postDetail.getUrl());
            textView.setTextSize(fontSize);
            textView.setLineSpacing(0.0f, lineSpacing);
            textView.setTextIsSelectable(true);
            contentLayout.addView(textView, params);

            blogHeader.setBlogName(postDetail.getBaseUrl());
            contentLayout.addView(blogHeader, params);

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // reviewLayout is set only here or in renderBlog; renderReviews does nothing before
            // one of them runs.
            reviewArea = inflater.inflate(R.layout.area_review, null);
            reviewLayout = (LinearLayout) reviewArea.findViewById(R.id.reviewArea_linearLayout);

            LayoutParams footerParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            footerParams.setMargins(margin, 10, margin, 10);
            contentLayout.addView(reviewArea, footerParams);

            // A fixed 130-pixel empty view ends the column.
            View view = new View(activity);
            contentLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, 130));

            // Add view history
            String userId;
            String type;

            // Without a session the device's ANDROID_ID is sent with type "device"; with one, the
            // account id is sent with type "account".
            Comment session = AppConfig.getInstance().session;
            if (session == null) {
                userId = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
                type = "device";
            } else {
                userId = String.valueOf(session.id);
                type = "account";
            }

            RequestParams postParams = new RequestParams("post_id",
                    String.valueOf(post.getId()));
            postParams.put("user_id", userId);
            postParams.put("type", type);
            // The locale, together with the id, identifies the post in
            // every request and broadcast here.
            postParams.put("locale", post.getLocale());

            ApiResponse response = new ApiResponse();
            // The reply reaches handleAction under addViewHistory; "countUpdated" leads to a
            // refreshPost broadcast.
            HttpPoster.post(postParams, response, "http://prod.service.example/clients/addViewHistory", this);
        } else {
            renderBlog((PostSummary) post);
        }

        // Posted 2000 ms later on every start, including restarts that find the content drawn.
        Handler handler = new Handler();
        MarqueeRunnable marqueeRunnable = new MarqueeRunnable(this);
        handler.postDelayed(marqueeRunnable, 2000);

        // Reviews are requested on every start, and the reply replaces the whole list in
        // handleAction.
        RequestParams params = new RequestParams("pid", String.valueOf(post.getId()));
        ApiResponse response = new ReplyListResponse();
        HttpPoster.post(params, response, "http://prod.service.example/clients/getReviewsByPostId", this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only when the preference differs from the size used so far is every direct TextView
        // child of contentLayout resized and its spacing reset; review thumbnails sit inside
        // reviewLayout and are not touched.
        if (fontSize != FontSettings.getInstance().prefs.getInt("contentFontSize", FontSettings.fontSizes[0])) {
            int size = FontSettings.getInstance().prefs.getInt("contentFontSize", FontSettings.fontSizes[0]);

            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) instanceof TextView) {

                    TextView view = (TextView) contentLayout.getChildAt(i);

                    view.setLineSpacing(0.0f, lineSpacing);
                    view.setTextSize(size);
                }
            }
            // Stored so the next resume skips the loop unless the preference changes again.
            fontSize = size;
        }

        // Share helper lifecycle.
        uiHelper.onResume();    // For the fb share UI.
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);     // For the fb share UI.
    }

    @Override
    public void onPause() {
        super.onPause();

        uiHelper.onPause();     // For the fb share UI.
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no broadcast arrives while the lists are being cleared.
        activity.unregisterReceiver(receiver);

        // Recycles each loaded bitmap that is not recycled yet and empties its slot.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i) != null && !images.get(i).isRecycled()) {
                images.get(i).recycle();
                images.set(i, null);
            }
        }

        // Nulling both lists tells load callbacks that finish later not to store their bitmaps.
        images = null;
        imageUrls = null;

        System.gc();

        uiHelper.onDestroy();   // For the fb share UI.
        hideKeyboard();

        super.onDestroy();
    }

    /**
     * Draws a stored summary like onStart draws a detail, but its images come from local files and
     * are sized by ResizingImageCallback after loading, and no view history is sent.
     */
    private void renderBlog(PostSummary post) {
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 10, margin, 10);

        // Display post information
        titleView.setText(post.getTitle());
        // The title scrolls as a marquee up to three times; setSelected is what lets a marquee
        // run.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(3);
        titleView.setSelected(true);

        authorView.setText(post.getAuthor());
        dateView.setText(post.getDate());

        likeCountView.setText("0");
        viewCountView.setText("0");

        ArrayList<String> items = new ArrayList<String>();
        String currentString = post.getContent();

        int index;
        do {
            index = currentString.indexOf("{");
            if (index != -1) {
                items.add(currentString.substring(0, index));
                currentString = currentString.substring(index);

                index = currentString.indexOf("}");
                items.add(currentString.substring(0, index + 1));
                currentString = currentString.substring(index + 1);
            }
        } while (index != -1);

        // Counts stored images only, since "{img}" tokens are skipped when imagesStored is false.
        int imageCount = 0;
        for (int i = 0; i < items.size(); i ++) {
            // Only summaries with their images stored show images. For the rest, "{img}" tokens are dropped, as
            // the else-if excludes them.
            if (items.get(i).equals("{img}") && post.imagesStored) {
                AvatarView imageView = new AvatarView(activity);
                imageView.setId(imageCount);
                imageView.setScaleType(ScaleType.FIT_XY);
                imageView.setCornerRadius(5.0f);
                imageView.setOnClickListener(contentImageClickListener);
                imageView.setBackgroundColor(getResources().getColor(R.color.image_background));

                // Needs a session here. With account 7, spider index 2, post 15 and image 0, the
                // file name is "7-2-15-0.png" in the app's "offline_img" external files folder.
                int id = AppConfig.getInstance().session.id;
                String imageName =
                        String.format("%d-%d-%d-%d.png", id, post.getSpiderIndex(), post.getId(), imageCount);
                String url = "file://"
                        + MyApplication.getAppContext().getExternalFilesDir("offline_img").toString()
                        + "/" + imageName;

                ImageLoader imageLoader = ImageLoader.getInstance();

                ResizingImageCallback callback = new ResizingImageCallback(imageCount);
                // The slot is reserved before displayImage, since the callback may run at once for
                // a cached bitmap and sets this index.
                images.add(imageCount, null);
                imageLoader.displayImage(url, new ImageViewAware(imageView), null, callback);

                String imageUrl = String.format("http://prod.service.example/images/spiders/spider%d/%d/%d.jpg",
                        post.getSpiderIndex(), post.getId(), imageCount);
                // The server URL for the same index is kept even though the view loads the local
                // file.
                imageUrls.add(imageCount, imageUrl);

                // Added without layout parameters; ResizingImageCallback sets size and margins
                // once the bitmap's dimensions are known.
                contentLayout.addView(imageView);

                imageCount++;
            } else if (!items.get(i).equals("{}") && !items.get(i).equals("{img}")) {
                String text = items.get(i).replaceAll("^\\s*", "");
                if (!text.trim().isEmpty()) {
                    TextView textView = new TextView(activity);
                    textView.setTextColor(getResources().getColor(R.color.content_text));
                    textView.setText(text);
                    textView.setGravity(Gravity.LEFT);
                    textView.setTextSize(fontSize);
                    textView.setLineSpacing(0.0f, lineSpacing);
                    contentLayout.addView(textView, layoutParams);
                }
            }
        }

        TextView textView = new TextView(activity);
        textView.setTextColor(getResources().getColor(R.color.content_text));
        textView.setText(activity.getResources().getString(R.string.post_redirected_from) + ": " + post.getUrl());
        textView.setTextSize(fontSize);
        textView.setLineSpacing(0.0f, lineSpacing);
        contentLayout.addView(textView, layoutParams);

        blogHeader.setBlogName(post.getBaseUrl());
        contentLayout.addView(blogHeader, layoutParams);

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        reviewArea = inflater.inflate(R.layout.area_review, null);
        reviewLayout = (LinearLayout) reviewArea.findViewById(R.id.reviewArea_linearLayout);

        LayoutParams footerParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        footerParams.setMargins(margin, 10, margin, 10);
        contentLayout.addView(reviewArea, footerParams);

        View view = new View(activity);
        contentLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, 130));
    }

    /**
     * Rebuilds the thumbnail strip from reviews, so reviews must be set before this runs. An empty
     * list hides the whole review area and a non-empty one shows it.
     */
    private void renderReviews() {
        if (reviewLayout != null) {
            reviewLayout.removeAllViews();

            // Thumbnails are 50 dp squares with a 5 dp right gap; at density 2 this is 100 px and
            // 10 px.
            int size = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            int margin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

            for (int i = 0; i < reviews.size(); i++) {
                AvatarView view = new AvatarView(activity);
                view.setTag(i);
                view.setOnClickListener(reviewImageClickListener);
                view.setScaleType(ScaleType.FIT_XY);
                view.setCornerRadius(5.0f);

                LayoutParams layoutParams = new LayoutParams(size, size);
                layoutParams.setMargins(0, 0, margin, 0);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(getResources().getColor(R.color.image_background));
                reviewLayout.addView(view);

                // Each review's imagePath is appended to the server image path.
                String url = String.format("http://prod.service.example/images/%s", reviews.get(i).imagePath);
                ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), null, null);
            }

            if (reviews.size() == 0) {
                reviewArea.setVisibility(View.GONE);
            } else {
                reviewArea.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sizes a content image view from the loaded bitmap with the same one-third rule as onStart,
     * then stores the bitmap at its index.
     */
    final class ResizingImageCallback extends ImageLoadListener {

        private int index;
        /**
         * Computed once for each callback from the fragment's resources.
         */
        private int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());

        public ResizingImageCallback(int i) {
            index = i;
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            LayoutParams params;

            // A 300 px wide bitmap on a 1080 px screen stays 300 px wide; a 900 px one is
            // stretched to the screen width minus two margins.
            if (loadedImage.getWidth() < (MyApplication.getScreenWidth() / 3)) {
                params = new LayoutParams(
                        loadedImage.getWidth(), loadedImage.getHeight());
            } else {
                params = new LayoutParams(
                        MyApplication.getScreenWidth() - margin * 2,
                        AppHelper.computeScaledValue(loadedImage.getWidth(), loadedImage.getHeight(), MyApplication.getScreenWidth() - margin * 2));
            }
            params.setMargins(margin, 10, margin, 10);
            view.setLayoutParams(params);

            // The base listener runs only after the new size is set.
            super.onLoadingComplete(imageUri, view, loadedImage);

            // Skipped once onDestroy has set images to null.
            if (images != null) {
                images.set(index, loadedImage);
            }
        }
    }

    /**
     * Stores the loaded bitmap at its index; the view's size was already set from the stored
     * widths and heights.
     */
    final class ImageIndexCallback extends ImageLoadListener {

        private int index;

        public ImageIndexCallback(int i) {
            index = i;
        }

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);

            if (images != null) {
                images.set(index, loadedImage);
            }
        }
    }

    /**
     * Branches on the endpoint that answered. The like, view, bookmark and unbookmark replies are
     * handled only when the post is a PostDetail, while the two review replies are handled for any
     * post.
     */
    @Override
    public void handleAction(ApiResponse response) {
        if (post instanceof PostDetail) {
            PostDetail post = (PostDetail) this.post;

            if (response.getUrl().equals("http://prod.service.example/clients/checkIsPostLiked")) {
                // Only a body of exactly "Y" counts as liked; any other body, empty included,
                // clears the flag.
                Boolean result = Boolean.valueOf(response.getBody().equals("Y"));

                if (result) {
                    // Post is liked by user
                    post.liked = true;
                    NavigationBarFragment.setLikeSelected(true);
                } else {
                    // Post is not liked
                    post.liked = false;
                    NavigationBarFragment.setLikeSelected(false);
                }
            } else if (response.getUrl().equals("http://prod.service.example/clients/addViewHistory")) {
                // Only a "countUpdated" body broadcasts refreshPost with this post's id and
                // locale; any other body does nothing.
                if (response.getBody().equals("countUpdated")) {
                    Intent countIntent = new Intent("refreshPost");
                    countIntent.putExtra("post_id", post.getId());
                    countIntent.putExtra("locale", post.getLocale());
                    activity.sendBroadcast(countIntent);
                }
            } else if (response.getUrl().equals("http://prod.service.example/clients/likePost") ||
                    response.getUrl().equals("http://prod.service.example/clients/unlikePost"))   {

                // The endpoint that answered sets liked, whatever the body says, and then
                // refreshPost is broadcast.
                if (response.getUrl().equals("http://prod.service.example/clients/likePost")) {
                    post.liked = true;
                } else {
                    post.liked = false;
                }

                Intent countIntent = new Intent("refreshPost");
                countIntent.putExtra("post_id", post.getId());
                countIntent.putExtra("locale", post.getLocale());
                activity.sendBroadcast(countIntent);

            } else if (response.getUrl().equals("http://prod.service.example/clients/bookmarkPost") ||
                            response.getUrl().equals("http://prod.service.example/clients/bookmarkPostWithNewFolder"))   {

                // Set before the body is read, so it stays true even when success is not 1 or
                // parsing fails.
                post.bookmarked = true;
                NavigationBarFragment.setBookmarkSelected(true);

                try {
                    JSONObject object = new JSONObject(response.getBody());
                    // With success 1, the folder's id, label and thumbnail are read; a missing key
                    // throws a JSONException, caught below.
                    if (object.getInt("success") == 1) {
                        JSONObject folder = object.getJSONObject("folder");

                        int id = folder.getInt("category_id");
                        String name = folder.getString("label");
                        String thumbnail = folder.getString("thumbnail");

                        BookmarkItem categoryItem = new BookmarkItem(id, name, thumbnail);

                        // Only a reply from bookmarkPostWithNewFolder adds the folder to the local
                        // database.
                        if (response.getUrl().equals("http://prod.service.example/clients/bookmarkPostWithNewFolder")) {
                            (DatabaseManager.getInstance().new AddFolder()).execute(new BookmarkItem[]{categoryItem});
                        }

                        // Dismiss listener
                        ImageDismissListener dismissListener = new ImageDismissListener(this,
                                id, thumbnail, name);

                        // Progress dialog
                        ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage(activity.getString(R.string.setting_download_bookmark));
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setProgress(0);
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setOnDismissListener(dismissListener);
                        progressDialog.show();

                        // The "bookmark_image" preference, default false, is passed to storePost
                        // along with the folder id and the current session.
                        DatabaseManager.getInstance().storePost(post, id,
                                FontSettings.getInstance().prefs.getBoolean("bookmark_image", false),
                                AppConfig.getInstance().session, progressDialog);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sent whether or not the body parsed.
                Intent countIntent = new Intent("refreshPost");
                countIntent.putExtra("post_id", post.getId());
                countIntent.putExtra("locale", post.getLocale());
                activity.sendBroadcast(countIntent);

            } else if (response.getUrl().equals("http://prod.service.example/clients/unbookmarkPost"))   {
                Intent countIntent = new Intent("refreshPost");
                countIntent.putExtra("post_id", post.getId());
                countIntent.putExtra("locale", post.getLocale());
                activity.sendBroadcast(countIntent);
            }
        }

        // The first entry of the reply list is the new review. It goes to the front of reviews,
        // the strip is rebuilt, and the input, picked image and camera button are reset.
        if (response.getUrl().equals("http://prod.service.example/clients/addReview")) {
            Profile review = ((ReplyListResponse) response).replies.get(0);

            if (reviews == null) {
                reviews = new ArrayList<Profile>();
            }

            reviews.add(0, review);
            renderReviews();

            commentInput.getText().clear();
            imageUri = null;
            cameraButton.setImageResource(R.drawable.content_camera_btn);

            // Posted to the scroll view so it runs after the rebuilt strip is laid out.
            scrollView.post(new ScrollTopRunnable(this));

        } else if (response.getUrl().equals("http://prod.service.example/clients/getReviewsByPostId")) {
            // Replaces the list wholesale, then rebuilds the strip.
            reviews = ((ReplyListResponse) response).replies;
            renderReviews();
        }
    }

    /**
     * Acts only while the post is a PostDetail; a summary ignores all three actions.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();

            if (getPost(PostContentFragment.this) instanceof PostDetail) {
                if ("postUpdated".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    // -1 for the counts and "" for the locale stand for missing extras.
                    int id = bundle.getInt("pid", -1);
                    String locale = bundle.getString("locale", "");
                    int viewCount = bundle.getInt("view_count", -1);
                    int likeCount = bundle.getInt("like_count", -1);
                    // A missing extra reads as false.
                    Boolean isBookmarked = bundle.getBoolean("isBookmarked");

                    // The broadcast must match both id and locale: pid 15 with "en" updates a post
                    // 15 in "en" but not the same id in another locale.
                    if (getPost(PostContentFragment.this).getId().intValue() == id
                            && getPost(PostContentFragment.this).getLocale().equals(locale)) {
                        // With view_count 120 and no like_count, only the view count and its text
                        // change.
                        if (viewCount != -1) {
                            ((PostDetail) getPost(PostContentFragment.this)).viewCount = viewCount;
                            getViewCountView(PostContentFragment.this).setText(FormatUtils.formatCompact(viewCount));
                        }

                        if (likeCount != -1) {
                            ((PostDetail) getPost(PostContentFragment.this)).likeCount = likeCount;
                            getLikeCountView(PostContentFragment.this).setText(FormatUtils.formatCompact(likeCount));
                        }

                        ((PostDetail) getPost(PostContentFragment.this)).bookmarked = isBookmarked;
                        NavigationBarFragment.setBookmarkSelected(isBookmarked);
                    }
                } else if ("loginSuccess".equals(intent.getAction())) {
                    // After a login the like state is asked for again; the reply lands in
                    // handleAction under checkIsPostLiked.
                    PostContentFragment.requestLikeStatus(PostContentFragment.this);
                } else if (DatabaseManager.refreshAction.equals(intent.getAction())) {
                    ((PostDetail) getPost(PostContentFragment.this)).bookmarked = false;
                    NavigationBarFragment.setBookmarkSelected(false);
                }
            }
        }
    };

    /**
     * Needs a session, since its id is read into an int; sends the post id, account id and locale.
     */
    public static void requestLikeStatus(PostContentFragment fragment) {
        int postId = fragment.post.getId();
        int userId = AppConfig.getInstance().session.id;

        RequestParams requestParams = new RequestParams();
        requestParams.put("pid", String.valueOf(postId));
        requestParams.put("uid", String.valueOf(userId));
        requestParams.put("locale", fragment.post.getLocale());

        ApiResponse response = new ApiResponse();
        HttpPoster.post(requestParams, response, "http://prod.service.example/clients/checkIsPostLiked", fragment);
    }

    /**
     * Needs the fragment's view, since the toast layout's root is looked up in it; shown centred
     * for a short time.
     */
    static void showLikeToast(PostContentFragment fragment) {
        View layout = fragment.activity.getLayoutInflater()
                .inflate(R.layout.toast_like_post,
                        (ViewGroup) fragment.getView().findViewById(R.id.toast_layout_root));
        Toast toast = new Toast(fragment.activity);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Shows the bookmark folder's thumbnail and name for a long duration; also needs the
     * fragment's view.
     */
    static void showBookmarkToast(PostContentFragment fragment, String thumbnailUrl, String folderName) {
        View layout = fragment.activity.getLayoutInflater()
                .inflate(R.layout.toast_bookmark_result,
                        (ViewGroup) fragment.getView().findViewById(R.id.toast_layout_root));
        ImageView thumbnailView = (ImageView) layout.findViewById(R.id.bookmarkToast_thumbnail);
        ImageLoader.getInstance().displayImage(thumbnailUrl, new ImageViewAware(thumbnailView), null, null);
        ((TextView) layout.findViewById(R.id.bookmarkToast_folderName)).setText(folderName);
        Toast toast = new Toast(fragment.activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    static void showFeedDialog(PostContentFragment fragment, String name, String caption, String description,
                               String link, String picture) {
        // The five strings become the feed dialog's parameters under their own names.
        Bundle feedParams = new Bundle();
        feedParams.putString("name", name);
        feedParams.putString("caption", caption);
        feedParams.putString("description", description);
        feedParams.putString("link", link);
        feedParams.putString("picture", picture);
        // Uses the active Facebook session; the result goes to WebShareCompleteListener.
        new WebDialog.FeedDialogBuilder(fragment.activity, com.facebook.Session.getActiveSession(), feedParams)
                .setOnCompleteListener(new WebShareCompleteListener(fragment))
                .build().show();
    }

    // Replaces the post with the copy stored for the current account and redraws the content.
    static void reloadStoredPost(PostContentFragment fragment) {
        // Only runs a lookup when there is a session; without one, or with no row, the post and
        // the screen stay as they are.
        DatabaseManager manager = DatabaseManager.getInstance();
        Integer postId = fragment.post.getId();
        String locale = fragment.post.getLocale();
        Comment session = AppConfig.getInstance().session;
        PostSummary storedPost = null;
        if (session != null) {
            // The query text comes from DatabaseManager.decryptString and takes three arguments in
            // order: post id, locale and account id. Only the first row is read, through readPage.
            Cursor cursor = manager.getReadableDatabase()
                    .rawQuery(DatabaseManager.decryptString(DatabaseManager.keyOffset | 0xb4, 1333,
                            DatabaseManager.encodedData[152]),
                            new String[]{postId.toString(), locale, session.id.toString()});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                storedPost = DatabaseManager.readPage(cursor);
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        if (storedPost != null) {
            fragment.post = storedPost;
            // Views, bitmaps and both lists are cleared so renderBlog starts from an empty layout
            // and image index 0.
            fragment.contentLayout.removeAllViews();
            for (int i = 0; i < fragment.images.size(); i++) {
                if (fragment.images.get(i) != null && !fragment.images.get(i).isRecycled()) {
                    fragment.images.get(i).recycle();
                    fragment.images.set(i, null);
                }
            }
            fragment.images.clear();
            fragment.imageUrls.clear();
            // Redrawn as a summary, then reset so the navigation bar follows the summary's
            // download state.
            fragment.renderBlog((PostSummary) fragment.post);
            fragment.reset();
        }
    }

    /**
     * Static accessors used by the broadcast receiver.
     */
    public static TextView getViewCountView(PostContentFragment fragment) {
        return fragment.viewCountView;
    }

    public static TextView getLikeCountView(PostContentFragment fragment) {
        return fragment.likeCountView;
    }

    public static Post getPost(PostContentFragment fragment) {
        return fragment.post;
    }
}
