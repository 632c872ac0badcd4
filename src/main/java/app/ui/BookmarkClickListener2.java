/*
 * Handles taps on a post's bookmark button. A signed-out user is sent to the login screen. A
 * selected button removes the bookmark both in the local database and on the server. An unselected
 * button opens the collection picker on top of the post.
 */
package app.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;

import com.gartavan.android.R;
import com.gartavan.android.login.MyLoginActivity;
import com.gartavan.android.manager.DatabaseManager;
import com.loopj.android.http.RequestParams;

/**
 * we check if user have logged in.
 */
public final class BookmarkClickListener2 implements View.OnClickListener {
	BookmarkClickListener2 (PostContentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		// make sure user is signed in
		boolean isLoggedIn = false;
		AppConfig config = AppConfig.getInstance();
		if (config.session != null) {
			isLoggedIn = true;
		}
		// A null session means nobody is signed in, so the login activity is launched and nothing
		// else changes.
		if (!isLoggedIn) {
			Intent intent = new Intent(fragment.activity, MyLoginActivity.class);
			fragment.startActivity(intent);
			return;
		}

		// A selected view marks an already bookmarked post. It is deselected first, so the button
		// updates before the request goes out.
		if (v.isSelected()) { //unbookmark
			v.setSelected(false);
			// remove from database
			final Comment session = AppConfig.getInstance().session;
			final DatabaseManager databaseManager = DatabaseManager
					.getInstance();
			databaseManager.updatePage(databaseManager.findPage(PostContentFragment.getPost(fragment)
							.getId().intValue(),
					session.id.intValue(),
					PostContentFragment.getPost(fragment).getLocale()), session.id);
			// The server gets the same three values used for the local page lookup (post id,
			// session id and locale), all sent as strings.
			RequestParams params = new RequestParams();
			params.put("pid", PostContentFragment.getPost(fragment).getId()
					.toString());
			params.put("uid", session.id.toString());
			params.put("locale",
					PostContentFragment.getPost(fragment).getLocale());

			// remove bookmark
			HttpPoster.post(params, new ApiResponse(),
					"http://prod.service.example/clients/unbookmarkPost", fragment);

			((PostDetail) PostContentFragment.getPost(fragment)).bookmarked = false;
		} else {
			// The picker opens only while a PostContentFragment is the top fragment in the
			// container. Once the picker has been added, it sits on top, so further taps do
			// nothing.
			if (fragment.getFragmentManager().findFragmentById(R.id.container) instanceof PostContentFragment) {
				// bring up the collection dialog
				fragment.grayView.setVisibility(View.VISIBLE);
				FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.fragment_slide_in_up,
						R.anim.fragment_slide_out_up,
						R.anim.fragment_slide_in_up,
						R.anim.fragment_slide_out_up);
				ft.add(R.id.container, BookmarkCollectionFragment.newInstance(fragment, (PostDetail) PostContentFragment.getPost(fragment)));
				// Adding to the back stack lets Back remove the picker, using the third and fourth
				// animations as the pop animations.
				ft.addToBackStack(null);
				ft.commit();
			}
		}
	}
	private PostContentFragment fragment;
}
