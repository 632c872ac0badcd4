/*
 * Base list adapter over a list of PostDetail items that shows each item as a BannerCell;
 * subclasses override getView to change the row type. The list is exposed and replaced directly,
 * so callers and the adapter share one list.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
	protected Activity activity;
	
	protected ArrayList <PostDetail> items = new ArrayList<PostDetail>();
	
	public final ArrayList<PostDetail> getItems() {
		return items;
	}
	
	public final void setItems(ArrayList<PostDetail> _items) {
		// Empties the old list before switching to the given one, so a list returned earlier by
		// getItems ends up empty. The new list is not copied.
		items.clear();
		items = _items;
	}
	
	public final void addItems (ArrayList <PostDetail> _items) {
		items.addAll(_items);
	}
	
	public ItemListAdapter(Activity _activity) {
		activity = _activity;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	public final void setItem (int index, PostDetail item) {
		items.set(index, item);
	}
	
	public final void clearItems () {
		items.clear();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new BannerCell (activity, items.get(position));
		} else {
			((BannerCell) convertView).setPostContent(items.get(position));
		}
		return convertView;
	}

}
