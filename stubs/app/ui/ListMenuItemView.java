package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the support library's row of a list menu: it shows the item's title.
 */
public class ListMenuItemView extends TextView implements MenuViews.ItemView {
    public ListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(MenuItemModel item) {
        setText(item.title);
    }
}
