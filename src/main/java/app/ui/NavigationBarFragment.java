/*
 * Top navigation bar shared by the app's screens. onCreateView stores the new fragment in a static
 * field, and every static method then acts on that stored instance, so none of them may be called
 * before the bar's view exists. Screens configure the bar through these methods: which buttons
 * show, the background style, selection states and click listeners. Only the back button gets its
 * listener here.
 */
package app.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartavan.android.R;
import com.gartavan.android.activity.MainActivity;

import java.util.Random;

public class NavigationBarFragment extends Fragment {
	/**
	 * Holds the most recently created bar and is replaced each time onCreateView runs.
	 */
	private static NavigationBarFragment instance;
	/**
	 * Random index picked in onCreateView and used for both drawable arrays, so the two arrays
	 * must keep the same length.
	 */
	private static int styleIndex;
	
	private ImageView background;
	private ImageView backButton;
	private ImageView lovePlaceButton;
	private ImageView likeButton;
	private ImageView bookmarkButton;
	private ImageView mapButton;
	private ImageView listButton;
	private ImageView downloadPhotoButton;
	private ImageView searchButton;
	private Button okButton;
	private ImageView shareButton;
	
	/**
	 * Set through setFragmentManager and used by BackButtonListener to pop the back stack; it
	 * stays null until then.
	 */
	FragmentManager fragmentManager;
	
	private RelativeLayout navigationBar;
	private RelativeLayout placeSearchButton;
	
	private static int[] bannerDrawables = { R.drawable.navigation_bar1,
		R.drawable.navigation_bar2 };
	
	private static int[] plainBannerDrawables = {R.drawable.navigation_bar_plain1,
		R.drawable.navigation_bar_plain2};

	/**
	 * Returns the plain background that matches the randomly chosen style, for example
	 * navigation_bar_plain1 when index 0 was picked.
	 */
	public static int getCurrentPlainBackground() {
		return plainBannerDrawables[styleIndex];
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set first so that the static methods reach this instance, though they still need the
		// views found below.
		instance = this;
		
		View root = inflater.inflate(R.layout.navigation_bar, container, false);
		navigationBar = (RelativeLayout) root.findViewById(R.id.navigation_bar);
		// nextInt(2) yields 0 or 1, which picks one of the two banner backgrounds for this bar.
		styleIndex = new Random ()
				.nextInt(bannerDrawables.length);
		background = (ImageView) root.findViewById(R.id.navigationBar_background);
		background.setImageResource(bannerDrawables[styleIndex]);
		
		backButton = (ImageView) root.findViewById(R.id.navigationBar_backBtn);
		backButton.setOnClickListener(new BackButtonListener (this));
		lovePlaceButton = (ImageView) root.findViewById(R.id.navigationBar_lovePlaceBtn);
		likeButton = (ImageView) root.findViewById(R.id.navigationBar_likeBtn);
		bookmarkButton = (ImageView) root.findViewById(R.id.navigationBar_bookmarkBtn);
		shareButton = (ImageView) root.findViewById(R.id.navigationBar_shareBtn);
		mapButton = (ImageView) root.findViewById(R.id.navigationBar_mapBtn);
		listButton = (ImageView) root.findViewById(R.id.navigationBar_listBtn);
		downloadPhotoButton = (ImageView) root.findViewById(R.id.navigationBar_downloadPhotoBtn);
		searchButton = (ImageView) root.findViewById(R.id.navigationBar_serachBtn);
		okButton = (Button) root.findViewById(R.id.navigationBar_okBtn);
		placeSearchButton = (RelativeLayout) root.findViewById(R.id.navigationBar_placeSearchBtn);
		
		return root;
	}

	/**
	 * fadeIn and fadeOut act on the whole fragment view, not only the bar layout, and use the
	 * platform fade animations.
	 */
	public static void fadeOut () {
		Animation anim = AnimationUtils.loadAnimation(instance.getActivity(), android.R.anim.fade_out);
		instance.getView().setAnimation(anim);
		instance.getView().setVisibility(View.GONE);
	}
	
	public static void fadeIn () {
		Animation anim = AnimationUtils.loadAnimation(instance.getActivity(), android.R.anim.fade_in);
		instance.getView().setAnimation(anim);
		instance.getView().setVisibility(View.VISIBLE);
	}
	
