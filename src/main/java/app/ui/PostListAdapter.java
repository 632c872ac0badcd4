/*
 * Adapter over the same PostDetail list as ItemListAdapter but shown as PostListCell rows; a
 * recycled row is cast to PostListCell and rebound.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class PostListAdapter extends ItemListAdapter {
	
	public PostListAdapter(Activity _activity) {
		super(_activity);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new PostListCell (activity, items.get(position));
		} else {
			PostListCell v = (PostListCell) convertView;
			v.setPostContent(items.get(position));
		}
		return convertView;
	}

}
