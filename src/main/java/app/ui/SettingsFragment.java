/*
 * Builds the settings screen: language, font size, bookmark image and destination preferences plus
 * account actions, some of them shown or hidden by login state. The constructor creates one
 * listener per control and onCreateView attaches them. A receiver registered in onActivityCreated
 * and removed in onDestroyView refreshes the screen on loginSuccess and profileUpdate broadcasts.
 * onActivityResult handles the destination picker, the photo results and the cropper, whose result
 * is uploaded as the avatar. handleAction processes the upload and destination responses, and
 * photoUri carries the crop file between these steps.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.gartavan.android.R;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class SettingsFragment extends BaseFragment implements  Resettable  {
    private BookmarkImageCheckListener bookmarkSwitchListener;
    private ClearCacheClickListener clearCacheClickListener;
    private TermsClickListener declarationClickListener;
    private Button declarationBtn;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    private View divider6;
    private DestinationClickListener destinationClickListener;
    private Button destinationBtn;
    private FontSizeClickListener fontSizeClickListener;
    private ContentLanguageClickListener contentLangClickListener;
    private UiLanguageClickListener uiLangClickListener;
    private DeleteBookmarksClickListener deleteOfflineBookmarkListener;
    private Button deleteOfflineBookmarkBtn;
    private Button clearCacheBtn;
    private OpenFragmentClickListener editAccountClickListener;
    private Button editAccountBtn;
    private Button feedbackBtn;
    private OpenFavoritesClickListener feedbackClickListener;
    private BroadcastReceiver broadcastReceiver;
    private LogoutClickListener logoutClickListener ;
    private Button logoutBtn;
    private Button registerBtn;
    private RegisterClickListener registerClickListener;
    private Button privacyBtn;
    private PrivacyClickListener privacyClickListener;
    private AvatarView avatarView;
    /**
     * These three labels are package-private, so the listeners that receive this fragment can
     * reach them.
     */
    TextView contentFontSizeText;
    TextView contentLangText;
    TextView uiLangText;
    private TextView userNameText;
    private TextView userEmailText;
    private RelativeLayout userInfoLayout;
    private Switch downloadBookmarkSwitch;
    private ImagePickerClickListener avatarClickListener;
    /**
     * Read by the request code 7 result as the photo to crop and by the crop result as the file to
     * upload. startCrop replaces it with the new crop output before starting the cropper.
     */
    Uri photoUri;

    public SettingsFragment() {
        final SettingsFragment settings = this;
        // Inside the receiver, this is the receiver itself, so the outer fragment is reached
        // through settings. profileUpdate leaves the labels alone when no session exists.
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action  = intent.getAction();
                if ("loginSuccess".equals(intent.getAction()))
                    SettingsFragment.setLoggedIn(settings, true);
                else if ("profileUpdate".equals(intent.getAction())) {
                    if (AppConfig.getInstance().session != null) {
                        Comment session = AppConfig.getInstance().session;
                        SettingsFragment.getUserNameText(settings).setText(session.body);
                        SettingsFragment.getUserEmailText(settings).setText(session.author);
                    }
                }
            }
        };
        // Listeners are created once here, before any view exists, so onCreateView attaches the
        // same instances every time the view is recreated.
        this.registerClickListener = new RegisterClickListener(this);
        this.logoutClickListener = new LogoutClickListener(this);
        this.bookmarkSwitchListener = new BookmarkImageCheckListener(this);
        this.uiLangClickListener = new UiLanguageClickListener(this);
        this.contentLangClickListener = new ContentLanguageClickListener(this);
        this.fontSizeClickListener = new FontSizeClickListener(this);
        this.declarationClickListener = new TermsClickListener(this);
        this.privacyClickListener = new PrivacyClickListener(this);
        this.destinationClickListener = new DestinationClickListener(this);
        this.clearCacheClickListener = new ClearCacheClickListener(this);
        this.editAccountClickListener = new OpenFragmentClickListener(this);
        this.feedbackClickListener  = new OpenFavoritesClickListener(this);
        this.deleteOfflineBookmarkListener = new DeleteBookmarksClickListener(this);
        this.avatarClickListener = new ImagePickerClickListener(this);
    }

    /**
     * These static accessors take the fragment explicitly and are what the broadcast receiver
     * calls.
     */
    public static TextView getUserNameText(SettingsFragment settings) {
        return settings.userNameText;
    }

    public static void setLoggedIn(SettingsFragment settings, boolean isLoggedIn) {
        settings.updateLoginViews(isLoggedIn);
    }

    public static TextView getUserEmailText(SettingsFragment settings) {
        return settings.userEmailText;
    }

    @Override
    public final void reset() {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(true);
        // All ten navigation bar buttons are hidden on this screen.
        NavigationBarFragment.setButtonVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, null);
        this.userInfoLayout = ((RelativeLayout) view.findViewById(R.id.setting_userInfo));
        this.userNameText = ((TextView) view.findViewById(R.id.setting_userName));

        this.userEmailText = ((TextView) view.findViewById(R.id.setting_userEmail));
        this.avatarView = ((AvatarView) view.findViewById(R.id.setting_userPicture));
        this.avatarView.setOnClickListener(avatarClickListener);

        this.registerBtn = ((Button) view.findViewById(R.id.setting_registerBtn));
        this.registerBtn.setOnClickListener(this.registerClickListener);
        this.divider2 = view.findViewById(R.id.setting_view2);
        this.uiLangText = ((TextView) view.findViewById(R.id.setting_uiLang));
        this.uiLangText.setOnClickListener(this.uiLangClickListener);
        // Both language preferences are stored as indexes into LocaleManager.languageNames and
        // shown by name.
        int uiLangId  = LocaleManager.getInstance().prefs.
                getInt("ui_language", -1);
        this.uiLangText.setText(LocaleManager.languageNames[uiLangId]);
        this.contentLangText = ((TextView) view.findViewById(R.id.setting_contentLang));
        this.contentLangText.setOnClickListener(this.contentLangClickListener);
        int contentLangId = LocaleManager.getInstance().prefs.
                getInt("content_language", 1);
        this.contentLangText.setText(LocaleManager.languageNames[contentLangId]);
        this.contentFontSizeText = ((TextView) view.findViewById(R.id.setting_contentFonSize));
        this.contentFontSizeText.setOnClickListener(this.fontSizeClickListener);
        FontSettings fontSettings = FontSettings.getInstance();
        // The stored font size is a size value, not an index. indexOfFontSize maps it to its
        // position in the names list, and when nothing is stored the first entry of fontSizes is
        // used.
        int fontSize = fontSettings.prefs.
                getInt("contentFontSize", FontSettings.fontSizes[0]);
        String fontSizeName = FontSettings.getFontSizeNames()[FontSettings.indexOfFontSize(fontSize)];
        this.contentFontSizeText.setText(fontSizeName);
        this.destinationBtn = ((Button) view.findViewById(R.id.setting_destinationBtn));
        this.destinationBtn.setOnClickListener(this.destinationClickListener);
        this.divider3 = view.findViewById(R.id.setting_view3);
        this.downloadBookmarkSwitch = ((Switch) view.findViewById(R.id.setting_downloadBookmarkSwitch));
        this.downloadBookmarkSwitch.setOnCheckedChangeListener(this.bookmarkSwitchListener);
        // The listener is attached before setChecked, so restoring a stored true value also fires
        // bookmarkSwitchListener.
        boolean downloadBookmark  = FontSettings.getInstance().prefs.
                getBoolean("bookmark_image", false);
        this.downloadBookmarkSwitch.setChecked(downloadBookmark);
        this.editAccountBtn = ((Button) view.findViewById(R.id.setting_editAccountBtn));
        this.editAccountBtn.setOnClickListener(this.editAccountClickListener);
        this.divider4 = view.findViewById(R.id.setting_view4);
        this.deleteOfflineBookmarkBtn = ((Button) view.findViewById(R.id.setting_deleteOfflineBookmarkBtn));
        this.deleteOfflineBookmarkBtn.setOnClickListener(this.deleteOfflineBookmarkListener);
        this.clearCacheBtn = ((Button) view.findViewById(R.id.setting_clearCacheBtn));
        this.clearCacheBtn.setOnClickListener(this.clearCacheClickListener);
        this.divider5 = view.findViewById(R.id.setting_view5);
        this.declarationBtn = ((Button) view.findViewById(R.id.setting_declarationBtn));
        this.declarationBtn.setOnClickListener(this.declarationClickListener);
        this.privacyBtn = ((Button) view.findViewById(R.id.setting_privacyBtn));
        this.privacyBtn.setOnClickListener(this.privacyClickListener);
        this.feedbackBtn = ((Button) view.findViewById(R.id.setting_feedbackBtn));
        this.feedbackBtn.setOnClickListener(this.feedbackClickListener);
        this.divider6 = view.findViewById(R.id.setting_view6);
        this.logoutBtn = ((Button) view.findViewById(R.id.setting_logoutBtn));
        this.logoutBtn.setOnClickListener(this.logoutClickListener);
        // This must come after every view field above is assigned, since updateLoginViews touches
        // them all. Logged in means AppConfig holds a session.
        boolean isLoggedIn = AppConfig.getInstance().session != null;
        updateLoginViews(isLoggedIn);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginSuccess");
        intentFilter.addAction("profileUpdate");
        // Registered on the activity, so it must be unregistered in onDestroyView, which this
        // class does.
        activity.registerReceiver(this.broadcastReceiver, intentFilter);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(this.broadcastReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
    /**
     * Switches the account controls between the logged-in and logged-out layouts. It is called
     * from onCreateView and, through setLoggedIn, from the receiver, so the view fields must
     * already be assigned.
     */
    private void updateLoginViews(boolean isLoggedIn) {
        // declarationBtn is hidden in both states.
        this.declarationBtn.setVisibility(View.GONE);
        if (isLoggedIn) {
            // refreshProfileImage builds its URL from the session id, so it may only run in this
            // branch.
            Comment session = AppConfig.getInstance().session;
            refreshProfileImage();
            this.userNameText.setText(session.body);
            this.userEmailText.setText(session.author);

            this.userInfoLayout.setVisibility(View.VISIBLE);
            this.registerBtn.setVisibility(View.GONE);
            this.destinationBtn.setVisibility(View.VISIBLE);
            this.downloadBookmarkSwitch.setVisibility(View.VISIBLE);
            this.editAccountBtn.setVisibility(View.VISIBLE);
            this.divider4.setVisibility(View.VISIBLE);
            this.deleteOfflineBookmarkBtn.setVisibility(View.VISIBLE);
            this.logoutBtn.setVisibility(View.VISIBLE);
            return;
        }
        // When logged out, the register button is the only account control left visible.
        this.userInfoLayout.setVisibility(View.GONE);
        this.registerBtn.setVisibility(View.VISIBLE);
        this.destinationBtn.setVisibility(View.GONE);
        this.downloadBookmarkSwitch.setVisibility(View.GONE);
        this.editAccountBtn.setVisibility(View.GONE);
        this.divider4.setVisibility(View.GONE);
        this.deleteOfflineBookmarkBtn.setVisibility(View.GONE);
        this.logoutBtn.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 comes from DestinationClickListener, 7 expects the photo at photoUri, 6
        // returns the picked image in data, and Crop.REQUEST_CROP comes from startCrop.
        switch (requestCode) {
            case 4: {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Integer> placesList = data.getIntegerArrayListExtra("placeIds");
                    ArrayList<Integer> typesList = data.getIntegerArrayListExtra("typesIds");

                    // Worked example: picked places [3, 7] join to "3,7". An empty list joins to
                    // "" and is then sent as "-1".
                    String placesStr = TextUtils.join(",", placesList);// city
                    String typesStr = TextUtils.join(",", typesList);

                    if(placesStr.isEmpty())
                        placesStr = "-1";
                    if (typesStr.isEmpty())
                        typesStr = "-1";
                    // The update is posted only if either string differs, ignoring case, from
                    // session.status or session.reply. The reply is a LoginResponse, handled in
                    // handleAction.
                    if (!placesStr.equalsIgnoreCase(AppConfig.getInstance().session.status) ||
                            !typesStr.equalsIgnoreCase(AppConfig.getInstance().session.reply) ){

                        RequestParams params = new RequestParams();
                        params.put("places", placesStr);
                        params.put("types", typesStr);
                        AppConfig config = AppConfig.getInstance();
                        params.put("uid", (config.session == null)?"-1":String.valueOf(config.session.id));

                        LoginResponse loginResponse = new LoginResponse();
                        HttpPoster.post(params, loginResponse,
                                "https://prod.service.example/clients/updateFavouritePlaces", this);
                    }
                    return;
                }
                return;
            }
            case 7: {
                // photoUri is null in a fragment that was recreated while the camera ran.
                if (resultCode == Activity.RESULT_OK && photoUri != null) {
                    photoUri.getPath();
                    startCrop(photoUri);
                    return;
                } else
                    return;
            }
            case 6: {
                if ((data != null) && (data.getData() != null)) {
                    data.getData().getPath();
                    // A picked image is cropped straight from the returned URI; startCrop then
                    // points photoUri at a new output file.
                    startCrop(data.getData());
                    return;
                }
                return;
            }
            case Crop.REQUEST_CROP: {
                if (resultCode == Activity.RESULT_OK) {
                    // At this point photoUri names the cropped output that the cropper wrote.
                    if (photoUri != null) {
                        photoUri.getPath();
                        AppConfig config = AppConfig.getInstance();
                        RequestParams params = new RequestParams("uid", (config.session == null)?"-1":String.valueOf(config.session.id));
                        // If the file can't be attached, the error is logged and the post still
                        // goes out with only the uid.
                        try {
                            File file = new File(photoUri.getPath());
                            params.put("profileImage", file);
                        } catch (FileNotFoundException e) {
                            Log.e("SettingFragment", e.getMessage(), e);
                        }
                        HttpPoster.post(params, new ApiResponse(),
                                "https://prod.service.example/clients/addProfileImg", this);
                    }
                    return;
                } else
                    return;
            }
        }
    }

    private void refreshProfileImage() {
        // drop cached copies of the profile image, then load it again:
        String imagePath = String.format("%s/images/profiles/%d.jpg", ServerConfig.getBaseUrl(),
                AppConfig.getInstance().session.id);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        // Both the memory entry and the disk file are dropped, so displayImage below fetches the
        // image again instead of showing the previous avatar after an upload.
        MemoryCacheUtils.removeFromCache(imagePath, imageLoader.configuration.memoryCache);
        ImageLoader diskCacheLoader = ImageLoader.getInstance();
        if (diskCacheLoader.configuration == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        File cacheImage = diskCacheLoader.configuration.diskCache.get(imagePath);
        if (cacheImage != null && cacheImage.exists()) {
            cacheImage.delete();
        }
        ImageLoader.getInstance().displayImage(imagePath, new ImageViewAware(this.avatarView), null, null);
    }
    @Override
    public final void handleAction(ApiResponse response) {
        // Responses are told apart by URL. The avatar upload reloads the image, and every other
        // response is taken to be the destination update and cast to LoginResponse.
        if(response.getUrl() ==  "https://prod.service.example/clients/addProfileImg") {
            refreshProfileImage();
        }
        else {
            LoginResponse loginResponse = (LoginResponse)response;
            // A returned user replaces the session, and the favouritePlacesUpdated broadcast tells
            // listeners that the selection changed.
            if(loginResponse.user != null) {
                AppConfig config = AppConfig.getInstance();
                config.updateSession(loginResponse.user);
                Intent intent = new Intent("favouritePlacesUpdated");
                activity.sendBroadcast(intent);
            }
        }
    }
    private void startCrop(Uri uri) {
        // A new file is made for each crop, and photoUri is set before starting so the crop result
        // reads this file.
        File file = createImageFile();
        // Without a picture directory there is nowhere to crop to.
        if (file == null)
            return;
        photoUri = Uri.fromFile(file);

        CropIntentBuilder builder = new CropIntentBuilder(uri);
        builder.intent.putExtra("output", photoUri);
        // fix aspect ratio to 1:1:
        builder.intent.putExtra("aspect_x", 1);
        builder.intent.putExtra("aspect_y", 1);

        Activity activity = this.activity;
        builder.intent.setClass(activity, CropImageActivity.class);
        // The request code Crop.REQUEST_CROP selects the upload branch of onActivityResult.
        activity.startActivityForResult(builder.intent, Crop.REQUEST_CROP);
    }

    /**
     * @return a new timestamped image file, or null if the directory can't be created
     */
    static File createImageFile() {
        // Files go in a travelapp folder under the shared public Pictures directory, which is
        // created on first use.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "travelapp");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs())
                return null;
        }
        // Names take the form IMG_yyyyMMdd_HHmmss.jpg in the default time zone, so two calls
        // within one second return the same path. The file itself is not created here.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }
}
