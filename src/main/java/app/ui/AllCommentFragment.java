/*
 * Shows a list of comments passed in at creation. newInstance stores them in the arguments,
 * onCreateView reads them back into the comments field, and the inner adapter serves its rows from
 * that field. reset sets up the shared navigation bar for this screen.
 */
package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gartavan.android.R;

import java.util.ArrayList;

public final class AllCommentFragment extends Fragment implements Resettable{
	private ListView listView;
	private ArrayList <Listing> comments;
	private Activity activity;

	/**
	 * The comments are kept in the arguments Bundle, so a fragment recreated by the system gets
	 * them back.
	 */
	public static AllCommentFragment newInstance (ArrayList <Listing> _comments) {
		AllCommentFragment fragment = new AllCommentFragment();
		Bundle args = new Bundle();
		args.putSerializable("comments", _comments);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public final void reset() {
		// Shows the bar and the tab widget, switches to the plain background and leaves only the
		// back button visible. The ten arguments follow setButtonVisibility's parameter order.
		NavigationBarFragment.setBarHidden(false);
		NavigationBarFragment.setBackgroundStyle(false);
		NavigationBarFragment.setButtonVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_all_comment, null);
		// This must run before the adapter is attached, since every adapter method reads this
		// field.
		comments = (ArrayList <Listing>) getArguments().getSerializable("comments");
		listView = (ListView) root.findViewById(R.id.allComment_listView);
		listView.setAdapter(new CommentListAdapter(activity));
		
		return root;
	}
	
	public final class CommentListAdapter extends BaseAdapter {
		private Activity activity;
		
		public CommentListAdapter(Activity _activity) {
			activity = _activity;
		}

		@Override
		public final int getCount() {
			return comments.size();
		}

		@Override
		public final Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return comments.get(position).id;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// The cast of a recycled row holds because this adapter only ever creates CommentCell
			// rows.
			if (convertView == null) {
				convertView = new CommentCell(activity, comments.get(position));
			} else {
				CommentCell cell = (CommentCell) convertView;
				cell.setComment(comments.get(position));
			}
			
			return convertView;
		}
		
	}
}
