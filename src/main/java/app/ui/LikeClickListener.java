/*
 * Toggles a like on the current post. A signed-out user goes to login and an offline user gets a
 * toast. Otherwise the view's selected state flips and a like or unlike request is posted.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.gartavan.android.R;
import com.gartavan.android.login.MyLoginActivity;
import com.loopj.android.http.RequestParams;

/**
 * User click 'LIKE'
 */
public final class LikeClickListener implements View.OnClickListener {
	LikeClickListener (PostContentFragment fragment) {
		f = fragment;
	}
	@Override
	public final void onClick(View v) {
		// make sure user have logged in
		boolean isLoggedIn = false;
		AppConfig config = AppConfig.getInstance();
		if (config.session != null) {
			isLoggedIn = true;
		}
		if (!isLoggedIn) {
			Intent intent = new Intent(f.activity, MyLoginActivity.class);
			f.startActivity(intent);
			return;
		}

		// make sure the fragment have been in the front
		if (f.getFragmentManager().findFragmentById(R.id.container) instanceof PostContentFragment) {
			if (AppHelper.isNetworkConnected()) {
				final AppConfig appConfig = AppConfig.getInstance();
				final Comment session = appConfig.session;
				// Like and unlike send the same three values (user_id, post_id and locale); only
				// the endpoint differs.
				RequestParams params = new RequestParams("user_id", session.id);
				params.put("post_id", String.valueOf(PostContentFragment.getPost(f).getId()));
				params.put("locale", PostContentFragment.getPost(f).getLocale());
				// Selected means the post is already liked. The state is flipped before the
				// request, so the button changes at once whatever the server replies.
				if (v.isSelected()) {
					v.setSelected(false);
					HttpPoster.post(params, new ApiResponse(),
							"http://prod.service.example/clients/unlikePost", f);
				} else {
					v.setSelected(true);

					// animation
					ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.3f, 1, 1.3f,
							Animation.RELATIVE_TO_SELF, .5f,
							Animation.RELATIVE_TO_SELF, .5f);
					scaleAnimation.setDuration(300);
					v.startAnimation(scaleAnimation);
					PostContentFragment.showLikeToast(f);
					HttpPoster.post(params, new ApiResponse(),
							"http://prod.service.example/clients/likePost", f);
				}
			} else {
				Toast.makeText(f.activity, R.string.no_interent, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	private PostContentFragment f;
}
