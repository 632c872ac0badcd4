package app.ui;

import android.content.Context;
import android.widget.ListPopupWindow;

/**
 * Stand-in for the support library's drop-down spinner, which can't be had here under this name:
 * it holds the presenter that expands its list and the list's pop-up.
 */
public class ItemContainer {

	public final Presenter presenter = new Presenter();

	public static class Presenter {
		private boolean expanded;

		public boolean isExpanded() {
			return expanded;
		}

		public void expand() {
			expanded = true;
		}
	}

	public static class Item extends ListPopupWindow {
		public Item(Context context) {
			super(context);
		}
	}
}
