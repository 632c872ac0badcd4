/*
 * Screen for picking countries, cities and travel types before a search. onResume posts the locale
 * to the countries endpoint, or shows the no-internet view when offline. handleAction takes the
 * parsed CountriesResponse, preselects ids passed in the launching intent, and fills the country
 * and travel type rows with tiles. The selection sets and panels are shared with the click
 * listener objects, which get this fragment at construction. The static helpers build city tiles
 * and swap the city panel with the travel type panel.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gartavan.android.R;
import com.gartavan.android.application.MyApplication;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class CategorySearchFragment extends BaseFragment implements Resettable {
	private ArrayList<Tag> travelTypes;
	private Button tryAgainButton;
	/**
	 * Listeners are created with the fragment itself when the fields are initialized, so they
	 * exist before onCreateView attaches them to views.
	 */
	private RetryClickListener2 tryAgainListener = new RetryClickListener2(this);
	private RelativeLayout noInternetView;
	LinearLayout travelTypeList;
	private SelectionClickListener typeClickListener =
			new SelectionClickListener(this);
	private CategoryClickListener countryClickListener =
			new CategoryClickListener(this);
	FilterSelectClickListener cityClickListener =
			new FilterSelectClickListener(this);
	/**
	 * Ids of selected cities, held as boxed Integers; handleAction seeds it from the intent and
	 * city tiles read it to show their selected state.
	 */
	HashSet selectedPlaceIds = new HashSet();
	/**
	 * Ids of selected travel types; if it holds defaultTypeId, every type tile is drawn as
	 * selected.
	 */
	HashSet selectedTypeIds = new HashSet();
	/**
	 * Added to selectedTypeIds when nothing else was preselected; see the type tile loop in
	 * handleAction.
	 */
	private int defaultTypeId = -1;
	AdvSearchSelectView selectedCategoryView;
	HorizontalScrollView categoryScrollView;
	private LinearLayout countryList;
	LinearLayout cityList;
	private ArrayList<Category> countries;
	/**
	 * Maps a country id to an ArrayList of city Category objects, taken from
	 * CountriesResponse.citiesByCountry.
	 */
	HashMap subCategories;
	ImageView indicatorArrow;
	private ApplyFiltersClickListener searchClickListener =
			new ApplyFiltersClickListener(this);
	RelativeLayout travelTypePopup;
	RelativeLayout cityPanel;
	private ClearSelectionClickListener cityPopupListener =
			new ClearSelectionClickListener(this);
	private CloseScreenClickListener cancelClickListener =
			new CloseScreenClickListener(this);

	public CategorySearchFragment() {
	}

	// Builds the selectable tile for a city; selected state follows selectedPlaceIds.
	static AdvSearchSelectView createCityView(CategorySearchFragment fragment, Category city) {
		String imageUrl = "http://prod.service.example/images/" + city.imageName;
		String name = city.name;
		// Tiles are square with side screen width / 4.5, so a 1080 px wide screen gives (int)240.0
		// = 240 px.
		int size = (int)(MyApplication.getScreenWidth() / 4.5);
		int padding = AppHelper.dpToPx(fragment.activity);
		AdvSearchSelectView cityView = new AdvSearchSelectView(fragment.activity,
				city.id,
				imageUrl,
				name,
				size,
				size,
				12);
		cityView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		cityView.setOnClickListener(fragment.cityClickListener);
		// Selection is read once here, so the tile shows a city as selected only if its id was
		// already in selectedPlaceIds when the tile was built.
		cityView.setSelectIndicatorState(fragment.selectedPlaceIds.contains(city.id));
		cityView.setPadding(0, padding, 0, padding);
		return cityView;
	}

	// Hiding the city popup brings the travel type panel back, and the other way round.
	static void setCityPanelVisibility(CategorySearchFragment fragment, int visibility) {
		Animation slideIn = AnimationUtils.loadAnimation(fragment.activity, R.anim.slide_in_from_bottom);
		Animation slideOut = AnimationUtils.loadAnimation(fragment.activity, R.anim.slide_out_to_bottom);
		Animation fadeIn = AnimationUtils.loadAnimation(fragment.activity, android.R.anim.fade_in);
		Animation fadeOut = AnimationUtils.loadAnimation(fragment.activity, android.R.anim.fade_out);
		// GONE means closing the city popup: the travel type panel slides in from the bottom while
		// the city panel fades out.
		if (visibility == View.GONE) {
			fragment.travelTypePopup.setAnimation(slideIn);
			fragment.travelTypePopup.setVisibility(View.VISIBLE);
			fragment.cityPanel.setAnimation(fadeOut);
			fragment.cityPanel.setVisibility(visibility);
			return;
		}
		// Any other value shows the city panel with a fade and slides the travel type panel out,
		// leaving it GONE.
		fragment.cityPanel.setAnimation(fadeIn);
		fragment.cityPanel.setVisibility(visibility);
		fragment.travelTypePopup.setAnimation(slideOut);
		fragment.travelTypePopup.setVisibility(View.GONE);
	}

	@Override
	public final void reset() {
		// Shows the navigation bar with the plain background style and only the sixth of its ten
		// buttons visible.
		NavigationBarFragment.setBarHidden(false);
		NavigationBarFragment.setBackgroundStyle(false);
		NavigationBarFragment.setButtonVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		View view = inflater.inflate(R.layout.fragment_search_category, container, false);
		countryList = (LinearLayout)view.findViewById(R.id.advSearch_countryList);
		categoryScrollView = (HorizontalScrollView)view.findViewById(R.id.advSearch_horizontalScrollView1);
		cityList = (LinearLayout)view.findViewById(R.id.advSearch_cityList);
		travelTypeList = (LinearLayout)view.findViewById(R.id.advSearch_travelTypeList);
		cityPanel = (RelativeLayout)view.findViewById(R.id.advSearch_cityPopup);
		// The panel background and the confirm button share one listener, so a tap on either is
		// handled the same way.
		cityPanel.setOnClickListener(cityPopupListener);
		((Button)view.findViewById(R.id.advSearch_cityCfmBtn)).setOnClickListener(cityPopupListener);
		travelTypePopup = (RelativeLayout)view.findViewById(R.id.advSearch_traveTypeSel);
		((Button)view.findViewById(R.id.search_searchBtn)).setOnClickListener(searchClickListener);
		indicatorArrow = (ImageView)view.findViewById(R.id.advSearch_arrow);
		((Button)view.findViewById(R.id.advSearch_cancelBtn)).setOnClickListener(cancelClickListener);
		noInternetView = (RelativeLayout)view.findViewById(R.id.advSearch_noInternetView);
		tryAgainButton = (Button)view.findViewById(R.id.noInternet_tryAgain);
		tryAgainButton.setOnClickListener(tryAgainListener);
		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Checked on every resume, so coming back to the screen repeats the request; handleAction
		// skips parts that are already built.
		if (!AppHelper.isNetworkConnected()) {
			noInternetView.setVisibility(View.VISIBLE);
		}
		else {
			noInternetView.setVisibility(View.GONE);
			// The stored ui_language index selects the locale code sent with the request.
			int i = LocaleManager.getInstance().prefs.getInt("ui_language", -1);
			String locale = LocaleManager.languageCodes[i];
			RequestParams params = new RequestParams("locale", locale);
			HttpPoster.post(params,
					new CountriesResponse(),
					"http://prod.service.example/clients/getCountriesAndCitiesAndTypes",
					this);
		}
	}

	@Override
	public final void handleAction(ApiResponse response) {
		// Replies for any other URL are ignored; the casts below rely on this URL being posted
		// with a CountriesResponse, as onResume does.
		if (response.getUrl().equals("http://prod.service.example/clients/getCountriesAndCitiesAndTypes")) {
			Intent intent = activity.getIntent();
			// Built only on the first reply; countries stays non-null afterwards, so a later
			// resume does not add the tiles a second time.
			if (countries == null) {
				countries = ((CountriesResponse)response).countries;
				subCategories = ((CountriesResponse)response).citiesByCountry;
				Set selectedCountryIds = new HashSet();
				// Each place id from the intent is searched for in every country's city list; a
				// match selects the city and marks its country.
				ArrayList placeIds = intent.getIntegerArrayListExtra("placeIds");
				if (placeIds != null) {
					Iterator placeIdIterator = placeIds.iterator();
					while (placeIdIterator.hasNext()) {
						int placeId = ((Integer)placeIdIterator.next()).intValue();
						Iterator entryIterator = subCategories.entrySet().iterator();
						while (entryIterator.hasNext()) {
							Map.Entry entry = (Map.Entry)entryIterator.next();
							ArrayList cities = (ArrayList)entry.getValue();
							Iterator cityIterator = cities.iterator();
							while (cityIterator.hasNext()) {
								Category place = (Category)cityIterator.next();
								if (place.id == placeId) {
									selectedPlaceIds.add(placeId);
									selectedCountryIds.add(entry.getKey());
									// This leaves only the city loop, so the remaining countries
									// are still scanned, and a city id listed under two countries
									// marks both.
									break;
								}
							}
						}
					}
				}
				Iterator countryIterator = countries.iterator();
				while (countryIterator.hasNext()) {
					Category country = (Category)countryIterator.next();
					LinearLayout layout = countryList;
					// Country tiles are squares of screen width / 3.5, e.g. 1080 / 3.5 = 308.57,
					// truncated to 308 px.
					AdvSearchSelectView countryView = new AdvSearchSelectView(activity,
							country.id,
							("http://prod.service.example/images/" + country.imageName),
							country.name,
							(int)(MyApplication.getScreenWidth() / 3.5),
							(int)(MyApplication.getScreenWidth() / 3.5),
							14);
					countryView.setLayoutParams(new LinearLayout.LayoutParams((int)(MyApplication.getScreenWidth() / 3.5),
							(int)(MyApplication.getScreenWidth() / 3.5)));
					countryView.setOnClickListener(countryClickListener);
					// A country is shown as selected only when one of its cities came preselected
					// from the intent.
					countryView.setSelectIndicatorState(selectedCountryIds.contains(country.id));
					layout.addView(countryView);
				}
			}
			if (travelTypes == null) {
				travelTypes = ((CountriesResponse) response).travelTypes;
				// With no typesIds extra, the first type from the server is preselected; otherwise
				// only intent ids that match a server type are kept, and unknown ids are dropped.
				if (intent.getIntegerArrayListExtra("typesIds") == null && travelTypes != null && travelTypes.size() > 0) {
					selectedTypeIds.add(travelTypes.get(0).id);
				} else {
					ArrayList typeIds = intent.getIntegerArrayListExtra("typesIds");
					if (typeIds != null) {
						Iterator typeIdIterator = typeIds.iterator();
						while (typeIdIterator.hasNext()) {
							int typeId = ((Integer)typeIdIterator.next()).intValue();
							Iterator typeIterator = travelTypes.iterator();
							while (typeIterator.hasNext()) {
								Tag type = (Tag)typeIterator.next();
								if (typeId == type.id) {
									selectedTypeIds.add(typeId);
									break;
								}
							}
						}
					}
				}
				// The set is empty here when the extra held no known ids, or when there was no
				// extra and the server sent no types.
				if (selectedTypeIds.size() == 0) {
					selectedTypeIds.add(defaultTypeId);
				}
				Iterator typeIterator = travelTypes.iterator();
				while (typeIterator.hasNext()) {
					Tag type = (Tag)typeIterator.next();
					LinearLayout layout = travelTypeList;
					AdvSearchSelectView typeView = new AdvSearchSelectView(activity,
							type.id,
							("http://prod.service.example/images/" + type.slug),
							type.name,
							(int)(MyApplication.getScreenWidth() / 3.5),
							(int)(MyApplication.getScreenWidth() / 3.5),
							14);
					typeView.setLayoutParams(new LinearLayout.LayoutParams((int)(MyApplication.getScreenWidth() / 3.5),
							(int)(MyApplication.getScreenWidth() / 3.5)));
					typeView.setOnClickListener(typeClickListener);
					// If defaultTypeId is in the set, every tile is selected, so an empty
					// preselection shows all types as chosen.
					typeView.setSelectIndicatorState(selectedTypeIds.contains(defaultTypeId) || selectedTypeIds.contains(type.id));
					layout.addView(typeView);
				}
			}
		}
	}
}
