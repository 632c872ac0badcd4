package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the support library's list that shows a menu.
 */
public class ExpandedMenuView extends ListView {
    /**
     * No item click listener is set, unlike appcompat's, which invokes the clicked menu item
     * itself.
     */
    public ExpandedMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