	/**
	 * true selects the banner drawable and false the plain one, both at styleIndex, so the style
	 * chosen at creation is kept.
	 */
	public static void setBackgroundStyle (boolean transparent) {
		if (transparent) {
			instance.background.setImageResource(bannerDrawables[styleIndex]);
		} else {
			instance.background.setImageResource(plainBannerDrawables[styleIndex]);
		}
	}
	
	/**
	 * Takes a View visibility constant for each button, in this parameter order; callers such as
	 * AllCommentFragment.reset pass all ten by position.
	 */
	public static void setButtonVisibility (int backBtnVisible
			, int lovePlaceVisible
			, int likeBtnVisible
			, int bookmarkVisible
			, int mapBtnVisible
			, int searchBtnVisible
			, int okBtnVisible
			, int downloadPhotoBtnVisible
			, int shareBtnVisible
			, int listBtnVisible) {
		instance.backButton.setVisibility(backBtnVisible);
		instance.lovePlaceButton.setVisibility(lovePlaceVisible);
		instance.likeButton.setVisibility(likeBtnVisible);
		instance.bookmarkButton.setVisibility(bookmarkVisible);
		instance.mapButton.setVisibility(mapBtnVisible);
		instance.searchButton.setVisibility(searchBtnVisible);
		instance.okButton.setVisibility(okBtnVisible);
		instance.downloadPhotoButton.setVisibility(downloadPhotoBtnVisible);
		instance.shareButton.setVisibility(shareBtnVisible);
		instance.listButton.setVisibility(listBtnVisible);
		// The place search button follows listBtnVisible as well, so it shows and hides together
		// with the list button.
		instance.placeSearchButton.setVisibility(listBtnVisible);
	}
	
	public static void setFragmentManager (FragmentManager _fragmentManager) {
		instance.fragmentManager = _fragmentManager;
	}
	
	public static void setLikeSelected(boolean selected) {
		instance.likeButton.setSelected(selected);
	}
	
	public static void setBookmarkSelected(boolean selected) {
		instance.bookmarkButton.setSelected(selected);
	}
	
	/**
	 * Each listener setter replaces the button's previous listener, because a view holds only one
	 * OnClickListener.
	 */
	public static void setMapClickListener (View.OnClickListener listener) {
		instance.mapButton
				.setOnClickListener(listener);
	}
	
	/**
	 * The list button takes a ShowMapClickListener. The place search button, whose visibility
	 * follows it, gets its own listener through setPlaceSearchClickListener.
	 */
	public static void setListClickListener (ShowMapClickListener listener) {
		instance.listButton
				.setOnClickListener(listener);
	}

	public static void setLikeClickListener (LikeClickListener listener) {
		instance.likeButton
			.setOnClickListener(listener);
	}
	
	public static void setBookmarkClickListener (BookmarkClickListener2 listener) {
		instance.bookmarkButton
			.setOnClickListener(listener);
	}
	
	public static void setOkClickListener (FeedbackSubmitListener listener) {
		instance.okButton
			.setOnClickListener(listener);
	}
	
	public static void setDownloadClickListener (DownloadClickListener listener) {
		instance.downloadPhotoButton
			.setOnClickListener(listener);
	}
	
	public static void setLovePlaceClickListener(SearchClickListener listener) {
		instance.lovePlaceButton.setOnClickListener(listener);
	}
	
	public static void setShareClickListener (ShareClickListener listener) {
		instance.shareButton.setOnClickListener(listener);
	}

	/**
	 * Hides or shows the bar layout and MainActivity's tab widget together, and leaves the rest of
	 * the fragment view as it is.
	 */
	public static void setBarHidden(boolean hidden) {
		if (hidden) {
			instance.navigationBar.setVisibility(View.GONE);
			MainActivity.getInstance().getTabWidget().setVisibility(View.GONE);
		} else {
			instance.navigationBar.setVisibility(View.VISIBLE);
			MainActivity.getInstance().getTabWidget().setVisibility(View.VISIBLE);
		}
	}
	
	public static void setSearchClickListener (AddFragmentClickListener listener) {
		instance.searchButton
			.setOnClickListener(listener);
	}
	
	public static void setPlaceSearchClickListener (PlaceSearchClickListener listener) {
		instance.placeSearchButton.setOnClickListener(listener);
	}
} // end NavigationBarFragment
