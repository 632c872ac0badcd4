/*
 * Runs the explorer home screen: a banner that cycles through the root categories and a row with
 * one view per category. onCreateView registers LayoutListener, which wires the banner switchers
 * once the top layout has a size, and shows a tutorial overlay on the first visit. onResume
 * requests the root categories, and handleAction stores them, rebuilds the row and starts
 * TopCountryRotator on the shared handler. onStart and onStop start and stop that loop. Tapping a
 * category calls openCategory, which stacks the next screen.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import com.gartavan.android.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ExplorerFragment extends BaseFragment implements Resettable {

	/**
	 * A single handler shared by every instance. onStop removes the rotator from it so the banner
	 * stops advancing; onStart posts it again once a list is loaded.
	 */
	static Handler handler = new Handler();
	
	/**
	 * Read by TopCountryRotator on every tick; handleAction points it at the list from the
	 * response.
	 */
	ArrayList<Category> rootCategories = new ArrayList<Category>();
	/**
	 * Index of the category in the banner. The rotator advances it before reading, so with three
	 * categories the first tick shows index 1 and later ticks give 2, 0, 1 and so on.
	 */
	int rotateIndex;
	
	/**
	 * The three switchers and the image target stay null until LayoutListener assigns them after
	 * the first layout.
	 */
	TextSwitcher countryNameSwitcher;
	TextSwitcher countryDescSwitcher;
	ImageSwitcher topImageSwitcher;
	ImageTarget topImageTarget;
	ImageView tutorialView;
	
	RelativeLayout topLayout;
	/**
	 * Height of topLayout as measured in LayoutListener; the banner image is sized from it.
	 */
	int layoutHeight;
	private RelativeLayout noInternetView;
	private Button tryAgainButton;
	private ProgressBar progressBar;
	
	/**
	 * One Runnable instance per fragment, so the handler's removeCallbacks in onStop removes
	 * exactly what was posted.
	 */
	private TopCountryRotator rotator = new TopCountryRotator(this);
	private ExplorerCountryClickListener categoryClickListener =
			new ExplorerCountryClickListener(this);
	private ExplorerResumeClickListener retryListener =
			new ExplorerResumeClickListener(this);

    // categories with children open as a city grid, the others as a post list
    void openCategory(Category category) {
        // For example, a category with id 12 and childCount 0 opens a CityPostsFragment with
        // cityId 12.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        BaseFragment fragment;
        if (category.childCount > 0) {
            CityFragment cityFragment = new CityFragment();
            cityFragment.cid = category.id;
            fragment = cityFragment;
        } else {
            CityPostsFragment postsFragment = new CityPostsFragment();
            postsFragment.cityId = category.id;
            fragment = postsFragment;
        }
        // The new screen is added over the explorer, and the transaction goes on the back stack,
        // so Back returns here.
        transaction.add(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows the navigation bar with the alternate background style and only the sixth of its ten
     * button slots visible.
     */
    @Override
    public void reset() {
        NavigationBarFragment.setBarHidden(false);
        NavigationBarFragment.setBackgroundStyle(true);

        NavigationBarFragment.setButtonVisibility(View.GONE, View.GONE, View.GONE, View.GONE,
                                                  View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_explorer,
				container, false);
	
		topLayout = (RelativeLayout) view.findViewById(R.id.explorer_relativeLayout);
		// The switchers can only be sized once topLayout has a height, so that setup waits for a
		// global layout pass.
		topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

		tutorialView = (ImageView) view.findViewById(R.id.explorer_tutorial);
		SharedPreferences prefs = FontSettings.getInstance().prefs;
		// While the flag is false or missing, the tutorial overlay is shown and a tap on it goes
		// to ExplorerDismissListener.
		boolean isExplorerVisited = prefs.getBoolean("isExplorerVisited", false);
		if (! isExplorerVisited) {
			tutorialView.setVisibility(View.VISIBLE);
            ExplorerDismissListener dismissListener = new ExplorerDismissListener(this);
            tutorialView.setOnClickListener(dismissListener);
		}
		
		progressBar = (ProgressBar) view.findViewById(R.id.explorer_progressBar);
		// The spinner stays until handleAction hides it.
		progressBar.setVisibility(View.VISIBLE);
		noInternetView = (RelativeLayout) view.findViewById(R.id.explorer_noInternetView);
		tryAgainButton = (Button) view.findViewById(R.id.noInternet_tryAgain);
		tryAgainButton.setOnClickListener(retryListener);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

        // When offline, no request is made; the retry button's ExplorerResumeClickListener handles
        // the try-again tap.
        if (! AppHelper.isNetworkConnected()) {
            noInternetView.setVisibility(View.VISIBLE);
            return;
        } else {
            noInternetView.setVisibility(View.GONE);
        }

        LocaleManager lm = LocaleManager.getInstance();
        // As in CityFragment, the preference must hold an index, because the -1 default throws
        // ArrayIndexOutOfBoundsException.
        int idx = lm.prefs.getInt("ui_language", -1);
        String locale = LocaleManager.languageCodes[idx];

        RequestParams params = new RequestParams("locale", locale);
        String url = "http://prod.service.example/clients/getRootCategories";
        HttpPoster.post(params, new CountryListResponse(), url, this);
	}

    @Override
    public void onStart() {
        super.onStart();
        // The loop restarts only once categories exist; the first start after loading comes from
        // handleAction. A delay of 0 runs the rotator on the next pass of the main message queue.
        if (rootCategories.size() > 0) {
            handler.postDelayed(rotator, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The handler is static and shared, but removeCallbacks only drops this fragment's
        // rotator.
        handler.removeCallbacks(rotator);
    }

    @Override
    public void handleAction(ApiResponse response) {
        // This relies on LayoutListener having already set topImageSwitcher.
        topImageSwitcher.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // As in CityFragment, only the sizes are compared, so a reply with the same number of
        // categories leaves both the banner and the row as they were.
        if (rootCategories.size() != ((CountryListResponse) response).countries.size()) {
            // The rotator is started when the first non-empty list arrives, and by onStart after a
            // stop. Later changes in size reuse the loop that is already running.
            if (rootCategories.size() == 0) {
                handler.postDelayed(rotator, 0);
            }

            // The rotator reads the field each time it runs, so it picks up the new list on its
            // next tick.
            rootCategories.clear();
            rootCategories = ((CountryListResponse) response).countries;

            // The row is rebuilt from scratch, and each view is sized from the row's height at
            // this moment, which is 0 if the row has not been laid out yet.
            LinearLayout linearLayout = (LinearLayout) getView().findViewById(
                    R.id.explorer_linearLayout1);
            linearLayout.removeAllViews();
            for (int i = 0; i < rootCategories.size(); i++) {
                Category category = rootCategories.get(i);
                ExplorerCountryView countryView = new ExplorerCountryView(activity, category,
                        linearLayout.getHeight());
                // All category views share one listener instance.
                countryView.setOnClickListener(categoryClickListener);
                linearLayout.addView(countryView);
            }
        }
    }

    /**
     * Lets the image loader draw into the banner's ImageSwitcher. It reports the switcher's id and
     * size with FIT_INSIDE scaling, and each image it receives goes through setImageDrawable, so
     * the fade animations set in LayoutListener play.
     */
    public final class ImageTarget implements ImageAware {
        private ImageSwitcher switcher;
        private ExplorerFragment explorer = ExplorerFragment.this;

        public ImageTarget(ImageSwitcher switcher) {
            this.switcher = switcher;
        }
        @Override
        public int getId() {
            return switcher.getId();
        }
        @Override
        public int getHeight() {
            return switcher.getHeight();
        }
        @Override
        public int getWidth() {
            return switcher.getWidth();
        }
        @Override
        public ViewScaleType getScaleType() {
            return ViewScaleType.FIT_INSIDE;
        }
        @Override
        public View getWrappedView() {
            return null;
        }
        @Override @SuppressWarnings("deprecation")
        public boolean setImageBitmap(Bitmap bitmap) {
            // The fragment's resources give the drawable the screen density.
            BitmapDrawable d = new BitmapDrawable(explorer.getResources(), bitmap);
            switcher.setImageDrawable(d);
            return true;
        }
        @Override
        public boolean isCollected() {
            // The switcher is never reported as collected.
            return false;
        }
        @Override
        public boolean setImageDrawable(Drawable drawable) {
            switcher.setImageDrawable(drawable);
            return true;
        }
    }
}
