/*
 * Post list for either a city's category or a theme, built on PostListFragment. newInstance sets
 * type, themeId and cityId straight on the fields, so only instances made through it carry what
 * loadPosts needs. loadPosts picks its parameters and endpoint by type and posts the request,
 * passing this fragment as the target for the response. Paging and reloads come in through
 * PostListRefreshListener, and reset puts the navigation bar back when the fragment is shown.
 */
package app.ui;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gartavan.android.fragment.postList.PostListFragment;
import com.loopj.android.http.RequestParams;

/**
 * Fragment for specific category display in content panel.
 * 
 */
public final class CategoryPostListFragment extends PostListFragment implements Resettable {
  /** type of the list, "category" or "theme" */
  String type;
  /** identifier of the theme */
  private Integer themeId;

  /** identifier of the city */
  private Integer cityId;

  /**
   * Instantiates a new CategoryPostListFragment.
   * 
   * @param type
   *          the type
   * @param themeId
   *          the theme id
   * @param cityId
   *          the city id
   * @return the CategoryPostListFragment
   */
  public static CategoryPostListFragment newInstance(String type, Integer themeId, Integer cityId) {
    CategoryPostListFragment fragment = new CategoryPostListFragment();
    fragment.type = type;
    fragment.themeId = themeId;
    fragment.cityId = cityId;
    return fragment;
  }

  @Override
  public final void loadPosts(int page) {
    AppConfig config = AppConfig.getInstance();
    // With no session, uid is sent as "-1", so the field is present on every request.
    RequestParams params =
        new RequestParams("uid", config.session == null ? "-1"
            : String.valueOf(config.session.id));
    String url;
    // Type is compared without regard to case; a value that is neither "category" nor "theme"
    // sends no request at all.
    if (type.equalsIgnoreCase("category")) {
      // cityId must be non-null for category lists, since toString is called on it.
      params.put("cityId", this.cityId.toString());
      params.put("page", String.valueOf(page));
      // The stored content language index, default 1, is mapped through languageCodes, so it must
      // be a valid index into that array.
      int i = LocaleManager.getInstance().prefs.getInt("content_language", 1);
      params.put("locale", LocaleManager.languageCodes[i]);
      url = "https://prod.service.example/clients/getCityPosts";
      PostListResponse response = new PostListResponse();
      HttpPoster.post(params, response, url, this);
    } else if (type.equalsIgnoreCase("theme")) {
      // Theme requests carry only uid and tid and no page, which is why the refresh listener never
      // pages theme lists.
      params.put("tid", themeId.toString());
      url = "https://prod.service.example/clients/getPostsInTheme";
      PostListResponse response = new PostListResponse();
      HttpPoster.post(params, response, url, this);
    }
  }

  @Override
  protected final PullToRefreshBase.OnRefreshListener2 createRefreshListener() {
    return new PostListRefreshListener(this);
  }

  @Override
  protected final ItemListAdapter createAdapter() {
    return new ItemListAdapter(activity);
  }

  @Override
  public final void reset() {
    // The bar is shown with its default background, and only the first of the ten buttons stays
    // visible.
    NavigationBarFragment.setBarHidden(false);
    NavigationBarFragment.setBackgroundStyle(false);
    NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
  }
}
